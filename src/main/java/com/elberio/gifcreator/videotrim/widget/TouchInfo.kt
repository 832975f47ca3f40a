/*
 * Records one active pointer: its id, the latest touch point, which thumb it grabbed and how far
 * from that thumb's left edge it landed. Only the touch point can be changed.
 */
package com.elberio.gifcreator.videotrim.widget

import android.graphics.PointF

data class TouchInfo(private var touchPoint: PointF,
                     private val touchLeftEdgeOffset: Float,
                     private val pointerId: Int,
                     private val touchedThumb: Thumb.Type) {

    fun getTouchPoint(): PointF = touchPoint

    fun setTouchPoint(touchPoint: PointF) {
        this.touchPoint = touchPoint
    }

    fun getTouchLeftEdgeOffset(): Float = touchLeftEdgeOffset

    fun getPointerId(): Int = pointerId
}
