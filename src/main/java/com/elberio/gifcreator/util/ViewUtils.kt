/*
 * Fades views in and out through their ViewPropertyAnimator and runs a task once after the next
 * layout pass. Each fade first cancels the running animation, so a later call overrides an earlier
 * one. A duration of zero or less applies the end state at once.
 */
package com.elberio.gifcreator.util

import android.animation.Animator
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver

import com.elberio.gifcreator.base.BaseAnimatorListener

object ViewUtils {

    @JvmStatic
    fun fadeIn(view: View, duration: Long) {
        view.animate().cancel()

        // Made visible before animating, otherwise the rising alpha would not be seen.
        view.visibility = View.VISIBLE

        if (duration > 0) {
            // drop a listener left by fadeOut so the view isn't hidden at the end
            view.animate().setDuration(duration).alpha(1F).setListener(null).start()
        } else {
            view.alpha = 1F
        }
    }

    @JvmStatic
    fun fadeOut(view: View, duration: Long) {
        view.animate().cancel()

        if (duration > 0) {
            view.animate().setDuration(duration).alpha(0F).setListener(object : BaseAnimatorListener() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // INVISIBLE rather than GONE, so surrounding views keep their places when the
                    // fade ends.
                    view.visibility = View.INVISIBLE
                }
            }).start()
        } else {
            view.alpha = 0F
            view.visibility = View.INVISIBLE
        }
    }

    @JvmStatic
    fun runOnLayout(view: View, runnable: Runnable) {
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // Removed before running, so the task fires once per call even though layout
                // passes repeat.
                view.removeOnLayoutChangeListener(this)

                runnable.run()
            }
        })
    }

    @JvmStatic
    fun runOnGlobalLayout(view: View, runnable: Runnable) {
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16; older devices need the earlier
                // removeGlobalOnLayoutListener name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                } else {
                    view.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }

                runnable.run()
            }
        })
    }
}
