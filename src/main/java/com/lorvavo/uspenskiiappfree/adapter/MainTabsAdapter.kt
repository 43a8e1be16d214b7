/*
 * Supplies the two pages of a tabbed pager: position 0 gets a new MainActivity instance titled
 * "Разделы", and position 1 gets an OtherActivity instance titled "Игры".
 */
package com.lorvavo.uspenskiiappfree.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.lorvavo.uspenskiiappfree.MainActivity
import com.lorvavo.uspenskiiappfree.OtherActivity

class MainTabsAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                MainActivity()
            }
            1 -> {
                OtherActivity()
            }
            else -> OtherActivity()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            0 -> { "Разделы" }
            1 -> { "Игры" }
            else -> "Игры"
        }
    }

    override fun getCount(): Int {
        // The count is fixed at two, so the else branches above are reached only when called with
        // other positions.
        return 2
    }
}
