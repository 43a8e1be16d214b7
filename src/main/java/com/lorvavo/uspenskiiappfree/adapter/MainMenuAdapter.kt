/*
 * Feeds main menu entries into a list view and turns a tap on an entry into opening a screen.
 * getCount, getItem and getItemId index straight into itemsList, and the position doubles as the
 * id. getView builds a new row on each call, fills in the image and the upper-cased name, and
 * attaches a click handler that picks the target screen from the entry's kod. The favs entry first
 * reads a stored preference and opens its screen only when that value is long enough.
 */
package com.lorvavo.uspenskiiappfree.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.lorvavo.uspenskiiappfree.ActivityPlay
import com.lorvavo.uspenskiiappfree.R
import com.lorvavo.uspenskiiappfree.ReadListActivity
import com.lorvavo.uspenskiiappfree.TextSwipeActivity
import com.lorvavo.uspenskiiappfree.fragment.MainMenuItem

import es.dmoral.toasty.Toasty

import java.util.Locale

class MainMenuAdapter(context: Context, items: List<MainMenuItem>) : BaseAdapter() {
    var itemsList: List<MainMenuItem> = items
    /**
     * Held as nullable, but every use below unwraps it with !!, so it must stay set for as long as
     * rows are shown or clicked.
     */
    var context: Context? = context

    override fun getCount(): Int {
        return itemsList.count()
    }

    override fun getItem(position: Int): Any {
        return itemsList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val item = itemsList[position]

        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent and convertView is never reused, so every call yields a fresh
        // row; the @SuppressLint above silences the lint warning about this.
        val itemView = inflater.inflate(R.layout.mainmenulistitem, null)
        val itemImage = itemView.findViewById<ImageView>(R.id.imgView1)
        // image is used as a drawable resource id, and image and name must both be non-null or !!
        // throws while the row is built.
        itemImage.setImageResource(item.image!!)
        val itemName = itemView.findViewById<TextView>(R.id.textView2)
        itemName.text = item.name!!.uppercase(Locale.getDefault())

        itemView.findViewById<TextView>(R.id.textView2).setTextColor(Color.parseColor("#000033"))


        itemView.findViewById<RelativeLayout>(R.id.gadjetLayout).setOnClickListener {
            var favs = ""
            // kod is read from itemsList when the tap happens, so if itemsList is replaced after
            // the row is built, the tap follows the new list's entry at that position.
            when (itemsList[position].kod){
                "read" -> {
                    val intent = Intent(context, TextSwipeActivity::class.java)
                    // The razd extra tells the target screen which section to show; the learning
                    // branch sends no extra.
                    intent.putExtra("razd", "read")
                    ContextCompat.startActivity(context!!, intent, null)
                }
                "audio" -> {
                    val intent = Intent(context, ActivityPlay::class.java)
                    intent.putExtra("razd", "audio")
                    ContextCompat.startActivity(context!!, intent, null)
                }
                "learning" -> {
                    val intent = Intent(context, ReadListActivity::class.java)
                    ContextCompat.startActivity(context!!, intent, null)
                }
                "favs" -> {
                    try {
                        val preferences: SharedPreferences =
                            context!!.getSharedPreferences(
                                context!!.getString(R.string.bartopref),
                                Context.MODE_PRIVATE
                            )
                        // If reading the preference throws, favs keeps its initial "" and is
                        // treated as empty below.
                        favs = preferences.getString("favs", "")!!
                    } catch (e: Exception) {
                    }
                    // A stored value shorter than two characters, such as "" or a single
                    // character, counts as no favourites and shows an info toast instead of
                    // opening the player.
                    if (favs.length<2) {
                        Toasty.info(context!!, "У Вас нет избранных стихотворений", Toast.LENGTH_SHORT, true).show()
                    } else {
                    val intent = Intent(context, ActivityPlay::class.java)
                    intent.putExtra("razd", "favs")
                    ContextCompat.startActivity(context!!, intent, null)
                    }
                }
                else -> {
                    val intent = Intent(context, TextSwipeActivity::class.java)
                    // Any other kod is passed through unchanged as razd to the text screen.
                    intent.putExtra("razd", itemsList[position].kod)
                    ContextCompat.startActivity(context!!, intent, null)
                }
            }
        }
        return itemView
    }
}
