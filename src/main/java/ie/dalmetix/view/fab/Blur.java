/*
 * Shrinks a bitmap to an eighth of each side, box blurs the small copy in two separable passes and
 * hands the result to the callback. setParams stores the inputs that execute reads, so it has to
 * be called first. The radius is divided by the same factor, so the softness stays roughly what
 * the full-size radius asked for.
 */
package ie.dalmetix.view.fab;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a snapshot of the screen behind the dial: the bitmap is scaled down and box blurred, then
 * handed to the callback. The work is small at that scale, so execute() runs it at once.
 */
public class Blur {
    private static final int SCALE = 8;

    private Callback callback;
    private Bitmap source;
    private float radius;

    public interface Callback {
        void onBlurred(Bitmap bmp);
    }

    public void setParams(Callback callback, Context context, Bitmap source, float radius) {
        this.callback = callback;
        this.source = source;
        this.radius = radius;
    }

    public void execute() {
        // A null source sends null to the callback. A radius of 20 becomes round(2.5) = 3, and
        // anything under 4 falls to the floor of 1.
        Bitmap result = source == null ? null : blur(source, Math.max(1, Math.round(radius / SCALE)));
        if (callback != null) {
            callback.onBlurred(result);
        }
    }

    private static Bitmap blur(Bitmap source, int radius) {
        int w = Math.max(1, source.getWidth() / SCALE);
        int h = Math.max(1, source.getHeight() / SCALE);
        // The scaled bitmap is copied as mutable ARGB_8888 because setPixels needs a mutable
        // bitmap.
        Bitmap bmp = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        // Two passes of a box average, across then down.
        pixels = boxPass(pixels, w, h, radius, true);
        pixels = boxPass(pixels, w, h, radius, false);
        bmp.setPixels(pixels, 0, w, 0, 0, w, h);
        return bmp;
    }

    private static int[] boxPass(int[] in, int w, int h, int radius, boolean horizontal) {
        // Results go to a new array, so every average reads only values from before this pass.
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = -radius; k <= radius; k++) {
                    int sx = horizontal ? x + k : x;
                    int sy = horizontal ? y : y + k;
                    if (sx < 0 || sy < 0 || sx >= w || sy >= h) continue;
                    int c = in[sy * w + sx];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // n is never zero, since k = 0 always falls inside the bitmap. At an edge fewer
                // samples count: with radius 3, the pixel at x = 0 averages 4 of them.
                out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
