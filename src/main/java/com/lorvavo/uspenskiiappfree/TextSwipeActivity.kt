/*
 * Shows a set of string-array texts as swipeable pages, with a row of position dots and a banner
 * ad. onCreate reads the required "razd" extra, loads the matching text and title arrays into
 * items and titles, and hands them to TextFragmentAdapter for the ViewPager. The activity listens
 * to its own pager, so each page selection runs onPageSelected, which updates custom_position and
 * rebuilds the dots through prepareDots. The arrow buttons move the pager one page at a time, and
 * the ad is requested at the end of onCreate.
 */
package com.lorvavo.uspenskiiappfree

import android.content.res.Resources
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.lorvavo.uspenskiiappfree.adapter.TextFragmentAdapter
import com.lorvavo.uspenskiiappfree.helper.ZoomOutPageTransformer

import java.util.Arrays

class TextSwipeActivity: AppCompatActivity(), ViewPager.OnPageChangeListener, AdsDialog.NoticeDialogListener {
    lateinit var mAdView : AdView
    var current_position = 0
    var custom_position = 0
    /**
     * Starts as a blank activity instance and is replaced by this in onCreate; prepareDots creates
     * its dot views with it, so dots must not be built before onCreate has run.
     */
    var activity_context : AppCompatActivity = AppCompatActivity()
    private var razdel:String = ""
    private var items = mutableListOf<String>()
    private var titles = mutableListOf<String>()

    override fun onPageSelected(position: Int) {
        // The stored position falls back to 0 only when the value already held exceeds items.size;
        // otherwise it takes the selected page, so selecting page 3 stores 3 and marks the fourth
        // dot active.
        custom_position = if (custom_position > items.size) {
            0
        } else {
            position
        }
        prepareDots(custom_position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.swipetext_main)
        activity_context = this
        // If the launching intent lacks "razd", the !! throws and the activity fails to start.
        razdel = intent.getStringExtra("razd")!!
        val res:Resources = resources
        val viewPager:ViewPager = findViewById(R.id.viewPagerText)
        val nextSlideButton = findViewById<ImageView>(R.id.buttonNextText)
        val prevSlideButton = findViewById<ImageView>(R.id.button2)
        val layout:RelativeLayout = findViewById(R.id.mainlayout)

        when (razdel) {
            "read" -> {
                val texts = resources.getStringArray(R.array.read_texts)
                val titls = resources.getStringArray(R.array.read_items)
                items = mutableListOf()
                items.addAll(texts)
                titles = mutableListOf()
                titles.addAll(titls.toList())
            }
            else -> {
                // Array ids are resolved by name at runtime, so razdel "poems" looks up
                // poems_texts and poems_items; an unknown name yields id 0 and getStringArray
                // throws Resources.NotFoundException.
                val texts =  res.getStringArray(res.getIdentifier("${razdel}_texts", "array", packageName))
                val titls =  res.getStringArray(res.getIdentifier("${razdel}_items", "array", packageName))
                items = mutableListOf()
                items.addAll(texts)
                titles = mutableListOf()
                titles.addAll(titls.toList())
            }
        }


        val adapter = TextFragmentAdapter(supportFragmentManager, this, items,titles, razdel)
        viewPager.adapter = adapter
        // Registering this activity as the listener is what drives the dot rebuild in
        // onPageSelected.
        viewPager.addOnPageChangeListener(this)
        viewPager.setPageTransformer(true, ZoomOutPageTransformer())

        // ViewPager clamps the requested index to the adapter range, so next on the last page or
        // previous on the first leaves the page unchanged.
        nextSlideButton.setOnClickListener {
            viewPager.currentItem = viewPager.currentItem+1
        }

        prevSlideButton.setOnClickListener {
            viewPager.currentItem = viewPager.currentItem-1
        }


//---доюавление баннера
        //initialisation
        MobileAds.initialize(this) {}

        //for test
       val testDeviceIds = Arrays
            .asList("82CE59F2AEDBC0D6A01524D02153939F")
        val configuration =
            RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build()
        // The test-device configuration is applied before loadAd so that the request below is made
        // under it.
        MobileAds.setRequestConfiguration(configuration)
        mAdView = findViewById(R.id.adView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        mAdView.setAdListener(object: AdListener() {
            override fun onAdLoaded() {
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
            }

            override fun onAdOpened() {
            }

            override fun onAdClicked() {
            }

            override fun onAdLeftApplication() {
            }

            override fun onAdClosed() {
            }
        })

    }


    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onDialogPositiveClick(dialog: DialogFragment) {

    }

    private fun prepareDots(currentSlidePosition:Int) {

        val dotsLayout:LinearLayout = findViewById(R.id.dotsContainer)

        // Each call discards the old dots and rebuilds the whole row, leaving items.size dots in
        // the container.
        if (dotsLayout.childCount > 0) {
            dotsLayout.removeAllViews()
        }

        val dots =  ArrayList<ImageView>()
        var i = 0
        while (i < items.size) {

            dots.add(ImageView(activity_context))

            // Only the dot whose index equals currentSlidePosition gets the active drawable; a
            // position outside 0 until items.size leaves every dot inactive.
            if (i == currentSlidePosition) {
                dots[i].setImageResource(R.drawable.active_dot)
            } else {
                dots[i].setImageResource(R.drawable.inactive_dot)
            }

            // Set Layout Params
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Margins are in pixels: 2 px on each side puts adjacent dots 4 px apart.
            lp.setMargins(2, 0, 2, 0)

            dotsLayout.addView(dots[i], lp)

            i++


        }

    }
}
