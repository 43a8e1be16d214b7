/*
 * Supplies list rows for MainMenuItem entries, each row showing the item's image and upper-cased
 * name and opening that item's store page when tapped. getView inflates a new row on every call
 * instead of reusing convertView. The click handler tries a market: link first, then a web store
 * link, and shows a toast if neither can be opened.
 */
package com.lorvavo.uspenskiiappfree.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.lorvavo.uspenskiiappfree.R
import com.lorvavo.uspenskiiappfree.fragment.MainMenuItem

class ExitAdapter(context: Context, items: ArrayList<MainMenuItem>) : BaseAdapter() {
    var itemsList = items
    /**
     * This property is nullable but is set from the constructor, and getView asserts it with !! at
     * every use.
     */
    var context: Context? = context

    override fun getCount(): Int {
        return itemsList.size
    }

    override fun getItem(position: Int): Any {
        return itemsList[position]
    }
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        // The item's image and name are asserted non-null below, so an item missing either one
        // throws when its row is drawn.
        var item = itemsList[position]

        var inflator =
            context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var itemView = inflator.inflate(R.layout.exititem, null)

        var image = itemView.findViewById<ImageView>(R.id.imgView1)
        image.setImageResource(item.image!!)

        var itemName = itemView.findViewById<TextView>(R.id.textView2)
        itemName.text = item.name!!.toUpperCase()
        itemView.findViewById<TextView>(R.id.textView2).setTextColor(Color.parseColor("#000033"))


        itemView.findViewById<RelativeLayout>(R.id.gadjetLayout).setOnClickListener {
            val uri: Uri = Uri.parse("market://details?id=" + itemsList[position].kod)
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            // NO_HISTORY keeps the store screen out of the back stack, and MULTIPLE_TASK with
            // NEW_DOCUMENT opens it as a separate document task.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
            // resolveActivity returns null when no installed app handles the URI, and that null is
            // what sends control to the web fallback.
            if (goToMarket.resolveActivity(context!!.packageManager) != null) {
                ContextCompat.startActivity(context!!, goToMarket, null)
         } else {
                val goToMarket2 = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + itemsList[position].kod)
                )
                if (goToMarket2.resolveActivity(context!!.packageManager) != null) {
                    ContextCompat.startActivity(context!!, goToMarket2, null)
                } else {
                    Toast.makeText(context!!, "Установите Google Play для установки", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }


        return itemView
    }

}
