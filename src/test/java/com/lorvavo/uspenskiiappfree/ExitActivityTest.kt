/*
 * Covers the exit screen. It opens when the launcher is destroyed. Its buttons start the launcher,
 * the store and outside pages. The exit button clears the flag, cancels the notification and ends
 * the process. Its grid and the games tab list the same apps. Store taps prefer a market address
 * and fall back to the web address, so each case is set up by registering a handler for exactly
 * that address with installHandler.
 */
package com.lorvavo.uspenskiiappfree

import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.widget.GridView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExitActivityTest {

    private fun open() = Robolectric.buildActivity(ExitActivity::class.java).setup().get()

    private fun ExitActivity.tap(id: Int): String? {
        findViewById<View>(id).performClick()
        // Returns the started activity's class name, or the address for a view intent; null when
        // nothing was started.
        return started()?.let { it.component?.className ?: it.dataString }
    }

    /** Checks a grid of the developer's apps and what a tap on the Barto entry opens. */
    private fun checkAppsGrid(grid: GridView) {
        assertEquals(listOf("УСПЕНСКИЙ", "БАРТО"),
            (0 until grid.childCount).map { grid.getChildAt(it).findViewById<TextView>(R.id.textView2).text.toString() })
        val barto = grid.getChildAt(1)
        barto.performClick()
        // With no handler for either address the tap starts nothing and only shows a toast.
        assertNull(started())
        assertEquals("Установите Google Play для установки", ShadowToast.getTextOfLatestToast())
        installHandler("http://play.google.com/store/apps/details?id=com.lorvavo.bartoappfree")
        barto.performClick()
        assertEquals("http://play.google.com/store/apps/details?id=com.lorvavo.bartoappfree", started()!!.dataString)
        // Once a market handler exists as well, the tap uses it instead of the web address.
        installHandler("market://details?id=com.lorvavo.bartoappfree")
        barto.performClick()
        assertEquals("market://details?id=com.lorvavo.bartoappfree", started()!!.dataString)
    }

    @Test
    fun leavingTheLauncherOpensTheExitScreen() {
        // Destroying the launcher starts the exit screen.
        Robolectric.buildActivity(MainTabsActivity::class.java).setup().pause().stop().destroy()
        assertEquals(ExitActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun buttonsOpenTheLauncherStoreAndLinks() {
        val activity = open()
        assertEquals(MainTabsActivity::class.java.name, activity.tap(R.id.backBtn))
        assertEquals(MainTabsActivity::class.java.name, activity.tap(R.id.back))
        assertEquals("https://vk.example/appstudio", activity.tap(R.id.vkBtn))
        assertEquals("https://instagram.example/appstudio/", activity.tap(R.id.instBtn))

        // From here on, startActivity throws for an intent that no activity resolves, so the store
        // buttons pass only if they check before starting.
        shadowOf(app).checkActivities(true)
        installHandler("https://play.google.com/store/apps/details?id=com.lorvavo.uspenskiiappfree")
        installHandler("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")
        assertEquals("https://play.google.com/store/apps/details?id=com.lorvavo.uspenskiiappfree", activity.tap(R.id.ocenkaBtn))
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", activity.tap(R.id.allappsBtn))
        installHandler("market://details?id=com.lorvavo.uspenskiiappfree")
        installHandler("market://dev?id=DEVELOPER_ID")
        assertEquals("market://details?id=com.lorvavo.uspenskiiappfree", activity.tap(R.id.ocenkaBtn))
        assertEquals("market://dev?id=DEVELOPER_ID", activity.tap(R.id.allappsBtn))
    }

    @Test
    fun exitClearsTheFlagCancelsTheNotificationAndEndsTheProcess() {
        val prefs = bartoPrefs()
        prefs.edit().putBoolean(app.getString(R.string.bartopref), true).commit()
        val manager = app.getSystemService(NotificationManager::class.java)
        manager.notify(1234, Notification())
        val activity = open()

        // Exit carries the status passed to System.exit; throwing it from checkExit stops the
        // exit, so the test JVM keeps running.
        class Exit(val status: Int) : SecurityException()
        val saved = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            // Every other check is allowed, so only the exit call is affected.
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) = throw Exit(status)
        })
        val exit = try {
            activity.findViewById<View>(R.id.exitBtn).performClick()
            null
        } catch (e: Exit) {
            e
        } finally {
            // Restored in finally so that later tests run without this manager.
            System.setSecurityManager(saved)
        }
        // The button exits with status -1, and by then the flag is false and notification 1234 is
        // gone.
        assertEquals(-1, exit!!.status)
        assertFalse(prefs.getBoolean(app.getString(R.string.bartopref), true))
        assertNull(shadowOf(manager).getNotification(1234))
    }

    @Test
    fun gridShowsTheDevelopersApps() {
        checkAppsGrid(open().findViewById(R.id.gridview))
    }

    @Test
    fun gamesTabShowsTheSameApps() {
        // The games tab is the OtherActivity fragment inside the launcher.
        checkAppsGrid(gridOf<OtherActivity>(Robolectric.buildActivity(MainTabsActivity::class.java).setup().get()))
    }
}
