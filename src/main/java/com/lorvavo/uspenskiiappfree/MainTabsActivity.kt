/*
 * Shows the launcher's two tabs: it inflates main_tabs and gives its ViewPager a MainTabsAdapter
 * built on the support fragment manager, and that adapter supplies the tab fragments.
 */
package com.lorvavo.uspenskiiappfree

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.lorvavo.uspenskiiappfree.adapter.MainTabsAdapter

/**
 * Launcher screen: the "Разделы" and "Игры" tabs of MainTabsAdapter under a PagerTabStrip.
 */
class MainTabsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_tabs)
        findViewById<ViewPager>(R.id.pager).adapter = MainTabsAdapter(supportFragmentManager)
    }
}
