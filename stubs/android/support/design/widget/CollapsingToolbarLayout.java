// Stand-in for the design library's CollapsingToolbarLayout: a FrameLayout that draws its title and takes the
// content scrim colour as its background, with the status-bar scrim drawn over its top padding.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CollapsingToolbarLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence title;
    private int statusBarScrimColor = Color.TRANSPARENT;

    public CollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(24 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        invalidate();
    }

    public void setContentScrimColor(int color) {
        // Always shown here; the library shows this scrim only when collapsed.
        setBackgroundColor(color);
    }

    public void setStatusBarScrimColor(int color) {
        statusBarScrimColor = color;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        paint.setColor(statusBarScrimColor);
        canvas.drawRect(0, 0, getWidth(), getPaddingTop(), paint);
        if (title != null) {
            paint.setColor(Color.WHITE);
            canvas.drawText(title.toString(), paint.getTextSize(), getHeight() - paint.getTextSize(), paint);
        }
    }
}
