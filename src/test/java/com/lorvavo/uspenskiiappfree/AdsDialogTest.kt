/*
 * Checks how AdsDialog deals with its host. Shown over an activity that implements its listener,
 * the dialog keeps that activity as mListener and is removed when done is clicked. Shown over an
 * activity that does not implement it, the dialog throws ClassCastException.
 */
package com.lorvavo.uspenskiiappfree

import android.content.Intent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsDialogTest {

    @Test
    fun doneClosesTheDialogOverItsListener() {
        // TextSwipeActivity on the read section acts as a host that implements the listener.
        val activity = Robolectric.buildActivity(TextSwipeActivity::class.java, Intent(app, TextSwipeActivity::class.java).putExtra("razd", "read"))
            .setup().get()
        val dialog = AdsDialog.newInstance("")
        dialog.show(activity.supportFragmentManager, "ads")
        idle()
        assertSame(activity, dialog.mListener)
        assertTrue(dialog.isAdded)

        // done must remove the dialog from the manager, so isAdded turns false once the looper is
        // drained.
        dialog.requireView().findViewById<android.view.View>(R.id.done).performClick()
        idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun hostWithoutTheListenerIsRefused() {
        val activity = Robolectric.buildActivity(ReadListActivity::class.java).setup().get()
        val e = assertThrows(ClassCastException::class.java) {
            AdsDialog.newInstance("").show(activity.supportFragmentManager, "ads")
            // show only queues a transaction; running it here performs the attach step that
            // throws, and that happens inside assertThrows.
            activity.supportFragmentManager.executePendingTransactions()
        }
        assertTrue(e.message!!.endsWith("must implement NoticeDialogListener"))
    }
}
