/*
 * Shows one text page with its title. newInstance stores txt, title and razdel in the fragment's
 * arguments, and once the view exists onActivityCreated copies txt and title into it.
 */
package com.lorvavo.uspenskiiappfree

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

class TextFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.textlistitemfragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both view and arguments are asserted non-null, so a TextFragment created without
        // newInstance throws here.
        view!!.findViewById<TextView>(R.id.textForSwipe).text = arguments!!.getString("txt")
        view!!.findViewById<TextView>(R.id.titleForSwipe).text = arguments!!.getString("title")
    }

    companion object {
        fun newInstance(txt : String, title : String, razdel: String): Fragment {
            val fragment = TextFragment()
            val args = Bundle()
            args.putString("txt", txt)
            args.putString("title", title)
            args.putString("razdel", razdel)
            fragment.arguments = args
            return fragment
        }
    }

}
