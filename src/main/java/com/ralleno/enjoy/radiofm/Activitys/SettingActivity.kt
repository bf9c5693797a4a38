/*
 * Offers settings actions: opening the sleep timer screen, sharing a text link through the system
 * chooser, and rating the app in the store. The toolbar Home button closes the screen.
 */
package com.ralleno.enjoy.radiofm.Activitys

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.ralleno.enjoy.radiofm.R
import com.ralleno.enjoy.radiofm.Utils.Constants
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        setSupportActionBar(setting_tool)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        sleep_mode.setOnClickListener(this)
        share.setOnClickListener(this)
        rate_us.setOnClickListener(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish()
        }
        return true
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.sleep_mode -> {
                startActivity(Intent(this, CountDownTimerActivity::class.java))
            }
            R.id.share -> {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                val SHARE_TEXT = Constants.SHARE_TEXT
                // The shared text is the SHARE_TEXT constant with this app's package name
                // appended.
                intent.putExtra(Intent.EXTRA_TEXT, SHARE_TEXT+applicationContext.packageName)
                startActivity(Intent.createChooser(intent, "Share link using"))
            }
            R.id.rate_us -> {
                showMarket(this)
            }
        }
    }

    fun showMarket(context: Activity?) {
        if (context == null) return
        val appPackageName = context.packageName
        try {
            val intent = context.packageManager
                    .getLaunchIntentForPackage("com.android.vending")
            // If the store app is not installed, getLaunchIntentForPackage gives null and the !!
            // throws. That exception, like any other raised in this block, falls through to the
            // web link below.
            intent!!.component = ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity")
            intent.data = Uri.parse("market://details?id=$appPackageName")
            context.startActivity(intent)
        } catch (anfe: Exception) {
            context.startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
        }

    }
}
