/*
 * Carries which thumb changed, its time and whether both thumbs changed at once; only the time can
 * be changed after construction.
 */
package com.elberio.gifcreator.videotrim.widget

data class ChangeInfo(private val thumbType: Thumb.Type,
                      private var time: Long,
                      private val isSimultaneousChange: Boolean) {

    fun getThumbType(): Thumb.Type = thumbType

    fun setTime(time: Long) {
        this.time = time
    }

    fun getTime(): Long = time

    fun isSimultaneousChange(): Boolean = isSimultaneousChange
}
