// Stand-in for the design library's CoordinatorLayout: a FrameLayout whose children carry a Behavior; an
// AppBarLayout child gets an AppBarLayout.Behavior, as app bars do.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CoordinatorLayout extends FrameLayout {

    public CoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Other children get no behavior, whatever their layout_behavior says.
        if (child instanceof AppBarLayout)
            ((LayoutParams) child.getLayoutParams()).behavior = new AppBarLayout.Behavior((AppBarLayout) child);
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {

        Behavior behavior;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public Behavior getBehavior() {
            return behavior;
        }
    }

    public static class Behavior {
    }
}
