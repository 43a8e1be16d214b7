/*
 * Backs a pager of TextFragment pages, one per entry in items, each built from the item, the title
 * at the same position and the shared razdel string.
 */
package com.lorvavo.uspenskiiappfree.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.lorvavo.uspenskiiappfree.TextFragment

class TextFragmentAdapter(
    supportFragmentManager: FragmentManager,
    context: Context,
    items: List<String>,
    titles: List<String>,
    razdel: String
) : FragmentStatePagerAdapter(supportFragmentManager) {
    var context = context
    var items = items
    /**
     * titles needs at least items.size entries, because getCount counts items only.
     */
    var titles = titles
    var razdel = razdel
    override fun getItem(position: Int): Fragment {
        return TextFragment.newInstance(items[position], titles[position], razdel)
    }
    override fun getCount(): Int {
        return items.size
    }
}
