package com.elberio.gifcreator.gifdrawable;

import com.elberio.gifcreator.model.Gif;
import com.elberio.gifcreator.views.SquareGifImageView;

/**
 * A GIF item as shown: its drawable (null while it loads or when it failed), its image view and
 * the GIF. Two wrappers are equal when they hold the same drawable, view and GIF.
 */
public class RxGifDrawableWrapper {
    private final RxGifDrawable drawable;
    private final SquareGifImageView imageView;
    private final Gif gif;

    public RxGifDrawableWrapper(RxGifDrawable drawable, SquareGifImageView imageView, Gif gif) {
        this.drawable = drawable;
        this.imageView = imageView;
        this.gif = gif;
    }

    public RxGifDrawable getDrawable() {
        return drawable;
    }

    public SquareGifImageView getImageView() {
        return imageView;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RxGifDrawableWrapper)) {
            return false;
        }
        RxGifDrawableWrapper other = (RxGifDrawableWrapper) o;
        return drawable == other.drawable && imageView == other.imageView && gif == other.gif;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(drawable) * 31 * 31 + System.identityHashCode(imageView) * 31
                + System.identityHashCode(gif);
    }
}
