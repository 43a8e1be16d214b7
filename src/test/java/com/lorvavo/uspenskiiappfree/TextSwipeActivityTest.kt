/*
 * Checks the text pager. The read section has three pages, and its next and prev buttons move one
 * page at a time, stop at the ends and update the dots. An author section builds its pages from
 * that author's arrays.
 */
package com.lorvavo.uspenskiiappfree

import android.content.Intent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextSwipeActivityTest {

    private fun open(razd: String): TextSwipeActivity =
        Robolectric.buildActivity(TextSwipeActivity::class.java, Intent(app, TextSwipeActivity::class.java).putExtra("razd", razd))
            .setup().get()

    /** Title and text of the page the pager shows. */
    private fun TextSwipeActivity.shownPage(): Pair<String, String> {
        val page = findViewById<ViewPager>(R.id.viewPagerText).shownPage()
        return page.findViewById<TextView>(R.id.titleForSwipe).text.toString() to
            page.findViewById<TextView>(R.id.textForSwipe).text.toString()
    }

    private fun TextSwipeActivity.activeDots() = findViewById<LinearLayout>(R.id.dotsContainer).activeDots()

    @Test
    fun readPagesMoveWithButtonsAndStopAtTheEnds() {
        val activity = open("read")
        val pager = activity.findViewById<ViewPager>(R.id.viewPagerText)
        assertEquals(3, pager.adapter!!.count)
        // The first page pairs a title with its hyphenated text.
        assertEquals("Ма-ма" to "Ма-ма мо-ет ра-му.", activity.shownPage())

        val next = activity.findViewById<ImageView>(R.id.buttonNextText)
        val prev = activity.findViewById<ImageView>(R.id.button2)
        // Idling after each click lets any posted page change run before the assertions.
        next.performClick(); idle()
        assertEquals(1, pager.currentItem)
        assertEquals(listOf(false, true, false), activity.activeDots())
        assertEquals("Ко-ты" to "Ко-ты спят на пе-чи.", activity.shownPage())

        // Two more next taps from index 1 end at 2, not 0: unlike the player, this pager does not
        // wrap.
        repeat(2) { next.performClick(); idle() }
        assertEquals(2, pager.currentItem)
        assertEquals(listOf(false, false, true), activity.activeDots())
        // Three prev taps from index 2 stop at 0.
        repeat(3) { prev.performClick(); idle() }
        assertEquals(0, pager.currentItem)
        assertEquals(listOf(true, false, false), activity.activeDots())
    }

    @Test
    fun authorPagesComeFromTheirArrays() {
        val activity = open("marshak")
        // The marshak section has two pages.
        assertEquals(2, activity.findViewById<ViewPager>(R.id.viewPagerText).adapter!!.count)
        assertEquals("Маршак: Дом" to "Строим дом из кирпичей.", activity.shownPage())
    }
}
