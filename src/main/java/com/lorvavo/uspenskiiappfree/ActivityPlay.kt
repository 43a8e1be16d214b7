/*
 * Plays a list of recorded poems from the app's assets, one pager page per poem. When the section
 * key is "audio" it shows every poem; any other key shows only the favourites stored in
 * preferences. The shared index position_gl drives everything: the pager page, the dots, the track
 * play() loads, the notification and the saved position. Swipes, the next/previous buttons, the
 * list popup and track completion all change that index first. They then call play() or
 * changebackground(), so the pager, the player and the dots follow the same value.
 */
package com.lorvavo.uspenskiiappfree

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RemoteViews
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.get
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.lorvavo.uspenskiiappfree.adapter.PlayListFragmentAdapter
import com.lorvavo.uspenskiiappfree.helper.ZoomOutPageTransformer

import java.util.Arrays

class ActivityPlay : AppCompatActivity(), ViewPager.OnPageChangeListener {

    /**
     * Banner ad view; it is bound and loaded only at the end of onCreate, after the nofavs early
     * return.
     */
    lateinit var mAdView : AdView

    /**
     * True while the user wants continuous playback; page changes, next/previous, list picks and
     * track completion start the new track only while it is set.
     */
    var nowPlaying = false
    /**
     * Set only by the play button's pause branch, so the next press resumes the same player
     * instead of loading the track again.
     */
    private var pause = false;

    /**
     * Holds "favs", a ';'-separated list of indices into the texts and items string arrays.
     */
    lateinit var pref : SharedPreferences
    /**
     * Remembers the last played index for each section, keyed by razdel.
     */
    lateinit var positionPref : SharedPreferences

    var activity_context: AppCompatActivity = AppCompatActivity()
    /**
     * Section key from the "razd" extra; "audio" means the full list and any other value means
     * favourites.
     */
    private var razdel = ""

    /**
     * Page texts, kept parallel to titles: the same index gives one poem's text and title.
     */
    private var items: MutableList<String> = mutableListOf()
    private var titles: MutableList<String> = mutableListOf()
    /**
     * Full title list in resource order; play() finds a title's place here to pick its asset file.
     */
    private var All_titles: MutableList<String> = mutableListOf()

    /**
     * Replaced with a new instance in play() and on completion, so callbacks reach the current
     * player through this property.
     */
    var player: MediaPlayer = MediaPlayer()

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Restores the pause icon when the activity comes back while a track is still playing.
        if (player.isPlaying) {
            nowPlaying = true
            findViewById<ImageView>(R.id.buttonPlay).setImageResource(R.drawable.player_pause)
        }
    }

    override fun onStop() {
        super.onStop();
    }

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The player is stopped and released before the activity finishes, so audio does not
        // outlive the screen.
        player.stop();
        player.reset();
        player.release()
        super.onBackPressed()
    }
    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {

        // A swipe makes the swiped-to page the current track.
        position_gl = position
        if (position_gl > items.size) position_gl = 0
        // A paused player holds the previous page's track, so play starts the new page afresh.
        pause = false
        if (nowPlaying == true) play()
        prepareDots()
    }

    /**
     * Sets up the chosen section in a fixed order. The lists are built first, then the layout is
     * set, then the pager, dots and buttons read those lists. With no favourites it shows the
     * nofavs layout and returns early, so none of the later setup runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        pref = getSharedPreferences(getString(R.string.bartopref), Context.MODE_PRIVATE);
        positionPref = getSharedPreferences("position_barto", Context.MODE_PRIVATE);

        activity_context = this

        razdel = intent.getStringExtra("razd")!!
        val posit = intent.getIntExtra("pos", 0)

        // A nonzero "pos" extra, such as one from the notification, wins; zero cannot be told
        // apart from a missing extra, so it falls back to the saved position.
        if (posit != 0){
            position_gl = posit
        } else{
            try {
                position_gl = positionPref.getInt(razdel, 0)
            } catch (e: Exception) {
                position_gl = 0
            }
        }

        val res = resources

        player.stop();

        when(razdel){

            "audio" -> {

                items = res.getStringArray(R.array.texts).toMutableList()
                All_titles = res.getStringArray(R.array.items).toMutableList()
                titles = All_titles.toMutableList()

                setContentView(R.layout.layout_play);

            }

            else -> {

                var favs: String? = ""

                try {
                    favs = pref.getString("favs","");

                } catch (e: Exception) {

                }

                // Example: "4;7;" splits into ["4","7",""]. The empty piece is skipped, so items
                // becomes [texts[4], texts[7]]. An empty string yields only "", so the favourites
                // stay empty.
                val fav_list = favs.toString().split(";").toMutableList();

                val texts_t = res.getStringArray(res.getIdentifier("texts", "array", this.packageName))
                val titles_t = res.getStringArray(res.getIdentifier("items", "array", this.packageName))

                All_titles.addAll(titles_t)

                items = mutableListOf()
                titles = mutableListOf()

                for(i in fav_list){
                    if(i!=""){
                        items.add(texts_t[i.toInt()])
                        titles.add(titles_t[i.toInt()])
                    }
                }

                if (titles.size == 0){
                    setContentView(R.layout.nofavs)
                    return
                }


                setContentView(R.layout.layout_play);
            }
        }

        // The favourites may have shrunk since the position was saved.
        if (position_gl >= items.size) position_gl = 0

        window.setFlags(32768, 536870912)

        // The adapter receives these same lists, so page i shows items[i] and titles[i].
        val pagerAdapter = PlayListFragmentAdapter(this.supportFragmentManager, this, items,titles, razdel)

        findViewById<ViewPager>(R.id.viewPagerImages).adapter = pagerAdapter

        prepareDots()

        findViewById<ViewPager>(R.id.viewPagerImages).addOnPageChangeListener(this)
        findViewById<ViewPager>(R.id.viewPagerImages).setPageTransformer(true, ZoomOutPageTransformer())

        changebackground()

        findViewById<ImageView>(R.id.next).setOnClickListener {
            nextplay()
            changebackground()
        }

        findViewById<ImageView>(R.id.prev).setOnClickListener {
            prevplay()
            changebackground()
        }

        findViewById<ImageView>(R.id.buttonText).setOnClickListener {

            var nowShowing = 0

            // Finds which of the pager's first child views shows the current poem by matching its
            // title. If neither child 0 nor child 1 matches, child 2 is assumed, so the toggle
            // below acts on the visible page.
            if(findViewById<ViewPager>(R.id.viewPagerImages)
                    .get(0)
                    .findViewById<TextView>(R.id.titleSong).text == this.titles[position_gl]){

                nowShowing = 0

            }else{
                if(findViewById<ViewPager>(R.id.viewPagerImages)
                        .get(1)
                        .findViewById<TextView>(R.id.titleSong).text == this.titles[position_gl]){

                    nowShowing = 1

                }else{
                    nowShowing = 2
                }
            }

            // Toggles that page between its scrolling text and its picture; exactly one of the two
            // is visible after each press.
            if(findViewById<ViewPager>(R.id.viewPagerImages)
                    .get(nowShowing)
                    .findViewById<ScrollView>(R.id.textScroll).visibility == View.VISIBLE) {

                findViewById<ViewPager>(R.id.viewPagerImages)
                        .get(nowShowing)
                        .findViewById<ScrollView>(R.id.textScroll).visibility = View.GONE
                findViewById<ViewPager>(R.id.viewPagerImages)
                        .get(nowShowing)
                        .findViewById<ImageView>(R.id.imgViewGallery).visibility = View.VISIBLE
            }else{
                findViewById<ViewPager>(R.id.viewPagerImages)
                        .get(nowShowing)
                        .findViewById<ScrollView>(R.id.textScroll).visibility = View.VISIBLE
                findViewById<ViewPager>(R.id.viewPagerImages)
                        .get(nowShowing)
                        .findViewById<ImageView>(R.id.imgViewGallery).visibility = View.GONE
            }
        }

        findViewById<ImageView>(R.id.buttonPlay).setOnClickListener {

            // Three states: if paused, the same player resumes; if playing, it pauses and keeps
            // its position; if stopped, play() loads the current track from the start.
            if(pause) {
                pause = false
                nowPlaying = true
                player.start()
                findViewById<ImageView>(R.id.buttonPlay).setImageResource(R.drawable.player_pause)
            }else
                if(nowPlaying) {
                nowPlaying = false
                pause = true
                player.pause()
                findViewById<ImageView>(R.id.buttonPlay).setImageResource(R.drawable.player_play)
                }else{
                pause = false
                nowPlaying = true
                play()
                findViewById<ImageView>(R.id.buttonPlay).setImageResource(R.drawable.player_pause)
            }

        }

        findViewById<ImageView>(R.id.buttonList).setOnClickListener {

            val wrapper = ContextThemeWrapper(this, R.style.ToolbarTheme)

            val popupMenu: PopupMenu = PopupMenu(wrapper,findViewById(R.id.buttonList))
            popupMenu.inflate(R.menu.popup_menu_empty)

            // Each menu item's id is the poem's index, so a pick can set position_gl directly.
            for (i in 1..items.size) popupMenu.getMenu().add(0,i-1, 0, titles[i-1])

            popupMenu.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {

                    position_gl = item.itemId

                    // While playing, play() moves the pager once the track is prepared; otherwise
                    // only the pager moves.
                    if(nowPlaying) play() else changebackground()

                    return false
                }
            })

            popupMenu.show()

        }

        // Start the SDK asynchronously
        val listener = OnInitializationCompleteListener { status -> }
        // The empty listener means nothing waits for initialization; the ad request below is made
        // right away.
        MobileAds.initialize(this, listener)

        // Register the test devices that get test ads
        val testDeviceIds = Arrays.asList("YOUR_TEST_DEVICE_ID")
        val configuration =
                RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
        MobileAds.setRequestConfiguration(configuration)

        mAdView = findViewById(R.id.adView)
        var adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        mAdView.adListener = object: AdListener() {
            override fun onAdLoaded() {
            }
            override fun onAdFailedToLoad(adError : LoadAdError) {
            }
            override fun onAdOpened() {
            }
            override fun onAdClosed() {
            }
            override fun onAdLeftApplication() {
            }
            override fun onAdClicked() {
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.popup_menu_empty, menu)
        return true
    }
    
    /**
     * Rebuilds the dot row from scratch, one dot per item, with the active dot at position_gl. It
     * must run after every index change that should be shown.
     */
    private fun prepareDots() {
        val dotsContainer = findViewById<LinearLayout>(R.id.dotsContainer)

        if (dotsContainer.childCount > 0) {
            dotsContainer.removeAllViews()
        }

        val imageViews = ArrayList<ImageView>()

        for (i in items.indices) {

            imageViews.add(ImageView(this))

            if (i == position_gl)
                imageViews[i].setImageResource(R.drawable.active_dot)
            else
                imageViews[i].setImageResource(R.drawable.inactive_dot)

            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            )

            params.setMargins(1, 0, 0, 0)
            dotsContainer.addView(imageViews[i], params)
        }
    }

    /**
     * Each call discards the old player and builds a fresh one, so a track change never reuses a
     * prepared or paused player. Errors from resetting an already released player are ignored.
     */
    fun play() {
        try {
            player.reset();
            player.release()
        } catch (e: Exception) {

        }
        player = MediaPlayer()
        player.isLooping = false
        player.setOnErrorListener(object : MediaPlayer.OnErrorListener {
            override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                return false
            }
        })

        // On completion the notification posted by notifyBarto (same id 1234) is removed and the
        // finished player is released. A fresh idle player is kept, and the list advances only
        // while nowPlaying is set.
        player.setOnCompletionListener {
            try {
                val mNotificationManager: NotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                mNotificationManager.cancel(1234)
                player.stop()
                player.reset()
                player.release()
            } catch (e: Exception) {

            }

            player =  MediaPlayer()
            if (nowPlaying) nextplay();
        }


        // Asset names come from the title's place in the full list. For example, a favourite whose
        // title is at index 4 of All_titles loads "5.mp3", the same file the full list uses. With
        // duplicate titles, indexOf picks the first.
        val songname: String = (All_titles.indexOf(titles[position_gl])+1).toString()+".mp3"
        val descriptor = assets.openFd(songname)
        player.setDataSource(
                descriptor.fileDescriptor,
                descriptor.startOffset,
                descriptor.length
        )
        descriptor.close()
        player.isLooping = false

        // Runs once preparation finishes. It starts the sound, then moves the pager to the track
        // and posts the notification; a notification failure does not stop playback. Last, it
        // saves the position under the section key so a later launch without "pos" resumes here.
        player.setOnPreparedListener {

            player.start()

            changebackground()

            try {
                notifyBarto()
            }
            catch (e: Exception){

            }

             val editor = positionPref.edit()

             editor.putInt(razdel, position_gl)

             editor.apply()
        }

        // Preparation is asynchronous, so this returns before the track starts; everything after
        // start lives in the prepared listener.
        player.prepareAsync()

    }

    /**
     * Advances with wraparound: with 3 items, index 2 goes to 0. It does not move the pager
     * itself; the button handler or play()'s prepared callback does.
     */
    fun nextplay(){

        try {
                player.stop()
            } catch (e: Exception) {
             }
            pause = false

            if(position_gl == items.size - 1) position_gl = 0 else position_gl += 1
            if(nowPlaying) play();
            prepareDots()
    }

    fun prevplay(){
            // Steps back with wraparound: index 0 goes to items.size - 1.
            if(position_gl != 0) position_gl -= 1 else position_gl = items.size-1
            changebackground()
            if(nowPlaying) play();
    }

    /**
     * Moves the pager to position_gl. When the page actually changes, the pager reports it through
     * onPageSelected, which redraws the dots and calls play() while nowPlaying is set.
     */
    fun changebackground(){

        findViewById<ViewPager>(R.id.viewPagerImages).setCurrentItem(position_gl)

    }

    /**
     * Posts a plain notification (id 1000) showing the current title. Its tap intent carries only
     * "pos", so the section comes from whatever "razd" the relaunch receives.
     */
    fun notificate() {

        val intent = Intent(this, ActivityPlay::class.java)
        intent.putExtra("pos", position_gl)
        val restart = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val builder = NotificationCompat.Builder(this, getString(R.string.channel_name))
                .setSmallIcon(R.drawable.icon_main)
                .setContentTitle("Сборник стихов")
                .setContentText(titles[position_gl])
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(restart)

        with(NotificationManagerCompat.from(this)) {
            notify(1000, builder.build())
        }
    }

    /**
     * Posts the playback notification (id 1234) with a custom layout. Tapping it relaunches this
     * activity with both the section and the current index, so onCreate reopens the same track.
     */
    fun notifyBarto() {

        val intent = Intent(this, ActivityPlay::class.java)
        intent.putExtra("razd", razdel)
        intent.putExtra("pos", position_gl)
        // With request code 0 and FLAG_UPDATE_CURRENT, each post replaces the extras of the
        // previous pending intent, so the tap always carries the newest position.
        val restart = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)


        var notificationManager : NotificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager;
        var contentView = RemoteViews(
                getPackageName(),
                R.layout.notification_small
        );


        contentView.setTextViewText(R.id.textView, "" + titles[position_gl]);

        contentView.setOnClickPendingIntent(R.id.notifLayout, restart);
        var builder: NotificationCompat.Builder;
        // From Android O a channel is required, so one is created at low importance before
        // building; creating an existing channel again changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var notificationChannel : NotificationChannel =
                    NotificationChannel("com.sbornik.lorvavo", "Сборник стихов", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setDescription("");
            notificationChannel.enableVibration(false);


            notificationManager.createNotificationChannel(notificationChannel);
            builder = NotificationCompat.Builder(this, "com.sbornik.lorvavo")
                    .setCustomContentView(contentView)
                    .setSmallIcon(R.drawable.icon_main)
                    .setContentIntent(restart)
                    .setContentTitle("СБОРНИК СТИХОВ")
                    .setContentText(titles[position_gl])


        } else {
            builder = NotificationCompat.Builder(this, "com.barto.lorvavo")
                    .setSmallIcon(R.drawable.icon_main)
                    .setCustomContentView(contentView)
                    .setContentIntent(restart)
                    .setContentTitle("СБОРНИК СТИХОВ")
                    .setContentText(titles[position_gl])


        }

        notificationManager.notify(1234, builder.build());
    }

    companion object {
        /**
         * Index into items and titles for the current page and track. It lives in the companion
         * object, so it is shared by every instance of this activity while the process lives.
         */
        var position_gl = 0
    }

}
