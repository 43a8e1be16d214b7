/*
 * Checks that the application object is a BartoAppFree and that after startup the preferences hold
 * exactly one entry, the flag named by bartopref, set to false.
 */
package com.lorvavo.uspenskiiappfree

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BartoAppFreeTest {

    @Test
    fun startResetsTheFlag() {
        assertTrue(app is BartoAppFree)
        val flag = app.getString(R.string.bartopref)
        assertEquals(mapOf(flag to false), bartoPrefs().all)
    }
}
