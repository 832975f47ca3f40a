@file:JvmName("BitmapUtils")

package com.elberio.gifcreator.util

import android.widget.ImageView
import com.elvishew.xlog.XLog
import com.elberio.gifcreator.base.Preconditions
import com.elberio.gifcreator.media.Size

private val TAG = "BitmapUtils"

/**
 * Calculates the expected subsampling value for the given input and output image size.
 *
 * @param inputWidth Source image width
 * @param inputHeight Source image height
 * @param outputWidth Target image width
 * @param outputHeight Target image height
 * @param targetScaleType [android.widget.ImageView.ScaleType] for the target image
 * @return Appropriate subsampling sample size value
 */
fun calculateInSampleSize(inputWidth: Int, inputHeight: Int, outputWidth: Int,
                          outputHeight: Int, targetScaleType: ImageView.ScaleType): Int {
    // Non-positive sizes return 1 (no subsampling) instead of dividing by zero.
    if(inputWidth <= 0 || inputHeight <= 0 || outputWidth <= 0 || outputHeight <= 0) {
        XLog.tag(TAG).i("Cannot calculate sample size - the given sizes are too small")
        return 1
    }

    var calculatedSampleSize = if(inputWidth <= outputWidth && inputHeight <= outputHeight) 1
            else {
                val widthRatio = Math.floor(inputWidth.toDouble() / outputWidth)
                val heightRatio = Math.floor(inputHeight.toDouble() / outputHeight)

                // CENTER_CROP keeps the smaller ratio so both sides still cover the target, other
                // scale types the larger so the whole image fits. For 4000x3000 into 1000x1000 the
                // ratios are 4 and 3: crop uses 3, fit uses 4.
                if(targetScaleType == ImageView.ScaleType.CENTER_CROP)
                    Math.min(widthRatio, heightRatio).toInt()
                else
                    Math.max(widthRatio, heightRatio).toInt()
            }

    // floor yields 0 when one side is below the target, e.g. 2000x500 into 1000x1000 with
    // CENTER_CROP gives min(2, 0).
    if(calculatedSampleSize <= 0) {
        calculatedSampleSize = 1
    }

    return calculatedSampleSize
}

/**
 * Calculates the downscaled size of the image to fit the max dimension
 *
 * @param width Image width
 * @param height Image height
 * @param maxDimension The target dimension
 * @return Downscaled image size
 */
fun calculateScaledSize(width: Int, height: Int, maxDimension: Int): Size {
    Preconditions.checkArgument(width > 0, "The width must be greater than 0")
    Preconditions.checkArgument(height > 0, "The height must be greater than 0")

    val imageMaxDimension = Math.max(width, height)
    // For 4000x3000 with maxDimension 1000 the ratio is 4.0 and the result 1000x750; images
    // already within the limit are never upscaled.
    val scaleRatio = if(imageMaxDimension > maxDimension)
                        imageMaxDimension / maxDimension.toFloat()
                    else 1.0f

    return Size((width / scaleRatio).toInt(), (height / scaleRatio).toInt())
}
