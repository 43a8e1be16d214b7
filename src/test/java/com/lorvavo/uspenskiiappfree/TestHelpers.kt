/*
 * Shared helpers for the Robolectric tests: the current application, the queue of started
 * activities, fake handlers for view addresses, draining the main looper, the pager's shown page,
 * the app's preferences and the state of the dots.
 */
package com.lorvavo.uspenskiiappfree

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A getter, so each use reads the application of the test that is running.
 */
val app get() = RuntimeEnvironment.getApplication()

/** The next activity the app started, or null. */
fun started(): Intent? = shadowOf(app).nextStartedActivity

/** Lets an installed app (a store or a browser) handle VIEW of this address. */
fun installHandler(uri: String) {
    // Any package and activity name will do; callers only need the address to resolve to
    // something.
    val info = ResolveInfo()
    info.activityInfo = ActivityInfo().apply { packageName = "handler"; name = "handler.View" }
    // The handler is registered for this exact action and address, so any other address still
    // resolves to nothing.
    shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info)
}

/**
 * The resource id the drawable was created from, read from its shadow, so drawables compare by
 * resource.
 */
fun ImageView.drawableRes() = shadowOf(drawable).createdFromResId

/**
 * Runs everything queued on the main looper up to the current clock time.
 */
fun idle() = shadowOf(android.os.Looper.getMainLooper()).idle()

/** The view of the pager's current page. */
fun androidx.viewpager.widget.ViewPager.shownPage(): android.view.View =
    (adapter!!.instantiateItem(this, currentItem) as androidx.fragment.app.Fragment).requireView()

/** The preferences the app keeps its flag and favourites in. */
fun bartoPrefs() = app.getSharedPreferences(app.getString(R.string.bartopref), android.content.Context.MODE_PRIVATE)

/** For each dot of a dots container, whether it is the active one. */
fun android.widget.LinearLayout.activeDots() =
    (0 until childCount).map { (getChildAt(it) as ImageView).drawableRes() == R.drawable.active_dot }
