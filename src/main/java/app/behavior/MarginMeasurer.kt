/*
 * Picks a child's size and slide animation for one screen edge, chosen by the mode passed to the
 * constructor; each override branches on that same mode.
 */
package app.behavior

import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import app.setup.ui.SetupHubComposables

// Edge-specific sizing and slide animation: 0 = bottom, 1 = left, otherwise right.
class MarginMeasurer(val mode: Int) : SetupHubComposables() {

    override fun getState(): Int = when (mode) {
        0 -> 1
        1 -> 2
        else -> 0
    }

    /**
     * Gives the child's extent along its edge plus that edge's margin, for example a measured
     * height of 100 with a bottom margin of 16 gives 116.
     */
    override fun measureChildMargins(child: View, lp: ViewGroup.MarginLayoutParams): Int = when (mode) {
        0 -> child.measuredHeight + lp.bottomMargin
        1 -> child.measuredWidth + lp.leftMargin
        else -> child.measuredWidth + lp.rightMargin
    }

    override fun animateView(view: View, offset: Int): ViewPropertyAnimator = when (mode) {
        0 -> view.animate().translationY(offset.toFloat())
        // The left edge negates the offset, so a positive offset moves the view leftward.
        1 -> view.animate().translationX((-offset).toFloat())
        else -> view.animate().translationX(offset.toFloat())
    }
}
