/*
 * Runs once per process start. It resets a boolean preference to false, using the string
 * R.string.bartopref as both the preferences file name and the key. It also holds the menu item
 * list that the main menu fragment shares across the process.
 */
package com.lorvavo.uspenskiiappfree

import android.app.Application
import android.content.Context

import com.lorvavo.uspenskiiappfree.fragment.MainMenuItem

class BartoAppFree : Application() {

    //---Items List---
    companion object {
        /**
         * This list is process-wide and mutable, and MainActivity clears and refills it every time
         * its view is created.
         */
        var itemsList: MutableList<MainMenuItem> = mutableListOf()
    }

    private var sInstance: Context? = null

    override fun onCreate() {
        super.onCreate()
        sInstance = this

        //--Editor and data init--
        val mypref = getString(R.string.bartopref)
        val shared = getSharedPreferences(mypref, Context.MODE_PRIVATE)
        val editor = shared.edit()
        editor.putBoolean(mypref, false)
        editor.apply()

    }

    /**
     * Returns null until onCreate has run.
     */
    val instance: Context?
        get() = sInstance



}
