/*
 * Slides a view along its x position with an ObjectAnimator. Callers chain values and duration,
 * which each return the same instance, and then call start. Each start builds a new animator from
 * the current settings.
 */
package com.lorverex.cef.util

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

class TransAnim(private var view: View ) {

    private var duration:Long = 300

    /**
     * Empty until values is called; start needs at least one value to animate.
     */
    private var values = FloatArray(0)

    fun values( vararg values :Float):TransAnim{
        this.values = values
        return this
    }

    fun duration(duration:Long):TransAnim{
        this.duration = duration
        return this
    }

    /**
     * For example, values(-200f, 0f).duration(500).start() moves the view from x=-200 to x=0 over
     * 500 ms.
     */
    fun start(){
        val animatior = ObjectAnimator.ofFloat(view,"x", *values)
        animatior.duration = duration
        animatior.addListener(object :Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
                // Making the view visible when the animation begins lets callers keep it hidden
                // until it slides in.
                view.visibility = View.VISIBLE
            }
        })
        animatior.start()
    }

}
