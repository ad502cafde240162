/*
 * Static helpers shared across screens: a font loaded once, the action bar colour, the background
 * image, column lists from database cursors and image loading through Glide. The background helper
 * uses the blurred bitmap kept by BlurredAsynctask and falls back to a bundled drawable when none
 * is kept.
 */
package com.raldetra.mandmdemo;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;

public class EntityUtils {
    /**
     * Loaded once when the class is first used; any exception, such as a missing asset, falls back
     * to Typeface.DEFAULT.
     */
    public static Typeface app_font = loadFont();

    private static Typeface loadFont() {
        try {
            return Typeface.createFromAsset(AppController.getInstance().getAssets(), "fonts/Roboto-Regular.ttf");
        } catch (Exception e) {
            return Typeface.DEFAULT;
        }
    }

    public static Drawable getActionBarBgImage(Context context) {
        int color = new AppUtils(context).getActionBarPaletteColor();
        // A stored colour of 0 counts as none saved, so colorPrimary is used instead.
        return new ColorDrawable(color != 0 ? color : ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public static Drawable getBlurredImage(Context context) {
        Drawable kept = BlurredAsynctask.getKept(context);
        // Uses the bundled bgimage when no blurred image is in memory or on disk.
        return kept != null ? kept : ContextCompat.getDrawable(context, R.drawable.bgimage);
    }

    public static ArrayList<String> getProperties(Cursor cursor) {
        return column(cursor, "property");
    }

    public static ArrayList<String> getValues(Cursor cursor) {
        return column(cursor, "value");
    }

    /**
     * Walks every row from the first and leaves the cursor past the last one; an empty cursor
     * gives an empty list, and the caller still owns closing it.
     */
    private static ArrayList<String> column(Cursor cursor, String name) {
        ArrayList<String> list = new ArrayList<>();
        int index = cursor.getColumnIndex(name);
        if (cursor.moveToFirst()) {
            do {
                list.add(cursor.getString(index));
            } while (cursor.moveToNext());
        }
        return list;
    }

    public static void lazyImageLoad(ImageView view, String url) {
        Glide.with(view.getContext()).load(url).into(view);
    }

    public static void lazyImageLoad_withzoom2(final SubsamplingScaleImageView view, String url,
                                               final ProgressBar_DynamicHandling progress) {
        // asBitmap makes Glide deliver a decoded Bitmap, which the zooming view needs instead of a
        // drawable.
        Glide.with(view.getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                // cachedBitmap tells the view not to recycle a bitmap that Glide may still hold.
                view.setImage(ImageSource.cachedBitmap(bitmap));
                progress.gone();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // The spinner is hidden on failure too, so it never stays up after a finished
                // load.
                progress.gone();
            }
        });
    }
}
