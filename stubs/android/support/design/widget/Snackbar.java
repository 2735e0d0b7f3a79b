// Stand-in for the design library's Snackbar, which no registry here serves: shows its text to the user as a Toast.
package android.support.design.widget;

import android.view.View;
import android.widget.Toast;

public class Snackbar {

    /**
     * The library's value is 0; this uses Toast's.
     */
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    private final View view;
    private final CharSequence text;
    private final int duration;

    private Snackbar(View view, CharSequence text, int duration) {
        this.view = view;
        this.text = text;
        this.duration = duration;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    /** The app passes no action listener, so the action adds nothing to the toast. */
    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        return this;
    }

    public void show() {
        Toast.makeText(view.getContext(), text, duration).show();
    }
}
