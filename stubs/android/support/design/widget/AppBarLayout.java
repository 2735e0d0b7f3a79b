// Stand-in for the design library's AppBarLayout: a vertical bar that its Behavior moves up out of sight and
// back by a top offset.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public static class Behavior extends CoordinatorLayout.Behavior {

        private final AppBarLayout bar;
        private int offset;

        Behavior(AppBarLayout bar) {
            this.bar = bar;
        }

        public boolean setTopAndBottomOffset(int offset) {
            this.offset = offset;
            // The library moves the view's top, not its translation.
            bar.setTranslationY(offset);
            return true;
        }

        /** Scrolls the bar by dy within its height and reports in consumed[1] what it took. */
        public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target,
                                      int dx, int dy, int[] consumed) {
            int newOffset = Math.max(-child.getHeight(), Math.min(0, offset - dy));
            consumed[1] = offset - newOffset;
            setTopAndBottomOffset(newOffset);
        }
    }
}
