/*
 * Tests TruthDareGame against the application context. Each round hands out every truth and every
 * dare once before any repeats, saveUsed stores the used lists in the "used" preferences for the
 * next instance, and a partly saved state is thrown away.
 */
package com.belvirex.tod;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class TruthDareGameTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void questionsDoNotRepeatUntilARoundIsUsedUp() {
        TruthDareGame bank = new TruthDareGame(context);
        Set<String> truths = new HashSet<>(), dares = new HashSet<>();
        // Drawing exactly truthCount truths yields the full set, so no truth repeats within a
        // round.
        for (int i = 0; i < bank.truthCount; i++)
            truths.add(bank.nextTruth());
        for (int i = 0; i < bank.dareCount; i++)
            dares.add(bank.nextDare());
        assertEquals(new HashSet<>(Arrays.asList(bank.truths)), truths);
        assertEquals(new HashSet<>(Arrays.asList(bank.dares)), dares);

        // One more draw starts a new round, leaving a single used entry in each list.
        bank.nextTruth();
        bank.nextDare();
        assertEquals(1, bank.usedTruths.size());
        assertEquals(1, bank.usedDares.size());
    }

    @Test
    public void theUsedStoreIsRestoredAndItsQuestionsAreNotAskedAgain() {
        TruthDareGame first = new TruthDareGame(context);
        for (int i = 0; i < first.truthCount - 1; i++)
            first.nextTruth();
        first.nextDare();
        first.saveUsed();

        TruthDareGame next = new TruthDareGame(context);
        assertEquals(first.usedTruths, next.usedTruths);
        assertEquals(first.usedDares, next.usedDares);
        ArrayList<String> unused = new ArrayList<>(Arrays.asList(next.truths));
        // usedTruths holds indices into the truths array as strings, so each one is parsed to find
        // its question.
        for (String index : first.usedTruths)
            unused.remove(next.truths[Integer.parseInt(index)]);
        // With one truth left unused, the next draw must return it.
        assertEquals(unused.get(0), next.nextTruth());
    }

    @Test
    public void aMissingSavedListStartsBothAfresh() {
        // Only the truths list "tUsed" is saved, and because the dares list is missing, the
        // constructor starts both lists empty.
        context.getSharedPreferences("used", Context.MODE_PRIVATE).edit().putString("tUsed", "[\"3\"]").commit();
        TruthDareGame bank = new TruthDareGame(context);
        assertTrue(bank.usedTruths.isEmpty());
        assertTrue(bank.usedDares.isEmpty());
    }
}
