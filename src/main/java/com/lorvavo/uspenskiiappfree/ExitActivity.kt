package com.lorvavo.uspenskiiappfree

import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.lorvavo.uspenskiiappfree.adapter.ExitAdapter
import com.lorvavo.uspenskiiappfree.fragment.MainMenuItem

import kotlin.system.exitProcess

class ExitActivity : AppCompatActivity() {

    private lateinit var exitBtn: Button
    private lateinit var backBtn: Button
    private lateinit var backView: ImageView
    private lateinit var ocenkaBtn: Button
    private lateinit var allappsBtn: Button
    private lateinit var gridView: GridView
    private lateinit var vkBtn: ImageView
    private lateinit var instBtn: ImageView


    //---Create Activity---
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before the findViewById calls below, or the lateinit views cannot
        // be bound.
        setContentView(R.layout.exit_activity)

        // GridView
        gridView = findViewById(R.id.gridview)

        // Side Menu btns
        backBtn = findViewById(R.id.backBtn)
        exitBtn = findViewById(R.id.exitBtn)
        backView = findViewById(R.id.back)

        // Find the views for additional menu buttons
        ocenkaBtn = findViewById(R.id.ocenkaBtn)
        allappsBtn = findViewById(R.id.allappsBtn)

        // Find the views for imagebuttons
        vkBtn = findViewById(R.id.vkBtn)
        instBtn = findViewById(R.id.instBtn)


        //Back Btn Listener setting
        backBtn.setOnClickListener {
            // No intent flags are set and finish() is not called, so this activity stays under the
            // new MainTabsActivity.
            val intent = Intent(this@ExitActivity, MainTabsActivity::class.java)
            ContextCompat.startActivity(this@ExitActivity, intent, null)
        }

        // Does the same as backBtn, so either control returns to the tabs screen.
        backView.setOnClickListener {
            val intent = Intent(this@ExitActivity, MainTabsActivity::class.java)
            ContextCompat.startActivity(this@ExitActivity, intent, null)
        }

        ocenkaBtn.setOnClickListener {


            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (anfe: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }

        }

        allappsBtn.setOnClickListener {


            try {
                // The same store-app-then-web fallback is used for the developer page.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=DEVELOPER_ID")))
            } catch (anfe: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")))
            }

        }

        vkBtn.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.example/appstudio")))
        }

        instBtn.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://instagram.example/appstudio/")))
        }

        // Exit btn listener
        exitBtn.setOnClickListener {


            // Writes false under the key that BartoAppFree.onCreate also sets to false, so the
            // flag reads false both after exit and on the next launch.
            val mypref = getString(R.string.bartopref)
            val shared = getSharedPreferences(mypref, Context.MODE_PRIVATE)
            val editor = shared.edit()
            editor.putBoolean(mypref, false)
            editor.apply()


            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // cancel removes only the notification that was posted with this same id.
            notificationManager.cancel(1234)

            // The task is moved to the background first, and then exitProcess ends the whole
            // process, including other activities in it.
            this@ExitActivity.moveTaskToBack(true)
            exitProcess(-1)


        }
        // The grid reads the list held in OtherActivity's companion at the moment this screen is
        // created.
        gridView.adapter = ExitAdapter(this, OtherActivity.apps)



    }

    override fun onDestroy() {

        super.onDestroy()


    }


}
