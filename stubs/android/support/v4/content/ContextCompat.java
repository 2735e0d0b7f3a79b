// Stand-in for support-v4's ContextCompat: hands on to the framework's Context.getColor.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    /**
     * Needs API 23, unlike the real ContextCompat, which also works on older releases.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
