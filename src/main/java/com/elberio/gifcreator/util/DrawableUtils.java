package com.elberio.gifcreator.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.elvishew.xlog.XLog;

public class DrawableUtils {

    /**
     * Converts the drawable to a bitmap.
     * If a {@link BitmapDrawable} is given, its actual bitmap will be used instead
     * Otherwise, it will draw the given drawable and returns the bitmap.
     *
     * @param drawable The drawable to convert to bitmap
     * @return The drawable's bitmap
     */
    public static Bitmap toBitmap(Drawable drawable) {
        return getBitmapFromDrawable(drawable);
    }

    /**
     * Loads a given drawable with the given tint color.
     *
     * @param context Context used to get the drawable and the color
     * @param drawableResId The drawable whose color will be tinted
     * @param colorResId The color to tint the drawable
     * @return The drawable with the tint color applied
     */
    public static Drawable loadTintedDrawable(Context context, int drawableResId, int colorResId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);

        return tintDrawable(context, drawable, colorResId);
    }

    /**
     * Tints a given drawable with the given tint color.
     *
     * @param context Context used to get the color
     * @param drawable The drawable whose color will be tinted
     * @param colorResId The color to tint the drawable
     * @return The drawable with the tint color applied
     */
    public static Drawable tintDrawable(Context context, Drawable drawable, int colorResId) {
        // mutate() comes before the color so the tint does not carry over to other drawables
        // sharing state from the same resource.
        Drawable wrapDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapDrawable.mutate(), ContextCompat.getColor(context, colorResId));

        return wrapDrawable;
    }

    /**
     * Draws the given drawable onto a new ARGB_8888 bitmap. The size is taken from the
     * drawable's bounds, or from its intrinsic size if the bounds are empty, and is at least 1x1.
     *
     * @param drawable {@link Drawable}s
     * @return The {@link Bitmap} resource
     */
    public static Bitmap drawToBitmap(Drawable drawable) {
        // Bounds win over intrinsic size. Intrinsic size is -1 for drawables that have none, such
        // as a plain color.
        int width = !drawable.getBounds().isEmpty() ? drawable.getBounds().width() : drawable.getIntrinsicWidth();
        int height = !drawable.getBounds().isEmpty() ? drawable.getBounds().height() : drawable.getIntrinsicHeight();

        // An invalid size is only logged, not thrown, and the bitmap falls back to 1 pixel on that
        // side.
        if (width <= 0 || height <= 0) {
            XLog.tag("DrawableUtils").w("The given Drawable doesn't have valid size");
        }
        // Example: empty bounds with intrinsic size 24 by -1 yields a 24x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width > 0 ? width : 1, height > 0 ? height : 1, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // This overwrites the drawable's own bounds, so callers see them set to the bitmap size
        // afterwards.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    private static Bitmap getBitmapFromDrawable(Drawable drawable) {
        // A BitmapDrawable hands back the bitmap it already holds rather than a freshly drawn one.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            } else {
                // A null bitmap is logged and then falls through to drawing the drawable.
                XLog.tag("DrawableUtils").w("The given BitmapDrawable returned null bitmap");
            }
        }

        return drawToBitmap(drawable);
    }
}
