/*
 * Records a move from an old position to a new one, with the direction given as LEFT or RIGHT; all
 * values are fixed at construction.
 */
package com.elberio.gifcreator.videotrim.widget

data class MoveInfo(private val oldPosition: Float,
                    private val newPosition: Float,
                    private val direction: MoveDirection) {

    fun getOldPosition(): Float = oldPosition

    fun getNewPosition(): Float = newPosition

    fun getDirection(): MoveDirection = direction

    enum class MoveDirection {
        LEFT,
        RIGHT
    }
}
