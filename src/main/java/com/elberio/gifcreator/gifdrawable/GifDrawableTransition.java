package com.elberio.gifcreator.gifdrawable;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.transition.TransitionValues;
import android.widget.ImageView;

import com.elberio.gifcreator.util.ScalingUtils;

/**
 * A shared element transition for a GIF image view whose scale type differs between the two
 * screens: the view takes the start scale type when the start values are taken and the end scale
 * type when the end values are taken, and the image matrix is animated from the one to the other.
 */
public class GifDrawableTransition extends ChangeImageTransform {
    private static final String PROPNAME_MATRIX = "android:changeImageTransform:matrix";

    private final ImageView.ScaleType startScaleType;
    private final ImageView.ScaleType endScaleType;

    private GifDrawableTransition(ImageView.ScaleType startScaleType, ImageView.ScaleType endScaleType) {
        this.startScaleType = startScaleType;
        this.endScaleType = endScaleType;
    }

    public static Transition create(ImageView.ScaleType startScaleType, ImageView.ScaleType endScaleType) {
        return new GifDrawableTransition(startScaleType, endScaleType);
    }

    /**
     * The scale type change together with the change of the view's bounds.
     */
    public static TransitionSet createTransitionSet(ImageView.ScaleType startScaleType, ImageView.ScaleType endScaleType) {
        return new TransitionSet()
                .addTransition(new ChangeBounds())
                .addTransition(create(startScaleType, endScaleType));
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        captureScaleType(transitionValues, startScaleType);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        captureScaleType(transitionValues, endScaleType);
    }

    private void captureScaleType(TransitionValues transitionValues, ImageView.ScaleType scaleType) {
        if (!(transitionValues.view instanceof ImageView)) {
            return;
        }
        ImageView imageView = (ImageView) transitionValues.view;
        imageView.setScaleType(scaleType);
        // Start and end values are taken alike
        super.captureEndValues(transitionValues);

        // The view computes its matrix for the new scale type only at its next layout, so the
        // matrix of a centre crop or a centre fit is worked out here
        Drawable drawable = imageView.getDrawable();
        if (transitionValues.values.containsKey(PROPNAME_MATRIX) && drawable.getIntrinsicWidth() > 0
                && drawable.getIntrinsicHeight() > 0
                && (scaleType == ImageView.ScaleType.CENTER_CROP || scaleType == ImageView.ScaleType.FIT_CENTER)) {
            float drawableWidth = drawable.getIntrinsicWidth();
            float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
            // left and top hold the centring offset, right and bottom the scaled size
            RectF scaled = ScalingUtils.scaleRect(new RectF(0, 0, drawableWidth, drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), scaleType);
            Matrix matrix = new Matrix();
            float scale = scaled.right / drawableWidth;
            matrix.setScale(scale, scale);
            matrix.postTranslate(scaled.left, scaled.top);
            transitionValues.values.put(PROPNAME_MATRIX, matrix);
        }
    }
}
