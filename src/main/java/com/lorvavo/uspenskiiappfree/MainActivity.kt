/*
 * A Fragment, not an activity, that builds the main menu grid. Each time its view is created, it
 * clears the process-wide BartoAppFree.itemsList, adds four fixed items and hands a copy of the
 * list to MainMenuAdapter. When the fragment is destroyed, it starts ExitActivity.
 */
package com.lorvavo.uspenskiiappfree

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.lorvavo.uspenskiiappfree.adapter.MainMenuAdapter
import com.lorvavo.uspenskiiappfree.fragment.MainMenuItem

class MainActivity : Fragment() {

    // ----------------------
    // LifeCycle
    //-----------------------
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val v = inflater.inflate(R.layout.mainmenu, container, false)

        val gridView = v.findViewById<GridView>(R.id.gridview)

        //---Init model---
        BartoAppFree.itemsList.clear()
        // The order of these add calls is the order the tiles appear in the grid.
        val audio = MainMenuItem("audio", "АУДИОСТИХИ", R.drawable.music_player)
        BartoAppFree.itemsList.add(audio)
        val favs = MainMenuItem("favs", "ИЗБРАННОЕ", R.drawable.lace)
        BartoAppFree.itemsList.add(favs)
        val learning = MainMenuItem("learning", "ЧИТАЕМ ДЕТЯМ", R.drawable.learning)
        BartoAppFree.itemsList.add(learning)
        val read = MainMenuItem("read", "ЧИТАЕМ ПО СЛОГАМ", R.drawable.open_book)
        BartoAppFree.itemsList.add(read)

        var adapter: MainMenuAdapter? = null
        // If the fragment has no context, adapter stays null and the grid is shown with no
        // adapter.
        context?.let {
            // toList() passes a new list, so a later clear of itemsList does not change the data
            // this adapter holds.
            adapter = MainMenuAdapter(
                it, BartoAppFree.itemsList.toList()
            )
        }
        gridView.adapter = adapter


        return v
    }

    override fun onDestroy() {

        // This runs on every destruction of the fragment, so ExitActivity is started whenever the
        // fragment is torn down, not only when the user leaves.
        val intent = Intent(context!!, ExitActivity::class.java)
        ContextCompat.startActivity(context!!, intent, null)

        super.onDestroy()
    }
}
