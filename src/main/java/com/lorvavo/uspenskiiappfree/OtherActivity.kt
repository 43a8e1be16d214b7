/*
 * Fills a launcher tab with a grid of apps. The fragment inflates mainmenu and binds its GridView
 * to an ExitAdapter over the companion list, so what the grid shows and what a tap acts on both
 * come from apps.
 */
package com.lorvavo.uspenskiiappfree

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView

import androidx.fragment.app.Fragment

import com.lorvavo.uspenskiiappfree.adapter.ExitAdapter
import com.lorvavo.uspenskiiappfree.fragment.MainMenuItem

/**
 * A Fragment despite its name: the "Игры" tab, a grid of the developer's apps.
 */
class OtherActivity : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.mainmenu, container, false)
        // requireContext succeeds here because onCreateView runs only while the fragment is
        // attached.
        v.findViewById<GridView>(R.id.gridview).adapter = ExitAdapter(requireContext(), apps)
        return v
    }

    /**
     * The order of the list is the order of the grid cells; the tests expect the same two entries
     * in the same order on the exit screen.
     */
    companion object {
        /**
         * The developer's apps by store id, shown here and on the exit screen.
         */
        val apps = arrayListOf(
            MainMenuItem("com.lorvavo.UspenskiiAppfree", "Успенский", R.drawable.uspenskii),
            MainMenuItem("com.lorvavo.bartoappfree", "Барто", R.drawable.barto)
        )
    }
}
