/*
 * Main screen that swaps fragments in one container as bottom-navigation items are chosen,
 * starting with the menu fragment and setting the screen title to match each tab. onCreate also
 * starts a country-code request whose reply goes to CountryCodeHandler along with the shared
 * ContextHolder. On every resume it schedules two reminder broadcasts to AlertReceiver unless
 * notifications are switched off. Pressing back sends the user to the home screen instead of
 * closing the activity.
 */
package com.nortevel.base.learningapp

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.menu.MenuFragment
import app.feature.FeatureFragment
import app.glossary.GlossaryFragment
import app.content.builder.ContextHolder
import app.content.builder.CountryCodeHandler
import app.settings.options.OptionsFragment
import com.nortevel.base.learningapp.Notification.AlertReceiver
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.simplestock.julian.aktienapp.R
import java.util.Calendar

class MainActivity : AppCompatActivity() {
    /**
     * Created once, so returning to the glossary tab reuses this instance while every other tab
     * gets a new fragment each time.
     */
    val glossaryFragment: Fragment = GlossaryFragment()
    lateinit var countryCodeLoader: ContextHolder

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        title =
                getString(R.string.header_mainview)
        showFragment(MenuFragment())

        val bottomNav =
                findViewById(R.id.bottomnav) as BottomNavigationView

        // The listener returns showFragment's result: true lets the tapped item show as selected,
        // while an unknown id gives a null fragment, false, and no change.
        bottomNav.setOnNavigationItemSelectedListener { item ->
            val fragment: Fragment?
            when (item.itemId) {
                R.id.action_feature -> {
                    fragment = FeatureFragment()
                    setTitle(R.string.functions)
                }

                R.id.action_home -> {
                    fragment = MenuFragment()
                    setTitle(R.string.header_mainview)
                }

                R.id.action_option -> {
                    fragment = OptionsFragment()
                    setTitle(R.string.options)
                }

                R.id.action_glossary -> {
                    fragment = glossaryFragment
                    setTitle(R.string.glossary)
                }

                else -> fragment = null
            }
            showFragmentInActivity(this@MainActivity, fragment)
        }

        countryCodeLoader = ContextHolder(getApplicationContext())
        // Uses the holder's own request sender and context, and passes the holder to
        // CountryCodeHandler so the response can be handled with it.
        countryCodeLoader.requestSender.fetchObject("https://iplist.cc/api", countryCodeLoader.context, CountryCodeHandler(countryCodeLoader))
    }

    public override fun onResume() {
        super.onResume()

        // Defaults to true, so reminders are scheduled until the setting is explicitly stored as
        // false.
        if (applicationContext.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).getBoolean("NotificationON", true)) {
            // reminder in one day
            val alarmManager = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(applicationContext, AlertReceiver::class.java)
            // Request codes 1 and 2 keep the two pending intents apart. Each resume rebuilds
            // matching intents with the same codes, so setExact replaces the earlier alarms and
            // the reminders move to 24 hours (1440 min) and 72 hours (4320 min) after the latest
            // resume.
            val pending = PendingIntent.getBroadcast(applicationContext, 1, intent, 0)
            var date = Calendar.getInstance()
            date.add(Calendar.MINUTE, 1440)
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, date.getTime().time, pending)
            // reminder in three days
            val alarmManager2 = applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent2 = Intent(applicationContext, AlertReceiver::class.java)
            val pending2 = PendingIntent.getBroadcast(applicationContext, 2, intent2, 0)
            var date2 = Calendar.getInstance()
            date2.add(Calendar.MINUTE, 4320)
            alarmManager2.setExact(AlarmManager.RTC_WAKEUP, date2.getTime().time, pending2)
        }
    }

    /**
     * super is not called, so the activity is not finished; the home launcher comes to the front
     * and the app goes to the background.
     */
    public override fun onBackPressed() {
        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.addCategory(Intent.CATEGORY_HOME)
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(startMain)
    }

    /**
     * replace removes whatever fragment is in fragment_container, and commit schedules the change
     * rather than running it at once; a null fragment leaves the container untouched and returns
     * false.
     */
    fun showFragment(fragment: Fragment?): Boolean {
        var transaction: FragmentTransaction
        if (fragment != null) {
            transaction = supportFragmentManager.beginTransaction()
            transaction.replace(
                R.id.fragment_container,
                fragment,
                null
            )
            transaction.commit()
            return true
        }
        return false
    }

    companion object {
        /**
         * Only forwards to the given activity's showFragment.
         */
        fun showFragmentInActivity(
            activity: MainActivity,
            fragment: Fragment?
        ): Boolean {
            return activity.showFragment(fragment)
        }
    }

}
