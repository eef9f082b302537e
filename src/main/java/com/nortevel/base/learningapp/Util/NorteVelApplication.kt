/*
 * Sets up process-wide services when the app starts: a single banner ad view, a forced light
 * theme, a shared ResultHolder, the mobile ads SDK, and Firebase Remote Config. Remote Config
 * defaults are read from a bundled XML resource into a map, applied, and then remote values are
 * fetched and activated. The one adView is kept on the application and moved into whichever layout
 * calls attachAdView. The ad view is built and its first ad requested before MobileAds.initialize
 * runs.
 */
package com.nortevel.base.learningapp.Util

import android.app.Application
import android.util.Log
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatDelegate

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.simplestock.julian.aktienapp.R

import app.certificate.ResultHolder

import java.io.IOException

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class NorteVelApplication : Application() {

    /*
        Basic Application
        - Ads
        - Remote Config
     */

    var adView: AdView? = null

    /**
     * Runs once per process before any activity, so appHelper and mFirebaseRemoteConfig are set
     * before activities read them.
     */
    override fun onCreate() {
        super.onCreate()

        ads()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        createAppHelper()
        initMobileAds()
        remoteConfig()

    }

    /**
     *  Setup the Ads
     */
    private fun ads() {

        // Built with the application context, so one banner instance can be shared across
        // activities.
        this.adView = AdView(this)
        adView!!.setAdSize(AdSize.BANNER)
        adView!!.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")

        val builder = AdRequest.Builder()
        val adRequest = builder.build()

        adView!!.loadAd(adRequest)

    }

    companion object {
        /**
         * Assigned in createAppHelper during onCreate; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var appHelper: ResultHolder
    }

    /**
     * Returns without doing anything if ads() has not created the view yet; otherwise the banner
     * is moved, since a view can have only one parent.
     */
    fun attachAdView(relativeLayout: RelativeLayout) {
        if (adView == null) {
            return
        }
        // Remove the banner from its previous parent, if any.
        if (adView!!.parent != null) {
            (adView!!.parent as ViewGroup).removeView(adView)
        }

        // Place the banner in the main layout.
        val params = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        // Full width and wrap-content height, pinned to the bottom edge of the given layout.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        adView!!.layoutParams = params
        relativeLayout.addView(adView)
    }

    /**
     *  Create the shared helper instance
     */
    private fun createAppHelper() {
        appHelper = ResultHolder()
    }

    /**
     *  Initialize the mobile ads settings once per process.
     */
    private fun initMobileAds() {
        MobileAds.initialize(this)
    }

    /**
     *  Setup remote Config of Firebase.
     */
    private fun remoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
        // Fetches within one hour of the last successful fetch reuse cached values instead of
        // contacting the server.
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L)
        val configSettings = settingsBuilder.build()
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)

        // Read the default values from the bundled XML resource.
        val defaults = HashMap<String, Any>()
        try {
            val resources = this.resources
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                    "Could not find the resources of the current context while trying to set defaults from an XML.")
            } else {
                // The loop remembers the current tag, stores text under a key or value tag, and
                // commits the pair at each closing entry tag, e.g. an entry with key a and value b
                // yields defaults["a"] = "b".
                val xml = resources.getXml(R.xml.remote_config_default)
                var eventType = xml.eventType
                var tagName: String? = null
                var key: String? = null
                var value: String? = null
                // The parser is closed also when reading it throws.
                try {
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            tagName = xml.name
                        } else if (eventType == XmlPullParser.END_TAG) {
                            if (xml.name == "entry") {
                                // An entry missing either tag is skipped with a warning; a
                                // repeated key overwrites the earlier value.
                                if (key != null && value != null) {
                                    defaults[key] = value
                                } else {
                                    Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.")
                                }
                                key = null
                                value = null
                            }
                            // Cleared at every end tag so whitespace text between tags is not
                            // taken as a key or value.
                            tagName = null
                        } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                            when (tagName) {
                                "key" -> key = xml.text
                                "value" -> value = xml.text
                                else -> Log.w("FirebaseRemoteConfig",
                                    "Encountered an unexpected tag while parsing the defaults XML.")
                            }
                        }
                        eventType = xml.next()
                    }
                } finally {
                    xml.close()
                }
            }
        } catch (e: XmlPullParserException) {
            // On a parse error the entries collected so far are kept and still applied below.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        } catch (e: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        }

        // Applied even when the map is empty, for example when the resource could not be read.
        mFirebaseRemoteConfig.setDefaultsAsync(defaults)

        // Fetch the remote values and activate them.
        mFirebaseRemoteConfig.fetchAndActivate()
    }

    /**
     * Set in remoteConfig during onCreate; reading it earlier throws.
     */
    lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig

}
