/*
 * Starts the app the way a device does from the launcher intent, then saves a picture of the first
 * screen and prints its visible texts. The activity class is read from the package manager's
 * launch intent, so the runner follows whatever the manifest names as launcher. NATIVE graphics
 * mode lets draw produce real pixels for the PNG.
 */
package com.lorvavo.uspenskiiappfree

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.squareup.picasso.PicassoProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The start command's runner, not a test (the test command leaves it out): it starts the launcher
 * activity under Robolectric as the launcher intent would, writes target/start.png and prints the
 * texts on the first screen. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // What Android does from the manifest before the first activity: create the providers.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // Drains the main looper so that posted layout and loading work runs before the screen is
        // drawn.
        shadowOf(activity.mainLooper).idle()

        val decor = activity.window.decorView
        // createBitmap throws on a zero width or height, so this depends on setup having laid out
        // the decor view.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The target directory must already exist, because FileOutputStream does not create
        // directories.
        FileOutputStream(File("target/start.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Started ${launcher.simpleName}; screenshot in target/start.png. Texts on the screen:")
        printTexts(decor)
    }

    private fun printTexts(view: View) {
        // A view with no visible area on screen is skipped together with its whole subtree.
        if (!view.getGlobalVisibleRect(Rect())) return
        if (view is TextView && view.text.isNotEmpty()) println("  " + view.text)
        // Walks the tree depth first, in child order, so texts print from the top of the tree
        // down.
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
