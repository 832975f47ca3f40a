package com.elberio.gifcreator.util

import android.graphics.RectF
import android.widget.ImageView

/**
 * Finds how an image is scaled inside an ImageView for a given ScaleType
 */
object ScalingUtils {

    /**
     * Computes the rect of the scaled source inside the destination rect.
     * Only works with [android.widget.ImageView.ScaleType.CENTER_CROP] and
     * [android.widget.ImageView.ScaleType.FIT_CENTER]; any other scale type gives an empty rect.
     */
    @JvmStatic
    fun scaleRect(sourceRect: RectF, destRect: RectF, scaleType: ImageView.ScaleType): RectF {
        if (scaleType == ImageView.ScaleType.CENTER_CROP || scaleType == ImageView.ScaleType.FIT_CENTER) {
            // Only right and bottom are read as sizes, so both rects are taken to start at 0,0.
            val widthRatio = destRect.right / sourceRect.right
            val heightRatio = destRect.bottom / sourceRect.bottom
            val scale: Float

            when (scaleType) {
                // CENTER_CROP takes the larger ratio so the source covers the destination, e.g.
                // 100x50 into 200x200 gives scale 4 and 400x200.
                ImageView.ScaleType.CENTER_CROP -> scale = Math.max(widthRatio, heightRatio)
                // FIT_CENTER takes the smaller ratio so the source fits inside, e.g. 100x50 into
                // 200x200 gives scale 2 and 200x100.
                ImageView.ScaleType.FIT_CENTER -> scale = Math.min(widthRatio, heightRatio)
                else -> scale = 0F
            }

            val scaledWidth = sourceRect.right * scale
            val scaledHeight = sourceRect.bottom * scale
            val dx = (scaledWidth - destRect.right) / 2
            val dy = (scaledHeight - destRect.bottom) / 2

            // left and top hold the centering offset, e.g. -100 for 400 wide in 200, while right
            // and bottom hold the scaled size, not the far edges.
            return RectF(
                    if (dx == 0F) 0F else -dx,
                    if (dy == 0F) 0F else -dy,
                    scaledWidth,
                    scaledHeight
            )
        } else {
            return RectF()
        }
    }
}
