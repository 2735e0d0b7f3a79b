/*
 * Holds fixed lists of truth and dare prompts and hands them out at random without repeats until a
 * list is exhausted. The constructor fills both arrays, then restores from shared preferences the
 * indices already used, stored as Gson JSON arrays of strings. nextTruth and nextDare draw from
 * the arrays and record each picked index in those lists. saveUsed writes both lists back, so a
 * later instance built on the same Context continues the same cycle. Truths and dares are tracked
 * independently: using up every truth does not reset the dares.
 */
package com.belvirex.tod;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Random;

public class TruthDareGame {

    Context context;
    /**
     * Prompt arrays, each replaced wholesale by its init method; the used lists record indices
     * into them.
     */
    String[] truths = {}, dares = {};
    /**
     * Array lengths set by the init methods. They are the exclusive bound of random draws and the
     * size at which a used list counts as full.
     */
    int truthCount, dareCount = 0;
    /**
     * Unseeded, so the draw order differs between instances.
     */
    Random random;
    /**
     * Decimal strings of indices already drawn in the current cycle, for example "0" and "17". The
     * draw methods build the same strings, so stored and new entries compare equal in contains.
     */
    ArrayList<String> usedTruths, usedDares;
    /**
     * Source and destination of the used lists: key tUsed holds the truth indices and dUsed the
     * dare indices, each as one JSON array.
     */
    SharedPreferences prefs;

    /**
     * One Gson instance serves both the parsing here and the serialization in saveUsed.
     */
    Gson gson;

    public TruthDareGame(Context context) {
        this.context = context;
        initTruths();
        initDares();
        // The "used" preferences file, which MainActivity.clearUsedShots clears on each launch.
        prefs = context.getSharedPreferences("used", Context.MODE_PRIVATE);
        gson = new Gson();
        random = new Random();

        String uT, uD;
        // A missing key reads as null, which is the case before the first saveUsed into this file
        // or after the file has been cleared.
        uT = prefs.getString("tUsed", null);
        uD = prefs.getString("dUsed", null);

        // The anonymous TypeToken subclass captures the generic type ArrayList<String>, so Gson
        // builds a list of strings rather than a raw list.
        Type t = new TypeToken<ArrayList<String>>() {
        }.getType();

        // Both lists are restored only when both keys exist; if either is missing, both start
        // empty and the other saved list is discarded. saveUsed writes the two keys together, so
        // normally both or neither are present.
        if (uT == null || uD == null) {
            usedTruths = new ArrayList<>();
            usedDares = new ArrayList<>();
        } else {
            // Restored entries make the next draws skip indices used by an earlier instance: a
            // stored ["3","8"] keeps truths 3 and 8 out until the truth cycle resets.
            usedTruths = gson.fromJson(uT, t);
            usedDares = gson.fromJson(uD, t);
        }
    }

    /**
     * Saved indices refer to positions in this literal, so inserting or reordering entries would
     * make restored used lists point at different prompts.
     */
    private void initTruths() {
        String[] data = {
                "Describe your most bizarre night mare",
                "(Answer INSTANTLY)\nAre you a pervert ?",
                "Are you NOT Straight? Yes / No\n(Tricky :D)",
                "Who do you think gets jealous easily among people present here ?",
                "What is more important to you among.. Mother / Your Partner / Money ?",
                "If you were left on an island with just a single person you know personally, who would you like it to be ?",
                "Do you have a crush on any of your friend's partner ?",
                "What is the one thing you have ever done which you never ever wanted to be caught doing ?",
                "What is the silliest thing that you've said to your partner, while being intimate ?",
                "Have you ever thought of someone you know personally, while sharing some intimate moments with your someone else ?",
                "Childhood grossest moment ?",
                "If you were to choose two people, you know personally, for a threesome, who would it be ?",
                "If you wake up one day and realize that you are invisible, what would you do ?",
                "Which was the most embarrassing moment of your life ?",
                "Most embarrassing confession ?",
                "Describe the strangest dream you've ever had in your life ?",
                "What is the one quality or feature you would like to change about yourself ?",
                "Do you think your partner is a marriage material ?",
                "What was the craziest thing that happened to you at a mall ?",
                "What is the meanest thing that you have done in your life ?",
                "Have you ever lied to your partner to avoid an intimate moment ?",
                "What is the worst rumour that you've participated intentionally ?",
                "Has anyone ever seen you completely naked ? If yes, who ?\n(Except for parents, Duh)",
                "What was the nastiest joke you ever played on someone ?",
                "What's your wildest fantasy ?",
                "What is the stupidest thing that you've done in front of a crowd ?",
                "Worst gift you have ever received ?",
                "Have you ever peed in a pool ?",
                "What is the craziest pickup line that you've used ?",
                "Do you have a crush on any of your special someone's friend ?",
                "Have you ever crapped your pants at your teen age ?",
                "What is the most embarrassing thing your parents have caught you doing ?",
                "What secret about yourself did you tell someone in confidence and then they told a lot of other people ?",
                "When was the most inappropriate time you farted ?",
                "Why did you break up with your last partner ?",
                "What is the stupidest thing you've ever done ?",
                "When was the last time you peed in bed ?",
                "What is the grossest thing that has come out of your body ?",
                "What terrible thing have you done that you lied to cover up ?",
                "Who have you loved but they didn't love you back ?",
                "What is something that you have never told anyone ?",
                "What is the most disgusting habit you have ?",
                "What was the cruelest joke you played on someone ?",
                "What is the most embarrassing thing you've had put up on social media ?",
                "What bad thing have you done that no one else found out about ?",
                "What was the most awkward romantic encounter you've ever had ?",
                "What is the grossest thing you have had in your mouth ?",
                "Tell me about the last time someone unexpectedly walked in on you while you were naked",
                "What is the most embarrassing nickname you have ever had ?",
                "What is the biggest lie you have ever told ?",
                "What qualities does the opposite gender turns you on the most ?",
                "How do you feel about your President ?",
                "What is your biggest fear for commitment ?\n(It can be related to your job/relationship or even family)",
                "Declare who is the ugliest person in the room ?",
                "Have you ever stolen anything ?",
                "Have you ever been humiliated ? Explain what happened and how you felt",
                "Mention the most annoying experience you've ever had with a man/woman",
                "Have you ever had a crush on a teacher ?",
                "**Golden Ticket** \nYou are free from Truth!",
                "Declare if you have a crush on someone present here ?",
                "If you could live anywhere is the world, where would it be ?",
                "If you could go back in time, what would you change ?",
                "When was the last time you saw porno?",
                "How many fake social accounts do you have ? Name them",
                "Have you ever shoplifted ? Narrate the entire story..",
                "What are your worst sleeping habits ?",
                "Describe an Incident that changed you forever ?",
                "What thoughts keep you awake at night ?",
                "The world ends next week and you can do anything you want (even if it's illegal). What would you do ?",
                "If your crush told you s/he liked your best friend, what would you do ?",
                "What are your secret ambitions ?",
                "How many kids would you like to have ?",
                "What is the perfect first date ?",
                "What was your childhood nickname ?",
                "How many people have you kissed ?\n(No need to name theme)",
                "Would you go out with me if I was the last person on earth?",
                "Describe your worst date ever ?",
                "If there was no such thing as money, what would you do with your life ?",
                "What is your dream job ?",
                "How much money would we have to pay you for you to agree to flash your private \"stuff\" ?",
                "What is your guilty pleasure ?\n(eg. Poking nose)",
                "Describe your worst kiss ever ?",
                "Have you ever being heart broken on meeting your crushes boyfriend ? Narrate the entire story..",
                "Does size matter ? \n(Open End Question)",
                "Do you hard drink ? Justify",
                "What is the longest you have gone without sleep ?",
                "What has been your biggest Investment ?",
                "Greatest regret ?",
                "What is that one thing you have kept from your parents till now and still feel guilty about it ?",
                "Favourite porn site ?",
                "What is the first thing that you notice in a person you meet for the first time ?",
                "Why do you like him/her so much ? \n(Open End Question)",
                "Bearded / Clean shave ? Justify \n(Open End Question)",
                "Strict Veg / Strict NonVeg ? Justify \n(Open End Question)",
                "(QnA)\nWhat does a cow has 4 but a women has only 2 of ?\n(Answer: Legs)",
                "What if you & your best friend could escape prison but keys are stitched inside your best friend's body ?",
                "What were your biggest plan(s) that did not work out ?",
                "What is the colour of your inner wear ?",
                "Have you ever had an intimate time? If so how far did you reach on the scale of 1 - 4 (where 4 being totally done) ?",
                "Why do you hate him/her so much ? \n(Open End Question)",
                "How many times do you mast*r**te in a week ?",
                "\"I couldn't imagine living without ________\" ?",
                "What do you find attractive about me ?",
                "Have you ever practiced kissing in a mirror ?",
                "Would you slap your best friend for $1 million dollars ?",
                "If you were home by yourself all day, what would you do ?",
                "What's something you're glad you'll never have to do again ?",
                "Who is someone that inspires you ?",
                "What does your name mean ?",
                "What's the last thing you stuck your finger in ?",
                "(QnA)\nWhat is hairy on the outside but soft and wet in the inside and whose word starts from 'c' and ends with a 't' ?\n(Answer: Coconut)"
        };
        // truthCount must equal the array length, since it bounds the random draw and decides when
        // the used list is full.
        truths = data;
        truthCount = data.length;
    }

    /**
     * Same scheme as initTruths for the dare array: saved dare indices refer to positions in this
     * literal, and dareCount is set from its length.
     */
    private void initDares() {
        String[] data = {
                "Dance bum-chiki-chiki-bum with the person who gives you this dare",
                "Sing your favourite song in a disgusting manner",
                "Eat 6 pickles and no water unless the group agrees",
                "Dance on Anaconda by Nicki Minaj\n(If you don't have the song, play it online and dance)",
                "Give the worst slang you can ever give",
                "Show something that you have been hiding in your wallet since long",
                "Circle 10 times and try walking in a straight line\n(Make sure they do this in an open space free from objects)",
                "**Golden Ticket** \nYou are free from Dare !",
                "Repeat 'Lets cut some slits' 5 times non stop. \nIf failed - has to take Bum slap from everyone in the room",
                "Do a Bottle Flip in 3 attempts, else booty slap from everyone in the room",
                "Show any of your old memories that you have preserved",
                "Close your eyes, kiss the first person you see",
                "Close your eyes, flirt with the first you see",
                "Exchange any item of clothing with the person sitting on either side",
                "Perform a lap dance with the person of your own choice in the room",
                "Let everyone go through your YouTube History",
                "Wear your underpants over your pair of trousers and run around the house yelling \" I'm Super Man! \"",
                "For a guy, put on makeup.\nFor a girl, wash off your make up.",
                "Dance with no music for 1 minute\n(Left your friends record)",
                "Try to drink a glass water while standing on your hands",
                "Let the squad pose you in an embarrassing position and take a picture",
                "Do four cartwheels in row",
                "Play a song on by slapping your butt cheeks till someone guesses the song",
                "Give someone your phone and let them send one text to anyone in your contacts \n(Except for any Ex(s))",
                "Lick the floor",
                "Drink a small cup of a concoction (a mixture) that the squad makes\n(Don't make anything that might cause bodily harm. No visits to the emergency room)",
                "Write something embarrassing somewhere on your body (that can be hidden with clothing) with a permanent marker",
                "Let someone shave part of your body",
                "Eat five spoonfuls of a spices",
                "Let the group give you a new hairstyle",
                "Make every person in the group smile, keep going until everyone has cracked a smile",
                "Sniff the armpits of everyone in the room",
                "Let the person to your left draw on your face with a pen",
                "Make up a 30 second opera about a person or people in the squad and perform it",
                "Serenade (Sing a song for) the person to your right",
                "Beg and plead the person to your right not to leave you for that other boy or girl\n(Weeping, gnashing of teeth, and wailing is encouraged)",
                "Attempt to break dance for 30 seconds",
                "Kiss the person to your left",
                "Get up and sit to the right of the person who annoys the most in the squad for rest of the game",
                "Whistle a song till the squad guesses it right",
                "Do the worm",
                "Do push ups until you can't do any more, wait 5 seconds, and then do one single push up",
                "Sell a piece of trash to someone in the group. Use your best salesmanship.",
                "Let the squad look through your phone for 2 minutes",
                "Try to juggle 2 or 3 items of the group's choosing \n(Non-breakable items)",
                "Stick your arm into the trash can past your elbow",
                "Walk on your hands from one side of the room to the other\n(You can ask someone to hold your legs if necessary)",
                "Gargle something that shouldn't be gargled, but won't hurt you",
                "Get slapped on the face by the person of your choosing",
                "Spin an imaginary hula hoop around your waist for 2 minutes while the game continues",
                "Dance to a song of the group's choosing",
                "Show 15th picture in your phone",
                "Drop a follow to the developer of this game on Instagram, with a DM 'Dare completed'\nIG: sample_handle ",
                "Sing the alphabets and lick your elbow the same time. All throughout the song.",
                "Take a selfie with one finger picking your nose and post it up on any 1 of your social account with the caption #FindingNemo",
                "Smack the person on your left with a hand full of whip cream\n(You can use powder as an alternative)",
                "Slap the booty of the person on your left and say \"DAMN, WHAT AN ASS!\"",
                "Massage a participant for as long as they like",
                "Smell the feet of someone in the room",
                "Post an embarrassing Facebook status",
                "Eat a whole hot Pepper / Chilli",
                "Bite someone's finger..\n(Convince them first)",
                "Wear a finger moustache until next DARE comes on you..",
                "Give a back rub the person to your right",
                "Spin around 10 times, then try walking in a straight line",
                "Jump up and down until it's your turn again",
                "Call someone random and talk freaky to them",
                "Remove someone from a WhatsApp group for absolutely no reason\n(Screenshot this dare in case that person gets mad, lol)",
                "Add a disgusting Story on Instagram or WhatsApp for 24 hrs",
                "Google 'Blue Waffle' and go to Images section",
                "Google 'Maggots in mouth removal' and you have to watch full video that shows up 1st in the list",
                "Google 'Rim Job' and go to Images section",
                "Describe each person in your squad with a single word only",
                "Let everyone go through your wallet\n(Everything must go back to wallet if removed any)",
                "Accept a Booty Slap from the person who gives you this dare"
        };
        dares = data;
        dareCount = data.length;
    }

    // Picks a truth not shown yet, starting over once all have been used
    public String nextTruth() {
        int picked;
        do {
            // The full-list check sits inside the loop, before each draw. When every index has
            // been used, the list is emptied on entry and the first draw of the new cycle is
            // accepted, so the loop never runs with nothing left to pick.
            if (usedTruths.size() == truthCount)
                usedTruths.clear();
            // nextInt(truthCount) yields 0 to truthCount - 1, exactly the valid array indices; it
            // throws if truthCount is not positive.
            picked = random.nextInt(truthCount);
        } while (usedTruths.contains("" + picked));
        // Recorded in memory only; it reaches preferences only when saveUsed is called.
        usedTruths.add("" + picked);
        return truths[picked];
    }

    // Picks a dare not shown yet, starting over once all have been used
    public String nextDare() {
        int picked;
        do {
            // Same reset-then-draw order as nextTruth, applied to the dare list alone, so the dare
            // cycle resets on its own schedule.
            if (usedDares.size() == dareCount)
                usedDares.clear();
            picked = random.nextInt(dareCount);
        } while (usedDares.contains(picked + ""));
        usedDares.add("" + picked);
        // Starting from an empty list, each call adds a new index. So over dareCount calls every
        // dare appears exactly once, and the call after that clears the list and begins a new
        // cycle.
        return dares[picked];
    }

    /**
     * Serializes both used lists to JSON and stores them in one editor, so a later constructor
     * finds both keys together. Call it after any draws whose used state should outlive this
     * object.
     */
    public void saveUsed() {
        SharedPreferences.Editor editor = prefs.edit();
        String json = gson.toJson(usedTruths);
        String djson = gson.toJson(usedDares);
        editor.putString("tUsed", json);
        editor.putString("dUsed", djson);
        // apply updates the in-memory preferences at once, so a new instance reading this file in
        // the same process sees the lists immediately.
        editor.apply();
        editor.commit();
    }
}
