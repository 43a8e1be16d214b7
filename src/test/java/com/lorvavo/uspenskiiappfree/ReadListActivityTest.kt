/*
 * Checks the author list: each of the six grid rows shows its name and opens TextSwipeActivity
 * with that row's kod as razd, and back finishes the activity.
 */
package com.lorvavo.uspenskiiappfree

import android.widget.GridView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReadListActivityTest {

    @Test
    fun authorsOpenTheirTextsAndBackLeaves() {
        val activity = Robolectric.buildActivity(ReadListActivity::class.java).setup().get()
        val grid = activity.findViewById<GridView>(R.id.gridview)
        val names = listOf("БАРТО", "МАРШАК", "УСПЕНСКИЙ", "МИХАЛКОВ", "СУТЕЕВ", "БЛАГИНИНА")
        val kods = listOf("barto", "marshak", "uspenskii", "mihalkov", "suteev", "blaginina")
        for (i in names.indices) {
            val row = grid.getChildAt(i)
            assertEquals(names[i], row.findViewById<TextView>(R.id.textView2).text.toString())
            row.performClick()
            // Each row's intent is taken before the next row is clicked, so it belongs to that
            // row.
            val intent = started()!!
            assertEquals(TextSwipeActivity::class.java.name, intent.component!!.className)
            assertEquals(kods[i], intent.getStringExtra("razd"))
        }

        activity.findViewById<android.view.View>(R.id.back).performClick()
        assertTrue(activity.isFinishing)
    }
}
