/*
 * Drives ActivityPlay under Robolectric through its sections: play and pause, track changes by
 * button, by swipe and by completion, the list popup, the now-playing notification, favourites and
 * the layout for empty favourites. setUp resets the static position_gl and makes each shadow
 * MediaPlayer report a data source named after the mp3 asset it was opened on, with every clip 500
 * ms long, so playing() can name the running track. open builds the activity and idles it. tap
 * clicks a view and then drains the main looper, so the assertions see the effect of any posted
 * work.
 */
package com.lorvavo.uspenskiiappfree

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.squareup.picasso.PicassoProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo
import org.robolectric.shadows.ShadowMediaPlayer.State
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ActivityPlayTest {

    @Before
    fun setUp() {
        // Registers PicassoProvider so that Picasso has a context when the pages load their
        // images.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        // position_gl is static, so a value left by an earlier test would otherwise choose the
        // starting page.
        ActivityPlay.position_gl = 0
        // Names each player's data source after the asset whose offset in the apk it starts at.
        val assets = (1..3).associateBy({ app.assets.openFd("$it.mp3").startOffset }, { "$it.mp3" })
        // A descriptor at an offset that is not one of the three assets is named ?, and playing()
        // would then throw NoSuchElementException from first instead of returning null.
        DataSource.setFileDescriptorTransform { _, offset -> assets[offset] ?: "?" }
        // Every source reports a 500 ms duration and no preparation delay, so advancing the clock
        // by 600 ms completes a track.
        ShadowMediaPlayer.setMediaInfoProvider { MediaInfo(500, 0) }
    }

    /**
     * Idles after setup so that work posted while the activity was created has run before the test
     * looks.
     */
    private fun open(intent: Intent): ActivityPlay =
        Robolectric.buildActivity(ActivityPlay::class.java, intent).setup().get().also { idle() }

    private fun open(razd: String) = open(Intent(app, ActivityPlay::class.java).putExtra("razd", razd))

    private fun ActivityPlay.tap(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private fun ActivityPlay.pager() = findViewById<ViewPager>(R.id.viewPagerImages)

    /**
     * Null unless the shadow player is in STARTED; otherwise the asset whose DataSource equals the
     * player's, as named by the transform in setUp.
     */
    private fun ActivityPlay.playing(): String? =
        shadowOf(player).takeIf { it.state == State.STARTED }?.let {
            listOf("1.mp3", "2.mp3", "3.mp3").first { name -> it.dataSource == DataSource.toDataSource(name) }
        }

    private fun ActivityPlay.playIcon() = findViewById<ImageView>(R.id.buttonPlay).drawableRes()

    private fun ActivityPlay.activeDots() = findViewById<LinearLayout>(R.id.dotsContainer).activeDots()

    @Test
    fun playPausesAndResumesTheSamePlayer() {
        val activity = open("audio")
        // The audio section has three pages, matching the assets 1.mp3 to 3.mp3.
        assertEquals(3, activity.pager().adapter!!.count)
        activity.tap(R.id.buttonPlay)
        assertEquals("1.mp3", activity.playing())
        assertEquals(R.drawable.player_pause, activity.playIcon())
        val player = activity.player

        activity.tap(R.id.buttonPlay)
        assertEquals(State.PAUSED, shadowOf(player).state)
        assertEquals(R.drawable.player_play, activity.playIcon())
        activity.tap(R.id.buttonPlay)
        // Resuming reuses the paused player instead of creating a new one.
        assertSame(player, activity.player)
        assertEquals("1.mp3", activity.playing())
    }

    @Test
    fun aTrackChangeWhilePausedPlaysTheShownTrackAndDestroyReleasesThePlayer() {
        val controller = Robolectric.buildActivity(ActivityPlay::class.java, Intent(app, ActivityPlay::class.java).putExtra("razd", "audio")).setup()
        val activity = controller.get().also { idle() }
        activity.tap(R.id.buttonPlay)
        activity.tap(R.id.buttonPlay)
        // next while paused moves to the second page, so the following play tap must start 2.mp3
        // rather than resume 1.mp3.
        activity.tap(R.id.next)
        activity.tap(R.id.buttonPlay)
        assertEquals("2.mp3", activity.playing())

        val player = activity.player
        // Destroying the activity must release the player, which puts its shadow in END.
        controller.pause().stop().destroy()
        assertEquals(State.END, shadowOf(player).state)
    }

    @Test
    fun nextAndPrevWrapRoundAndSwitchTheTrack() {
        val activity = open("audio")
        activity.tap(R.id.buttonPlay)
        // prev from the first page wraps to the last one: index 2 of 3, only the third dot active,
        // and 3.mp3 playing.
        activity.tap(R.id.prev)
        assertEquals(2, activity.pager().currentItem)
        assertEquals(listOf(false, false, true), activity.activeDots())
        assertEquals("3.mp3", activity.playing())
        // next from the last page wraps back to index 0 and 1.mp3.
        activity.tap(R.id.next)
        assertEquals(0, activity.pager().currentItem)
        assertEquals(listOf(true, false, false), activity.activeDots())
        assertEquals("1.mp3", activity.playing())
    }

    @Test
    fun swipeAndCompletionSwitchTheTrack() {
        val activity = open("audio")
        activity.tap(R.id.buttonPlay)
        // Setting currentItem stands for a swipe; the page change alone must switch the running
        // track.
        activity.pager().currentItem = 1
        idle()
        assertEquals("2.mp3", activity.playing())

        // 600 ms passes the 500 ms clip length from setUp, so 2.mp3 completes and the activity
        // moves to page 2 and plays 3.mp3.
        shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(600))
        assertEquals(2, activity.pager().currentItem)
        assertEquals("3.mp3", activity.playing())
    }

    @Test
    fun listPopupJumpsAndTextButtonTogglesTheText() {
        val activity = open("audio")
        activity.tap(R.id.buttonList)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The popup lists the three titles in page order.
        assertEquals(listOf("Утро", "Дождик", "Вечер"), (0..2).map { popup.menu.getItem(it).title.toString() })
        // The item with id 2 sends the pager to index 2, so item ids match page indexes.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(2))
        idle()
        assertEquals(2, activity.pager().currentItem)

        val page = activity.pager().shownPage()
        assertEquals("Вечер", page.findViewById<TextView>(R.id.titleSong).text.toString())
        // buttonText switches the shown page between its text and its image, and a second tap
        // switches back.
        activity.tap(R.id.buttonText)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.textScroll).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.imgViewGallery).visibility)
        activity.tap(R.id.buttonText)
        assertEquals(View.GONE, page.findViewById<View>(R.id.textScroll).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.imgViewGallery).visibility)
    }

    @Test
    fun notificationReopensTheSectionAtTheSavedPosition() {
        val activity = open("audio")
        activity.tap(R.id.next)
        activity.tap(R.id.buttonPlay)
        // Playing on page 1 stores 1 under the section key; the default of -1 makes a missing
        // value fail the assertion.
        assertEquals(1, app.getSharedPreferences("position_barto", Context.MODE_PRIVATE).getInt("audio", -1))

        val manager = app.getSystemService(NotificationManager::class.java)
        // 1234 is the id the activity posts its now-playing notification under; its text is the
        // title of the current page.
        val notification = shadowOf(manager).getNotification(1234)
        assertEquals("Дождик", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The notification's content intent carries the section in razd.
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals("audio", intent.getStringExtra("razd"))

        // position_gl is reset before each open, so page 1 can only come from the saved
        // preference, both for the notification's intent and for a plain section intent.
        ActivityPlay.position_gl = 0
        assertEquals(1, open(intent).pager().currentItem)
        ActivityPlay.position_gl = 0
        assertEquals(1, open("audio").pager().currentItem)

        // The next track's notification reopens that track.
        activity.tap(R.id.next)
        // After next, the notification is posted again with pos set to the new index 2.
        assertEquals(2, shadowOf(shadowOf(manager).getNotification(1234).contentIntent).savedIntent.getIntExtra("pos", -1))
    }

    @Test
    fun starTogglesTheFavourite() {
        val activity = open("audio")
        val star = activity.pager().shownPage().findViewById<ImageView>(R.id.star)
        // A page that has not been starred shows the plain star.
        assertEquals(R.drawable.star, star.drawableRes())
        star.performClick()
        assertEquals("Добавлено в избранное", ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.star_check, star.drawableRes())
        // favs holds page indexes, each followed by ;, and the empty pieces are dropped before
        // comparing.
        assertEquals(listOf("0"), bartoPrefs().getString("favs", "")!!.split(";").filter { it != "" })
        star.performClick()
        assertEquals("Удалено из избранного", ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.star, star.drawableRes())
        // After removal only separators, if any, are left.
        assertEquals("", bartoPrefs().getString("favs", "")!!.replace(";", ""))

        // A page made before another page's toggle keeps that toggle.
        star.performClick()
        // Page 1 is created after page 0 was starred again; the stored result 0;1 shows that its
        // toggle starts from a list that already holds 0.
        val next = activity.pager().adapter!!.instantiateItem(activity.pager(), 1) as androidx.fragment.app.Fragment
        next.requireView().findViewById<ImageView>(R.id.star).performClick()
        assertEquals(listOf("0", "1"), bartoPrefs().getString("favs", "")!!.split(";").filter { it != "" })
    }

    @Test
    fun favouritesPlayOnlyTheStoredPoems() {
        // Only index 2 is stored, so the favs section has one page: the third poem, which plays
        // 3.mp3.
        bartoPrefs().edit().putString("favs", "2;").commit()
        val activity = open("favs")
        assertEquals(1, activity.pager().adapter!!.count)
        assertEquals("Вечер", activity.pager().shownPage().findViewById<TextView>(R.id.titleSong).text.toString())
        activity.tap(R.id.buttonPlay)
        assertEquals("3.mp3", activity.playing())

        // A position saved when the list was longer starts at the first poem.
        app.getSharedPreferences("position_barto", Context.MODE_PRIVATE).edit().putInt("favs", 1).commit()
        val shorter = open("favs")
        shorter.tap(R.id.buttonPlay)
        assertEquals("3.mp3", shorter.playing())
    }

    @Test
    fun noFavouritesShowTheNofavsLayout() {
        val activity = open("favs")
        // With no favourites the pager layout is never inflated, and the content view is a single
        // TextView.
        assertNull(activity.findViewById(R.id.viewPagerImages))
        assertEquals("Избранных стихотворений пока нет",
            (activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as TextView).text.toString())
    }
}
