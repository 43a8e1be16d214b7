/*
 * Taps entries of the launcher's first-tab grid and checks what each one starts. Index 0 starts
 * the audio player, 2 the author list and 3 the syllable texts. Index 1 starts the favourites
 * player, but only once a favourite is stored.
 */
package com.lorvavo.uspenskiiappfree

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainMenuTest {

    /**
     * Each tap builds a new launcher and takes the grid from its MainActivity tab fragment.
     */
    private fun tapMenu(index: Int) {
        val activity = Robolectric.buildActivity(MainTabsActivity::class.java).setup().get()
        gridOf<MainActivity>(activity).getChildAt(index).performClick()
    }

    @Test
    fun entriesOpenTheirScreens() {
        tapMenu(0)
        started()!!.let {
            assertEquals(ActivityPlay::class.java.name, it.component!!.className)
            assertEquals("audio", it.getStringExtra("razd"))
        }
        tapMenu(2)
        assertEquals(ReadListActivity::class.java.name, started()!!.component!!.className)
        tapMenu(3)
        started()!!.let {
            assertEquals(TextSwipeActivity::class.java.name, it.component!!.className)
            assertEquals("read", it.getStringExtra("razd"))
        }
    }

    @Test
    fun favouritesOpenOnlyWhenOneIsStored() {
        tapMenu(1)
        assertNull(started())
        // With nothing stored, the favourites entry starts nothing and only shows a toast.
        assertEquals("У Вас нет избранных стихотворений", ShadowToast.getTextOfLatestToast())

        // A single stored index is enough for the favourites entry to open.
        bartoPrefs().edit().putString("favs", "1;").commit()
        tapMenu(1)
        started()!!.let {
            assertEquals(ActivityPlay::class.java.name, it.component!!.className)
            assertEquals("favs", it.getStringExtra("razd"))
        }
    }
}
