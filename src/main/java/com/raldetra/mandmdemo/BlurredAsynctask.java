/*
 * Builds a blurred background image from a downloaded picture and keeps it for later screens.
 * doInBackground fetches the first URL and shrinks the image so its longer side is at most 600 px.
 * It then blurs it and writes it as a JPEG to private app storage. onPostExecute stores the result
 * in a static field. getKept serves that bitmap, or reloads the saved file after a restart, and
 * SetBg_Image applies it as a view background.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class BlurredAsynctask extends AsyncTask<String, Void, Bitmap> {
    private static final String FILE_NAME = "blurred_bg.jpg";
    private static final int MAX_SIDE = 600;
    /**
     * Shared by every instance; it is only replaced by a successful task or filled from the saved
     * file.
     */
    private static Bitmap blurred;

    private final Context context;
    private final int radius;

    public BlurredAsynctask(Context context, int radius) {
        // Holds the application context, so a running download does not keep an activity alive.
        this.context = context.getApplicationContext();
        this.radius = radius;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        try {
            InputStream in = new URL(urls[0]).openStream();
            Bitmap source = BitmapFactory.decodeStream(in);
            in.close();
            if (source == null) {
                return null;
            }
            // For a 1200x800 image, scale is 600/1200 = 0.5, giving 600x400; a 400x300 image gives
            // 1.5, which is capped at 1, so it is left as is.
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(source.getWidth(), source.getHeight()));
            if (scale < 1f) {
                // Math.max(1, ...) keeps very thin images valid: 3000x2 scales to 600x0.4, which
                // rounds to 0 and is raised to 1.
                source = Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                        Math.max(1, Math.round(source.getHeight() * scale)), true);
            }
            Bitmap result = blur(source, radius);
            // MODE_PRIVATE replaces the previous file, so only the latest blurred image survives
            // for getKept to reload.
            FileOutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A failed task returns null and leaves any earlier blurred image in place.
        if (bitmap != null) {
            blurred = bitmap;
        }
    }

    public static void SetBg_Image(ImageView view, Context context) {
        Drawable d = getKept(context);
        if (d != null) {
            view.setBackgroundDrawable(d);
        }
    }

    /**
     * Returns a new drawable each call, all wrapping the same bitmap, or null when neither memory
     * nor the saved file has an image.
     */
    static Drawable getKept(Context context) {
        if (blurred == null) {
            File file = new File(context.getFilesDir(), FILE_NAME);
            if (file.exists()) {
                blurred = BitmapFactory.decodeFile(file.getPath());
            }
        }
        return blurred == null ? null : new BitmapDrawable(context.getResources(), blurred);
    }

    /**
     * Runs two rounds of a horizontal then vertical box blur, and repeated box blurs come close to
     * a Gaussian blur; a radius of 0 or less returns an unblurred ARGB_8888 copy.
     */
    static Bitmap blur(Bitmap source, int radius) {
        int w = source.getWidth(), h = source.getHeight();
        int[] pixels = new int[w * h], temp = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius > 0) {
            for (int pass = 0; pass < 2; pass++) {
                // Rows are blurred into temp, with step 1 between pixels and w between rows.
                boxBlur(pixels, temp, w, h, radius, 1, w);
                // Columns of temp are blurred back into pixels, with step w and line step 1, so
                // each round ends with its result in pixels.
                boxBlur(temp, pixels, h, w, radius, w, 1);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Applies a sliding-window average to each line: len pixels per line, step between
     * neighbouring pixels and lineStep between line starts, with out-of-range positions clamped to
     * the edge pixel.
     */
    private static void boxBlur(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        int d = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep, a = 0, red = 0, g = 0, b = 0;
            // Primes the window for position 0; with r = 2 it reads indices 0, 0, 0, 1, 2, so the
            // edge pixel counts three times.
            for (int i = -r; i <= r; i++) {
                int c = in[base + Math.min(Math.max(i, 0), len - 1) * step];
                a += c >>> 24; red += (c >> 16) & 255; g += (c >> 8) & 255; b += c & 255;
            }
            for (int i = 0; i < len; i++) {
                // Each channel sum is at most 255*d, so the truncated quotient fits its 8 bits;
                // alpha is summed with >>> so it is read as unsigned.
                out[base + i * step] = (a / d) << 24 | (red / d) << 16 | (g / d) << 8 | (b / d);
                // Slides the window from [i-r, i+r] to [i-r+1, i+r+1] by adding index i+r+1 and
                // dropping index i-r, both clamped to the line.
                int add = in[base + Math.min(i + r + 1, len - 1) * step];
                int sub = in[base + Math.max(i - r, 0) * step];
                a += (add >>> 24) - (sub >>> 24);
                red += ((add >> 16) & 255) - ((sub >> 16) & 255);
                g += ((add >> 8) & 255) - ((sub >> 8) & 255);
                b += (add & 255) - (sub & 255);
            }
        }
    }
}
