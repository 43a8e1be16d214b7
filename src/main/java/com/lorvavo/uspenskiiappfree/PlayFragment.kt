/*
 * Shows one page of a paged list: a title, a text and a slideshow of drawables named
 * "t<image>_<n>" that advances every three seconds, and tapping swaps the slideshow for the text
 * and back. A star toggles this page's entry in a semicolon-separated "favs" string kept in
 * SharedPreferences, and another button opens the store's developer page. The slideshow runs on
 * the java.util.Timer held in _timer. onActivityCreated and onResume install a new timer, and the
 * pause, hide and destroy callbacks cancel it. Each tick calls ontimerevent on the timer's thread,
 * and that method posts the image load to the UI thread.
 */
package com.lorvavo.uspenskiiappfree

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.squareup.picasso.Picasso
import es.dmoral.toasty.Toasty
import java.util.Timer
import java.util.TimerTask

class PlayFragment : Fragment() {

    /**
     * Slide index n in the drawable name. ontimerevent sets it to -1 on wrap-around so its next
     * increment gives 0.
     */
    var curImg = 0
    var fav = false
    /**
     * Assigned in onActivityCreated, which must run before the star's click listener reads it.
     */
    lateinit var pref : SharedPreferences

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.playlistitemfragment, container, false)
    }

    /**
     * The "image" argument as text. It builds drawable names, is compared with
     * ActivityPlay.position_gl + 1, and minus one it is the favourites key: image 4 is stored as
     * "3".
     */
    var imgType = ""

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        pref = activity!!.getSharedPreferences(getString(R.string.bartopref), Context.MODE_PRIVATE)

        // getString throws ClassCastException if "favs" holds a non-string value; this falls back
        // to no favourites.
        val favs = try {pref.getString("favs", "")} catch (e : Exception) {""}
        // For example, "2;5" becomes ["2", "5"].
        val favsList = favs.toString().split(";").toMutableList()

        // A cancelled Timer rejects new tasks, so the old one is stopped and a fresh one is
        // created.
        _timer.cancel()
        _timer.purge()
        _timer = Timer()

        view!!.findViewById<TextView>(R.id.titleSong).text = arguments!!.getString("title")
        view!!.findViewById<TextView>(R.id.textSong).text = arguments!!.getString("txt")
        view!!.findViewById<ScrollView>(R.id.textScroll).visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.imgViewGallery).visibility = View.VISIBLE
        imgType = arguments!!.getInt("image").toString()
        // getIdentifier returns 0 when no such drawable exists. Image 3 starts at "t3_0".
        val curImgId = context!!.resources.getIdentifier("t${imgType}_$curImg", "drawable", activity?.packageName)
        Picasso.get().load(curImgId).into(view!!.findViewById<ImageView>(R.id.imgViewGallery))

        // Only one of the image and the text is visible at a time, and each tap hands over to the
        // other.
        view!!.findViewById<ImageView>(R.id.imgViewGallery).setOnClickListener { view!!.findViewById<ScrollView>(R.id.textScroll).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.imgViewGallery).visibility = View.GONE }
        view!!.findViewById<TextView>(R.id.textSong).setOnClickListener {  view!!.findViewById<ScrollView>(R.id.textScroll).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.imgViewGallery).visibility = View.VISIBLE }

        if (favsList.contains((imgType.toInt()-1).toString()))
            view!!.findViewById<ImageView>(R.id.star).setImageResource(R.drawable.star_check)
        else
            view!!.findViewById<ImageView>(R.id.star).setImageResource(R.drawable.star)
        // The toggle removes the first matching entry or appends one, then writes the joined list
        // asynchronously with apply(). For example, "1;3" toggled for image 4 becomes "1;3;3".
        view!!.findViewById<ImageView>(R.id.star).setOnClickListener {
            // Another page may have changed the favourites since this page read them.
            favsList.clear()
            favsList.addAll(pref.getString("favs", "").toString().split(";"))
            val fav = (imgType.toInt()-1).toString()
            if (favsList.contains(fav))
            {
                favsList.remove(fav)
                view!!.findViewById<ImageView>(R.id.star).setImageResource(R.drawable.star)
                Toasty.info(context!!, "Удалено из избранного", Toast.LENGTH_SHORT, true).show()
            }
            else {
                favsList.add(fav)
                view!!.findViewById<ImageView>(R.id.star).setImageResource(R.drawable.star_check)
                Toasty.info(context!!, "Добавлено в избранное", Toast.LENGTH_SHORT, true).show()
            }
            val favStr = favsList.joinToString(";")
            val editor = pref.edit()
            editor.putString("favs", favStr)
            editor.apply()
        }

        // Tries the store app's market URI first. If no app handles it, ActivityNotFoundException
        // sends the user to the web URL instead.
        view!!.findViewById<ImageView>(R.id.googleplay).setOnClickListener {
            try {
                startActivity(Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://dev?id=DEVELOPER_ID")
                ))
            } catch (anfe: ActivityNotFoundException) {
                startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"))
                )
            }
        }

            // The first tick comes after 3 s and then one every 3 s, on the timer's background
            // thread.
            _timer.scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    ontimerevent()
                }
            }, 3000, 3000)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDetach() {
        // Every teardown callback stops the slideshow. onActivityCreated and onResume start a new timer.
        _timer.cancel()
        _timer.purge()
        super.onDetach()
    }

    companion object {

        /**
         * The argument keys must match those read in onActivityCreated.
         */
        fun newInstance(txt : String, title : String, image : Int): Fragment {
            val fragment = PlayFragment()
            val args = Bundle()
            args.putString("txt", txt)
            args.putString("title", title)
            args.putInt("image", image)
            fragment.arguments = args

            return fragment
        }
    }

    var _timer = Timer()

    /**
     * With slides t3_0 to t3_2, successive ticks load 1 and 2. At n = 3 the drawable is missing,
     * so curImg becomes -1 and nothing loads, and the next tick loads 0. The same reset happens
     * while another page is current.
     */
    fun ontimerevent()
    {
        if (activity == null) return
        curImg++
        val curImgId = resources.getIdentifier("t${imgType}_$curImg", "drawable", activity?.packageName)
        // Restart the slideshow when the next image is missing or another page is shown
        if ((curImgId == 0) || ((ActivityPlay.position_gl + 1).toString() != imgType))
            curImg = -1
        else {
            try {
                // Picasso's into() must run on the main thread, and this method runs on the Timer
                // thread.
                activity?.runOnUiThread(object : Runnable {
                    override fun run() {
                        // The page's view may be gone by the time this runs.
                        Picasso.get().load(curImgId).into(view?.findViewById<ImageView>(R.id.imgViewGallery) ?: return)
                    }
                })
            } catch (e: Exception) {
                Picasso.get().load(curImgId).into(view!!.findViewById<ImageView>(R.id.imgViewGallery))
            }
        }
    }

    override fun onDestroy() {
        _timer.cancel()
        _timer.purge()
        super.onDestroy()
    }
    override fun onPause() {
        _timer.cancel()
        _timer.purge()
        super.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        _timer.cancel()
        _timer.purge()
        super.onHiddenChanged(hidden)
    }

    override fun onDestroyView() {
        _timer.cancel()
        _timer.purge()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // onPause cancelled the timer, so the slideshow goes on with a new one.
        _timer.cancel()
        _timer = Timer()
        _timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                ontimerevent()
            }
        }, 3000, 3000)
    }
}
