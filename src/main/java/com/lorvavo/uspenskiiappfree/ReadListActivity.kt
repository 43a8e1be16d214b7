/*
 * Shows a grid of six authors. onCreate clears the shared BartoAppFree.itemsList and refills it
 * with MainMenuItem entries, each holding a key, a display name and a picture. It then gives a
 * copy of that list to MainMenuAdapter for the GridView. The back icon behaves like the system
 * back action, and the screen is kept awake.
 */
package com.lorvavo.uspenskiiappfree

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.GridView
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.lorvavo.uspenskiiappfree.adapter.MainMenuAdapter
import com.lorvavo.uspenskiiappfree.fragment.MainMenuItem

class ReadListActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.readlist_activity)

        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Calls the superclass implementation directly, bypassing any override in this
                // class.
                super@ReadListActivity.onBackPressed()
            }
        })

        // The display stays on only while this activity's window is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val grid = findViewById<GridView>(R.id.gridview)
        // Clearing first means a recreated activity, for example after rotation, does not append a
        // second set of six entries.
        BartoAppFree.itemsList.clear()

        BartoAppFree.itemsList.add(
            MainMenuItem(
                "barto",
                "Барто",
                R.drawable.barto
            )
        )
        BartoAppFree.itemsList.add(
            MainMenuItem(
                "marshak",
                "Маршак",
                R.drawable.marshak
            )
        )
        BartoAppFree.itemsList.add(
            MainMenuItem(
                "uspenskii",
                "Успенский",
                R.drawable.uspenskii
            )
        )

        BartoAppFree.itemsList.add(
            MainMenuItem(
                "mihalkov",
                "Михалков",
                R.drawable.mihalkov
            )
        )
        BartoAppFree.itemsList.add(
            MainMenuItem(
                "suteev",
                "Сутеев",
                R.drawable.suteev
            )
        )
        BartoAppFree.itemsList.add(
            MainMenuItem(
                "blaginina",
                "Благинина",
                R.drawable.blaginina
            )
        )
        // toList() makes a snapshot, so later changes to the shared list do not reach this
        // adapter.
        val adapter = MainMenuAdapter(this, BartoAppFree.itemsList.toList())
        grid.adapter = adapter
    }
}
