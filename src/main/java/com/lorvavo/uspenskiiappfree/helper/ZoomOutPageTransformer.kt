/*
 * A ViewPager calls this for every page on each scroll step. position is the page's offset from
 * the centre in page widths: 0 is centred, -1 is one page to the left, 1 is one page to the right.
 */
package com.lorvavo.uspenskiiappfree.helper

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.max

/**
 * Shrinks and fades the pages beside the centre one while they are swiped.
 */
class ZoomOutPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(view: View, position: Float) {
        if (position < -1 || position > 1) {
            // Off screen.
            view.alpha = 0f
            return
        }
        // Scale falls linearly with distance but never below MIN_SCALE: position 0.1 gives 0.9,
        // and position 0.5 gives 0.85, not 0.5.
        val scale = max(MIN_SCALE, 1 - abs(position))
        val vertMargin = view.height * (1 - scale) / 2
        val horzMargin = view.width * (1 - scale) / 2
        // Moves the shrunk page back toward the centre by its side margin, less half its vertical
        // margin, so neighbours stay close while they shrink.
        view.translationX = if (position < 0) horzMargin - vertMargin / 2 else -horzMargin + vertMargin / 2
        view.scaleX = scale
        view.scaleY = scale
        // Maps scale 0.85..1 onto alpha 0.5..1: scale 0.925 gives 0.5 + 0.5 × 0.5 = 0.75.
        view.alpha = MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA)
    }

    companion object {
        private const val MIN_SCALE = 0.85f
        private const val MIN_ALPHA = 0.5f
    }
}
