/*
 * Shows a dialog whose only control is a "done" image, and tapping it dismisses the dialog. The
 * host activity must implement NoticeDialogListener, because onAttach casts the activity to it.
 * The listener is told about both dismiss() and onDestroy(), so a dialog closed with the done
 * image reports to its host twice. Instances are meant to come from newInstance, which puts a
 * "content" string into the fragment arguments.
 */
package com.lorvavo.uspenskiiappfree

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment

class AdsDialog : DialogFragment() {

    /**
     * Null until onAttach assigns the host activity, so the safe calls below do nothing before
     * attachment.
     */
    var mListener: NoticeDialogListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.adsdialog, container, false)

        val doneBtn = view.findViewById<ImageView>(R.id.done)

        doneBtn.setOnClickListener{
            dismiss()
        }

        return view

    }


    interface NoticeDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment)
    }

    /**
     * The listener is notified before super.dismiss(), while the dialog is still attached.
     */
    override fun dismiss() {
        mListener?.onDialogPositiveClick(this)
        super.dismiss()
    }

    /**
     * This fires again after a dismiss(), and also when the dialog is destroyed without one, for
     * example when its host is torn down.
     */
    override fun onDestroy() {
        mListener?.onDialogPositiveClick(this)
        super.onDestroy()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast throws when the host does not implement the interface, and it is rethrown
            // with the activity's name in the message.
            mListener = activity as NoticeDialogListener
        } catch (e: ClassCastException) {
            // The activity doesn't implement the interface, throw exception
            throw ClassCastException(activity.toString() + " must implement NoticeDialogListener")
        }

    }

    override fun onStart() {
        super.onStart()

    }

    companion object {

        /**
         * Arguments survive fragment recreation, unlike constructor parameters, and the value is
         * stored under the key "content".
         */
        fun newInstance(content: String): AdsDialog {
            val fragment = AdsDialog()
            val args = Bundle()
            args.putString("content", content)
            fragment.arguments = args
            return fragment
        }
    }
}
