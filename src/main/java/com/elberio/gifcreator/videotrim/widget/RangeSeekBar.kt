package com.elberio.gifcreator.videotrim.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.elberio.equalizer.R
import com.elberio.gifcreator.util.DrawableUtils
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

/**
 * A bar with a left and a right thumb that choose a range of the video's duration.
 *
 * The left thumb is drawn left of its position and the right thumb right of it, so the timeline
 * runs between the thumbs' inner edges: from the left thumb's width to the view's width less the
 * right thumb's width. Thumbs are dragged with one or two pointers, stay inside the timeline and
 * never meet, so the range is never empty. Each move emits a [ChangeInfo] with the thumb's new time.
 */
class RangeSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val leftThumb = Thumb(Thumb.Type.LEFT, loadThumbBitmap())
    private val rightThumb = Thumb(Thumb.Type.RIGHT, loadThumbBitmap())

    private val changeRelay = PublishRelay.create<ChangeInfo>()

    private val shadePaint = Paint().apply { color = SHADE_COLOR }
    private val framePaint = Paint().apply { color = Color.WHITE }
    private val frameHeight = 2 * resources.displayMetrics.density
    private val thumbRect = RectF()

    private var duration: Long = 0

    init {
        leftThumb.setOffset(leftThumb.getBitmap().width)
    }

    private fun loadThumbBitmap() =
            DrawableUtils.toBitmap(ContextCompat.getDrawable(context, R.drawable.trimmer_thumb))

    fun thumbChangeEvents(): Observable<ChangeInfo> = changeRelay.hide()

    fun getLeftThumbTime(): Long = leftThumb.getTime()

    fun getRightThumbTime(): Long = rightThumb.getTime()

    fun getLeftThumbWidth(): Int = leftThumb.getBitmap().width

    fun getRightThumbWidth(): Int = rightThumb.getBitmap().width

    /**
     * Spreads the thumbs over the whole duration when it differs from the current one, then reports
     * both thumbs as one simultaneous change.
     */
    fun setDuration(duration: Long) {
        if (duration != this.duration) {
            this.duration = duration
            leftThumb.setTime(0)
            rightThumb.setTime(duration)
            updatePixelPositions()
        }
        changeRelay.accept(ChangeInfo(Thumb.Type.LEFT, leftThumb.getTime(), true))
        changeRelay.accept(ChangeInfo(Thumb.Type.RIGHT, rightThumb.getTime(), true))
    }

    private fun timelineStart(): Float = getLeftThumbWidth().toFloat()

    private fun timelineLength(): Float = (width - getLeftThumbWidth() - getRightThumbWidth()).toFloat()

    /** The thumbs stay at least a pixel, and at least a millisecond, apart. */
    private fun minThumbGap(): Float = Math.max(1f, timelineLength() / duration)

    private fun isReady(): Boolean = duration > 0 && timelineLength() > 0

    private fun updatePixelPositions() {
        if (isReady()) {
            leftThumb.setTimeAndPixel(leftThumb.getTime(), duration, timelineLength())
            rightThumb.setTimeAndPixel(rightThumb.getTime(), duration, timelineLength())
        }
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updatePixelPositions()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!isReady()) {
            return
        }
        val height = height.toFloat()
        val start = timelineStart()
        val left = start + leftThumb.getPixelPosition()
        val right = start + rightThumb.getPixelPosition()

        // Shade what is outside the selection and frame what is inside
        canvas.drawRect(start, 0f, left, height, shadePaint)
        canvas.drawRect(right, 0f, start + timelineLength(), height, shadePaint)
        canvas.drawRect(left, 0f, right, frameHeight, framePaint)
        canvas.drawRect(left, height - frameHeight, right, height, framePaint)

        drawThumb(canvas, leftThumb, left)
        drawThumb(canvas, rightThumb, right)
    }

    private fun drawThumb(canvas: Canvas, thumb: Thumb, x: Float) {
        thumbRect.set(x - thumb.getOffset(), 0f, x + thumb.getRightPosition(), height.toFloat())
        canvas.drawBitmap(thumb.getBitmap(), null, thumbRect, null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || !isReady()) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                val index = event.actionIndex
                val x = event.getX(index)
                val thumb = findThumbAt(x) ?: return event.actionMasked != MotionEvent.ACTION_DOWN
                val type = if (thumb === leftThumb) Thumb.Type.LEFT else Thumb.Type.RIGHT
                thumb.setTouchInfo(TouchInfo(PointF(x, event.getY(index)),
                        x - (timelineStart() + thumb.getPixelPosition()), event.getPointerId(index), type))
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val simultaneous = leftThumb.getTouchInfo() != null && rightThumb.getTouchInfo() != null
                for (thumb in arrayOf(leftThumb, rightThumb)) {
                    val touchInfo = thumb.getTouchInfo() ?: continue
                    val index = event.findPointerIndex(touchInfo.getPointerId())
                    if (index < 0) {
                        continue
                    }
                    touchInfo.setTouchPoint(PointF(event.getX(index), event.getY(index)))
                    val oldPosition = thumb.getPixelPosition()
                    val newPosition = touchInfo.getTouchPoint().x - timelineStart() - touchInfo.getTouchLeftEdgeOffset()
                    val direction = if (newPosition < oldPosition) MoveInfo.MoveDirection.LEFT else MoveInfo.MoveDirection.RIGHT
                    moveThumb(thumb, MoveInfo(oldPosition, newPosition, direction), simultaneous)
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                val pointerId = event.getPointerId(event.actionIndex)
                for (thumb in arrayOf(leftThumb, rightThumb)) {
                    if (thumb.getTouchInfo()?.getPointerId() == pointerId) {
                        thumb.setTouchInfo(null)
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                leftThumb.setTouchInfo(null)
                rightThumb.setTouchInfo(null)
            }
        }
        return true
    }

    /**
     * @return the free thumb drawn nearest to x, within a thumb's width of it, or null
     */
    private fun findThumbAt(x: Float): Thumb? {
        var nearest: Thumb? = null
        var nearestDistance = Float.MAX_VALUE
        for (thumb in arrayOf(leftThumb, rightThumb)) {
            if (thumb.getTouchInfo() != null) {
                continue
            }
            val position = timelineStart() + thumb.getPixelPosition()
            val center = position + (thumb.getRightPosition() - thumb.getOffset()) / 2f
            val distance = Math.abs(x - center)
            if (distance <= thumb.getBitmap().width && distance < nearestDistance) {
                nearest = thumb
                nearestDistance = distance
            }
        }
        return nearest
    }

    /**
     * Moves the thumb as far as the timeline's ends and the other thumb allow, and reports it.
     */
    private fun moveThumb(thumb: Thumb, moveInfo: MoveInfo, simultaneous: Boolean) {
        val position = when (moveInfo.getDirection()) {
            MoveInfo.MoveDirection.LEFT -> Math.max(moveInfo.getNewPosition(),
                    if (thumb === rightThumb) leftThumb.getPixelPosition() + minThumbGap() else 0f)
            MoveInfo.MoveDirection.RIGHT -> Math.min(moveInfo.getNewPosition(),
                    if (thumb === leftThumb) rightThumb.getPixelPosition() - minThumbGap() else timelineLength())
        }
        if (position == moveInfo.getOldPosition()) {
            return
        }
        thumb.setPixelAndTime(position, duration, timelineLength())
        val type = if (thumb === leftThumb) Thumb.Type.LEFT else Thumb.Type.RIGHT
        changeRelay.accept(ChangeInfo(type, thumb.getTime(), simultaneous))
        invalidate()
    }

    companion object {
        private const val SHADE_COLOR = 0x99000000.toInt()
    }
}
