/*
 * Tests a single PlayFragment page of the audio section: the swap between image and text, the
 * slideshow timer that steps curImg, the timer after a pause, a frame that arrives after the
 * page's view is gone, and the store button. setUp builds and idles the activity, then takes page
 * 0 from the pager's adapter. Tests that step frames themselves cancel _timer first so that its
 * thread cannot race them.
 */
package com.lorvavo.uspenskiiappfree

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlayFragmentTest {

    private lateinit var page: PlayFragment
    private lateinit var controller: ActivityController<ActivityPlay>
    private lateinit var pager: ViewPager

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        ActivityPlay.position_gl = 0
        controller = Robolectric.buildActivity(ActivityPlay::class.java, Intent(app, ActivityPlay::class.java).putExtra("razd", "audio"))
            .setup()
        idle()
        pager = controller.get().findViewById(R.id.viewPagerImages)
        // Page 0 is the fragment every test acts on.
        page = pager.adapter!!.instantiateItem(pager, 0) as PlayFragment
    }

    private fun view(id: Int) = page.requireView().findViewById<View>(id)

    @Test
    fun imageAndTextTapsSwapEachOther() {
        view(R.id.imgViewGallery).performClick()
        assertEquals(View.VISIBLE, view(R.id.textScroll).visibility)
        assertEquals(View.GONE, view(R.id.imgViewGallery).visibility)
        view(R.id.textSong).performClick()
        assertEquals(View.GONE, view(R.id.textScroll).visibility)
        assertEquals(View.VISIBLE, view(R.id.imgViewGallery).visibility)
    }

    @Test
    fun framesAdvanceAndStartAgainAfterTheLast() {
        // The test runs the timer's task itself.
        page._timer.cancel()
        // Picasso decodes on its own threads and delivers on the main looper.
        repeat(100) { if ((view(R.id.imgViewGallery) as ImageView).drawable == null) { Thread.sleep(50); shadowOf(page.requireActivity().mainLooper).idleFor(Duration.ofMillis(50)) } }
        assertNotNull((view(R.id.imgViewGallery) as ImageView).drawable)
        assertEquals(0, page.curImg)
        // t1_1 follows t1_0, then there is no t1_2.
        page.ontimerevent()
        assertEquals(1, page.curImg)
        page.ontimerevent()
        page.ontimerevent()
        assertEquals(0, page.curImg)
    }

    @Test
    fun theSlideshowGoesOnAfterThePauseOfTheScreen() {
        controller.pause().resume()
        // The timer's first tick, 3 s after the resume, shows the next frame.
        repeat(200) { if (page.curImg == 0) Thread.sleep(50) }
        assertNotEquals(0, page.curImg)
    }

    @Test
    fun aFrameDueAfterThePageIsGoneIsDropped() {
        page._timer.cancel()
        // Runs one tick on another thread and waits for it, so whatever it posts is queued before
        // the page goes away.
        Thread { page.ontimerevent() }.apply { start(); join() }
        // Jumping to page 2 without animation removes page 0's view.
        pager.setCurrentItem(2, false)
        assertNull(page.view)
        // Runs the queued frame; the test passes when that frame is dropped without an exception.
        idle()
    }

    @Test
    fun googleplayOpensTheStoreElseTheWeb() {
        // startActivity now throws for addresses that nothing resolves, so the button must check
        // which address can be opened.
        shadowOf(app).checkActivities(true)
        installHandler("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")
        view(R.id.googleplay).performClick()
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", started()!!.dataString)

        installHandler("market://dev?id=DEVELOPER_ID")
        view(R.id.googleplay).performClick()
        assertEquals("market://dev?id=DEVELOPER_ID", started()!!.dataString)
    }
}
