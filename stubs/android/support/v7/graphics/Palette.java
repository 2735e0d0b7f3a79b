// Stand-in for palette-v7's Palette, which no registry here serves. A plain one, with no full palette
// algorithm: it averages the bitmap's visible pixels and gives a muted tone of that colour and a darker one.
package android.support.v7.graphics;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

public class Palette {

    /** Hue, saturation and value of the average visible pixel; null when the bitmap has none. */
    private final float[] average;

    private Palette(float[] average) {
        this.average = average;
    }

    public static Builder from(Bitmap bitmap) {
        return new Builder(bitmap);
    }

    public int getMutedColor(int defaultColor) {
        return tone(1f, defaultColor);
    }

    public int getDarkMutedColor(int defaultColor) {
        return tone(0.6f, defaultColor);
    }

    private int tone(float brightness, int defaultColor) {
        if (average == null)
            return defaultColor;
        return Color.HSVToColor(new float[]{average[0], average[1] * 0.6f, average[2] * brightness});
    }

    public interface PaletteAsyncListener {
        void onGenerated(Palette palette);
    }

    public static class Builder {

        private final Bitmap bitmap;

        Builder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /** Delivers the palette on the main thread once the caller has returned. */
        public void generate(final PaletteAsyncListener listener) {
            // Computed on the caller's thread, unlike the real Builder, which works in the
            // background.
            final Palette palette = new Palette(averageOfVisiblePixels());
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onGenerated(palette);
                }
            });
        }

        private float[] averageOfVisiblePixels() {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            long red = 0, green = 0, blue = 0, count = 0;
            for (int pixel : pixels) {
                if (Color.alpha(pixel) == 0)
                    continue;
                red += Color.red(pixel);
                green += Color.green(pixel);
                blue += Color.blue(pixel);
                count++;
            }
            if (count == 0)
                return null;
            float[] hsv = new float[3];
            Color.RGBToHSV((int) (red / count), (int) (green / count), (int) (blue / count), hsv);
            return hsv;
        }
    }
}
