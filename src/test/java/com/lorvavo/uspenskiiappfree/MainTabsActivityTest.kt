/*
 * Checks the launcher: its two tab titles, that it opens on the first tab, and the four entries of
 * the first tab's grid in order.
 */
package com.lorvavo.uspenskiiappfree

import android.widget.GridView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainTabsActivityTest {

    @Test
    fun launcherOpensOnMenuGridOfFour() {
        val activity = Robolectric.buildActivity(MainTabsActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.pager)
        // The titles must be Strings, not some other CharSequence, or the list comparison fails.
        assertEquals(listOf("Разделы", "Игры"), (0..1).map { pager.adapter!!.getPageTitle(it) })
        assertEquals(0, pager.currentItem)
        // The first tab's fragment is MainActivity; gridOf finds it among the fragments the
        // manager holds.
        val grid = gridOf<MainActivity>(activity)
        assertEquals(
            listOf("АУДИОСТИХИ", "ИЗБРАННОЕ", "ЧИТАЕМ ДЕТЯМ", "ЧИТАЕМ ПО СЛОГАМ"),
            (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.textView2).text.toString() }
        )
    }
}

/** The grid of the tab fragment of type T in the launcher activity. */
inline fun <reified T : Fragment> gridOf(activity: MainTabsActivity): GridView =
    activity.supportFragmentManager.fragments.first { it is T }.requireView().findViewById(R.id.gridview)
