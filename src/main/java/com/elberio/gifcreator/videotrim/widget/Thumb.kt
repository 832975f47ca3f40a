/*
 * Holds the state of one trim handle: its bitmap, pixel position on the track, time, secondary
 * time, offset and any active touch. setPixelAndTime and setTimeAndPixel keep position and time in
 * step through the companion's linear conversions. The plain setters change one value and leave
 * the other as it was.
 */
package com.elberio.gifcreator.videotrim.widget

import android.graphics.Bitmap
import com.elberio.gifcreator.base.Preconditions

class Thumb(private val type: Thumb.Type,
            private val bitmap: Bitmap) {

    private var pixelPosition: Float = 0f
    private var time: Long = 0
    private var secondaryTime: Long = 0
    private var offset: Int = 0
    private var touchInfo: TouchInfo? = null

    fun getPixelPosition(): Float {
        return pixelPosition
    }

    fun setPixelPosition(pixelPosition: Float) {
        this.pixelPosition = pixelPosition
    }

    /**
     * The time comes from the pixel. pixelsToTime rejects a position outside 0..length, so callers
     * must clamp the position first.
     */
    fun setPixelAndTime(pixelPosition: Float, duration: Long, length: Float) {
        this.pixelPosition = pixelPosition
        this.time = pixelsToTime(pixelPosition, duration, length)
    }

    fun setOffset(offset: Int) {
        this.offset = offset
    }

    fun setTime(time: Long) {
        this.time = time
    }

    /**
     * The pixel comes from the time; for example, time 2500 of duration 10000 on length 800 gives
     * 200f.
     */
    fun setTimeAndPixel(time: Long, duration: Long, length: Float) {
        this.time = time
        this.pixelPosition = timeToPixels(time, duration, length)
    }

    fun setTouchInfo(touchInfo: TouchInfo?) {
        this.touchInfo = touchInfo
    }

    fun getTime(): Long {
        return time
    }

    fun setSecondaryTime(secondaryTime: Long) {
        this.secondaryTime = secondaryTime
    }

    fun getSecondaryTime(): Long {
        return secondaryTime
    }

    /**
     * Bitmap width minus offset; for example, a 48 px bitmap with offset 8 returns 40.
     */
    fun getRightPosition(): Int {
        return bitmap.width - offset
    }

    fun getOffset(): Int {
        return offset
    }

    fun getTouchInfo(): TouchInfo? {
        return touchInfo
    }

    fun getBitmap(): Bitmap {
        return bitmap
    }

    enum class Type {
        LEFT,
        RIGHT
    }

    companion object {

        fun timeToPixels(time: Long, duration: Long, length: Float): Float {
            Preconditions.checkArgument(time in 0..duration, "The given time value is incorrect")
            Preconditions.checkArgument(duration > 0, "The given duration value is incorrect")
            Preconditions.checkArgument(length > 0, "The given length value is incorrect")

            // Linear scaling. The Long time is multiplied by the Float length as a Float, then
            // divided by the duration.
            return time * length / duration
        }

        fun pixelsToTime(pixelPosition: Float, duration: Long, length: Float): Long {
            Preconditions.checkArgument(pixelPosition in 0.0..length.toDouble(), "The given pixel value is incorrect")
            Preconditions.checkArgument(duration > 0, "The given duration value is incorrect")
            Preconditions.checkArgument(length > 0, "The given length value is incorrect")

            // toLong truncates toward zero. For example, pixel 199.9 on length 800 with duration
            // 10000 gives 2498.75, which becomes 2498.
            return (duration * pixelPosition / length).toLong()
        }
    }
}
