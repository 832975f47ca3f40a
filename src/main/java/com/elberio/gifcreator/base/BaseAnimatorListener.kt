package com.elberio.gifcreator.base

import android.animation.Animator

/**
 * An animator listener that does nothing, so subclasses override only what they need.
 */
open class BaseAnimatorListener : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
