package com.nortevel.base.learningapp.Util

import android.app.Application
import android.os.RemoteException
import android.util.Log
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.simplestock.julian.aktienapp.R

import app.certificate.i
import d.e.b.a.j.r.a.c_2
import d.e.b.b.a.f_2
import d.e.b.b.a.g_2
import d.e.b.b.a.r
import d.e.b.b.e.b_2
import d.e.b.b.g.a.bp2
import d.e.b.b.g.a.eb
import d.e.b.b.g.a.fm2
import d.e.b.b.g.a.l0
import d.e.b.b.g.a.m
import d.e.b.b.g.a.tn2
import d.e.b.b.g.a.w81
import d.e.b.b.g.a.xa
import d.e.b.b.g.a.y
import d.e.b.b.g.a.yo2
import d.e.d.a0.j
import d.e.d.a0.o
import d.e.d.a0.q.k
import d.e.d.a0.q.l

import java.io.IOException

import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class NorteVelApplication : Application() {

    /*
        Basic Application
        1.) Ads
        2.) Remote Config
     */

    var adView: d.e.b.b.a.i? = null

    override fun onCreate() {
        super.onCreate()

        ads()
        c.b.k.g_2.p(1)
        // appHelper is lateinit, so reading it before this line throws
        // UninitializedPropertyAccessException.
        createAppHelper()
        initMobileAds()
        remoteConfig()

    }

    /**
     *  1) Setup the Ads
     */
    private fun ads() {

        this.adView = d.e.b.b.a.i(this)
        adView!!.setAdSize(g_2.l)
        adView!!.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")

        val builder = f_2.a()
        val adRequest = f_2(builder)

        adView!!.a(adRequest)

    }

    companion object {
        lateinit var appHelper: i
    }

    fun attachAdView(relativeLayout: RelativeLayout) {
        // adView is null only until ads() runs; calling this earlier leaves the layout unchanged.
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
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        adView!!.layoutParams = params
        // addView throws IllegalStateException while the view still has a parent, hence the
        // removal above.
        relativeLayout.addView(adView)
    }

    /**
     *  2) Create the shared helper instance
     */
    private fun createAppHelper() {
        appHelper = i()
    }

    /**
     *  Initialize the mobile ads settings once per process.
     */
    private fun initMobileAds() {
        val adsSettings = yo2.d()
        // Locking on adsSettings.b keeps two callers from both passing the flag check.
        synchronized(adsSettings.b) {
            // The flag is set before any work, so a later call skips the block even if this
            // attempt threw; initialization runs at most once per process.
            if (!adsSettings.d_5 && !adsSettings.e) {
                adsSettings.d_5 = true
                try {
                    if (xa.b == null) {
                        xa.b = xa()
                    }
                    xa.b.a(this, null)
                    adsSettings.c(this)
                    adsSettings.c.S5(eb())
                    adsSettings.c.initialize()
                    val adsManager: tn2 = adsSettings.c
                    adsManager.a8(null, b_2(Runnable { adsSettings.a(this) }))
                    // The configuration is pushed only when at least one of a or b differs from
                    // -1.
                    if (adsSettings.g.a != -1 || adsSettings.g.b != -1) {
                        val requestConfiguration: r = adsSettings.g
                        try {
                            adsSettings.c.P4(m(requestConfiguration))
                        } catch (e: RemoteException) {
                            c_2.r1("Unable to set request configuration parcel.", e)
                        }
                    }
                    l0.a(this)
                    val initFlag: y<Boolean> = l0.R2
                    if (!fm2.j.f.a(initFlag) && !adsSettings.b().endsWith("0")) {
                        c_2.z1("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.")
                        adsSettings.h = bp2(adsSettings)
                    }
                } catch (e: RemoteException) {
                    // A RemoteException is only logged, and nothing here retries it.
                    c_2.t1("MobileAdsSettingManager initialization failed", e)
                }
            }
        }
    }

    /**
     *  3) Setup remote Config of Firebase.
     */
    private fun remoteConfig() {
        mFirebaseRemoteConfig = j.b()
        val settingsBuilder = o.b_2()
        settingsBuilder.b = 3600L
        val configSettings = o(settingsBuilder, null)
        val settingsConfig = mFirebaseRemoteConfig
        w81.u(settingsConfig.c) { settingsConfig.g(configSettings) }

        // Read the default values from the bundled XML resource.
        val defaultsConfig = mFirebaseRemoteConfig
        val context = defaultsConfig.a
        val defaults = HashMap<String, String>()
        try {
            val resources = context.resources
            // Without resources the defaults map stays empty, and that empty map is still applied
            // below.
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                    "Could not find the resources of the current context while trying to set defaults from an XML.")
            } else {
                val xml = resources.getXml(R.xml.remote_config_default)
                var eventType = xml.eventType
                var tagName: String? = null
                var key: String? = null
                var value: String? = null
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = xml.name
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // Each closing entry commits the pair and clears both, so an entry missing
                        // a tag never reuses the previous entry's text; a repeated key keeps its
                        // last value.
                        if (xml.name == "entry") {
                            if (key != null && value != null) {
                                defaults[key] = value
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                    "An entry in the defaults XML has an invalid key and/or value tag.")
                            }
                            key = null
                            value = null
                        }
                        // Text after any end tag is ignored until the next start tag sets tagName
                        // again.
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
            }
        } catch (e: XmlPullParserException) {
            // Entries read before a parse error stay in defaults and are still applied.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        } catch (e: IOException) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e)
        }

        val defaultsContainer = try {
            val containerBuilder = k.b()
            containerBuilder.a = JSONObject(defaults)
            k(containerBuilder.a, containerBuilder.b, containerBuilder.c, containerBuilder.d_5)
        } catch (e: JSONException) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e)
            w81.Q(null)
            null
        }
        if (defaultsContainer != null) {
            defaultsConfig.f.f(defaultsContainer).k(j::h)
        }

        // Fetch the remote values and activate them.
        val fetchConfig = mFirebaseRemoteConfig
        val fetchHandler: l = fetchConfig.g
        val minimumFetchIntervalInSeconds =
            fetchHandler.h.a.getLong("minimum_fetch_interval_in_seconds", l.j)
        fetchHandler.f.b().f(fetchHandler.c) { task -> fetchHandler.d(minimumFetchIntervalInSeconds, task) }
            .k(j::e)
            .l(fetchConfig.c) { unused -> fetchConfig.f(unused) }
    }

    /**
     * Assigned in remoteConfig() during onCreate; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mFirebaseRemoteConfig: j

}
