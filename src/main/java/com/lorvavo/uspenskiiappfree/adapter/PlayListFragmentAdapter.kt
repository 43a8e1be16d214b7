/*
 * Backs a pager of PlayFragment pages, one per entry in items, and pairs each page with the title
 * at the same position.
 */
package com.lorvavo.uspenskiiappfree.adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.lorvavo.uspenskiiappfree.PlayFragment

class PlayListFragmentAdapter(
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

    override fun getItem(position: Int): Fragment {
        // Looks up the string array resource named "items" on every call. The title's index in
        // that array plus one is passed on: index 2 gives 3, and a missing title gives 0.
        val items_list = context.resources.getStringArray(context.resources.getIdentifier("items", "array", context.packageName))
        return PlayFragment.newInstance(items[position], titles[position], items_list.indexOf(titles[position])+1)
    }
    override fun getCount(): Int {
        return items.size
    }
}
