package com.lorverex.cef.util

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View

/**
 * Scales a view evenly on both axes with a ValueAnimator. It is set up through chained calls and
 * run by start(), which sets the final visibility when the animation ends.
 */
class ScaleAnim(private var targetView: View) {
    private var visibility = View.VISIBLE
    /**
     * Has no default: visible(), invisible() or values() must run before start(), or reading it
     * throws.
     */
    private lateinit var values: FloatArray
    private var duration = 300L

    fun visible(): ScaleAnim {
        values = floatArrayOf(0.0f, 1.0f)
        visibility = View.VISIBLE
        return this
    }

    fun invisible(): ScaleAnim {
        values = floatArrayOf(1.0f, 0.0f)
        visibility = View.GONE
        return this
    }

    /**
     * Changes only the scale steps. The end visibility stays as last set, which is VISIBLE unless
     * invisible() was called.
     */
    fun values(vararg values: Float): ScaleAnim {
        this.values = values
        return this
    }

    fun duration(duration: Long): ScaleAnim {
        this.duration = duration
        return this
    }

    fun start() {
        val animatior = ValueAnimator.ofFloat(*values)
        animatior.duration = duration
        animatior.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                targetView.visibility = visibility
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                // Making the view visible first lets a scale-up from 0 show. At the end, a view
                // set with invisible() is left GONE.
                targetView.visibility = View.VISIBLE
            }
        })
        animatior.addUpdateListener {
            targetView.scaleX = it.animatedValue as Float
            targetView.scaleY = it.animatedValue as Float
        }
        animatior.start()
    }
}
