package com.lorvavo.uspenskiiappfree

import android.content.Context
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
        val prefs = app.getSharedPreferences(flag, Context.MODE_PRIVATE)
        assertEquals(mapOf(flag to false), prefs.all)
    }
}
