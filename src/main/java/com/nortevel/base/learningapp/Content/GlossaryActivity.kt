/*
 * Shows one glossary entry in a transparent window with no title bar. The keyword from the
 * launching intent is looked up in one of two places: in JSON stored in shared preferences when
 * offline mode is on, or otherwise as a Wikipedia page summary requested through a Volley queue.
 * Title, text and a randomly chosen icon stay invisible until showGlossary fills and reveals them,
 * and both the offline branch and the network callback end there. On failure an error label
 * replaces the spinner and the dismiss button is retitled. Every view access goes through
 * findViewCached, and a banner ad is attached for users without premium.
 */
package com.nortevel.base.learningapp.Content

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import app.menu.AppConfig
import app.menu2.ViewIds
import app.content.ui.CloseClickListener
import app.certificate.AppFlavor
import app.certificate.PreferencesHelper
import app.network.json.JsonObjectCallback
import app.offline.ImageLoader
import app.network.json.RequestSender.ObjectErrorListener
import app.network.json.RequestSender.ObjectRequest
import app.network.json.RequestSender.ObjectResponseListener
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.google.android.gms.ads.AdSize
import com.nortevel.base.learningapp.CustomViews.BoldTextView
import com.nortevel.base.learningapp.CustomViews.ContentButton
import com.nortevel.base.learningapp.CustomViews.RegularTextView
import com.nortevel.base.learningapp.Util.NorteVelApplication
import com.simplestock.julian.aktienapp.R
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

class GlossaryActivity : AppCompatActivity() {
    /**
     * Holds the intent extra as it is stripped step by step: first the keyword:{…} wrapper, then
     * either everything up to the first colon (offline) or spaces and the wikipedia: prefix
     * (online).
     */
    var keyword = ""
    /**
     * Stays empty unless the keyword contains wikipedia:, and is passed both as the request URL
     * and to the error listener.
     */
    var wikiUrl = ""
    val extraKey = "URL"
    /**
     * Created on the first findViewCached call; maps a view id to the view found for it.
     */
    var viewCache: HashMap<Int, View>? = null

    lateinit var learningApplication: NorteVelApplication


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_glossary_detail)
        this.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        (findViewCached(ViewIds.icon_glossary) as ImageView).visibility = View.INVISIBLE
        (findViewCached(ViewIds.glossary_title) as BoldTextView).visibility = View.INVISIBLE
        (findViewCached(ViewIds.glossary_content) as RegularTextView).visibility = View.INVISIBLE
        (findViewCached(ViewIds.dismiss_button) as ContentButton).setText(R.string.cancel_glossary_button_title)
        (findViewCached(ViewIds.dismiss_button) as ContentButton).setOnClickListener(CloseClickListener(this))
        (findViewCached(ViewIds.icon_glossary) as ImageView).setImageResource(
            AppConfig.glossaryIcons.random()
        )
        (findViewCached(ViewIds.glossary_content) as RegularTextView).setMovementMethod(ScrollingMovementMethod())

        // A missing extra gives null, and toString() turns that into the text "null" rather than
        // failing.
        keyword = intent.getStringExtra(extraKey).toString()

        // Example: "keyword:{wikipedia:Stock market}" becomes "wikipedia:Stock market"; a value
        // lacking either marker is left unchanged.
        if(keyword.contains("keyword:{") && keyword.contains("}")){
            keyword = keyword.replace("keyword:{", "").replace("}","")
        }

        // offline: entry cached in the preferences
        if (PreferencesHelper.isOfflineActive(applicationContext)) {
            // Keeps what follows the first colon, so "wikipedia:Dividend" gives "Dividend"; with
            // no colon indexOf is -1, the start becomes 0 and the whole keyword is kept.
            keyword = keyword.substring(keyword.indexOf(":")+1, keyword.count())
            var settings = applicationContext.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE)
            var entry : JSONObject? = null
            try{
                // The "0" default is not a JSON object, so a keyword with no stored entry lands in
                // the catch below, just like malformed stored text.
                entry = JSONObject(settings.getString("GLOSSARYENTRY${keyword}", "0"))
            } catch (e:JSONException){
                Log.e("JSON-Error","JSON-Parse Error");
                // Nothing stored for the keyword: shown like a failed online load.
                (findViewCached(ViewIds.error_label) as BoldTextView).setText(R.string.error_parse)
                (findViewCached(ViewIds.error_label) as BoldTextView).visibility = View.VISIBLE
                (findViewCached(ViewIds.activityIndicator) as ProgressBar).visibility = View.INVISIBLE
                (findViewCached(ViewIds.dismiss_button) as ContentButton).setText(R.string.confirm_glossary_button_title)
            }
            // entry stays null only when parsing failed, so only a parsed entry reaches
            // showGlossary.
            if (entry != null) showGlossary(entry.getString("title"), entry.getString("extract"))
        }else{
            // online: summary loaded from Wikipedia
            if(keyword.contains("wikipedia:")){
                keyword = keyword.replace(" ", "_")
                // German users get de, Spanish users get es only in the simplecrypto flavor, and
                // everyone else gets en; e.g. "wikipedia:Bear market" in English yields
                // ...en.wikipedia.org/api/rest_v1/page/summary/Bear_market.
                wikiUrl = "https://" + if (PreferencesHelper.getLanguage(
                        applicationContext
                    ) != "de") {
                    if (PreferencesHelper.getLanguage(applicationContext) == "es" && AppConfig.flavor == AppFlavor.simplecrypto) "es"
                    else "en"
                } else {
                    "de"
                } + ".wikipedia.org/api/rest_v1/page/summary/" + keyword.replace("wikipedia:", "")
            }

            // onResponse hands the summary's title and extract to showGlossary through the
            // companion helper; onError puts the given message in the error label in place of the
            // content.
            var callback : JsonObjectCallback? = object : JsonObjectCallback {
                override fun onResponse(jsonObject: JSONObject) {
                    showGlossaryFrom(this@GlossaryActivity, jsonObject.getString("title"), jsonObject.getString("extract"))
                }

                override fun onError(errorMessage: String) {
                    (findViewCached(ViewIds.error_label) as BoldTextView).setText(errorMessage)
                    (findViewCached(ViewIds.error_label) as BoldTextView).visibility = View.VISIBLE
                    (findViewCached(ViewIds.activityIndicator) as ProgressBar).visibility = View.INVISIBLE
                    (findViewCached(ViewIds.dismiss_button) as ContentButton).setText(R.string.confirm_glossary_button_title)
                }
            }
            // No body is sent with this GET request.
            var requestBody : JSONObject? = null
            val request = ObjectRequest(
                wikiUrl,
                callback,
                applicationContext,
                Request.Method.GET,
                wikiUrl,
                requestBody,
                ObjectResponseListener<JSONObject>(callback),
                ObjectErrorListener(applicationContext, wikiUrl, callback)
            )

            val queue = ImageLoader.requestQueue(applicationContext)
            // Volley's default policy allows 2500 ms, then one retry with the timeout grown by
            // 2500 × 1.0 to 5000 ms, up to 7500 ms in all.
            request.retryPolicy = DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
            // Adding to the queue starts the request asynchronously, and onCreate carries on
            // without waiting for either callback.
            queue.add(request)

        }
        val actionBar = this.supportActionBar
        actionBar?.hide()
        // ads only without premium
        if (!PreferencesHelper.isPremiumAvailable(applicationContext)) {
            val containerParams =
                (findViewCached(ViewIds.adViewContainer) as RelativeLayout).layoutParams as RelativeLayout.LayoutParams
            containerParams.height = AdSize.BANNER.getHeightInPixels(applicationContext)
            (findViewCached(ViewIds.adViewContainer) as RelativeLayout).layoutParams = containerParams

            // learningApplication is assigned only here, so with premium this lateinit field stays
            // uninitialized and must not be read.
            learningApplication = getApplication() as NorteVelApplication
            learningApplication!!.attachAdView(findViewCached(ViewIds.adViewContainer) as RelativeLayout)
        }
    }

    /**
     * Calls findViewById once per id and returns the stored view on later calls, so the many
     * repeated lookups in this class cost only a map access.
     */
    fun findViewCached(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var current = viewCache!![id]
        if (current == null) {
            current = findViewById(id)
            viewCache!![id] = current
        }
        return current
    }


    /**
     * Shared end point of the offline and online paths: it fills title and text, reveals them with
     * the icon, hides the spinner and switches the dismiss button to its done label.
     */
    fun showGlossary(title: String, extract: String) {
        var title = title
        // Drops a parenthesised qualifier and the character before it; e.g. "Mercury (planet)" has
        // "(" at index 8 and becomes "Mercury".
        if (title.contains("(")) {
            val index = title.indexOf("(", 0, true)
            title = title.substring(0, index - 1)
        }
        (findViewCached(ViewIds.glossary_title) as BoldTextView).setText(title)
        (findViewCached(ViewIds.glossary_content) as RegularTextView).setText(extract)
        (findViewCached(ViewIds.icon_glossary) as ImageView).visibility = View.VISIBLE
        (findViewCached(ViewIds.glossary_title) as BoldTextView).visibility = View.VISIBLE
        (findViewCached(ViewIds.glossary_content) as RegularTextView).visibility = View.VISIBLE
        (findViewCached(ViewIds.activityIndicator) as ProgressBar).visibility = View.INVISIBLE
        (findViewCached(ViewIds.dismiss_button) as ContentButton).setText(R.string.dismis_glossary_button_title)
    }


    companion object {

        /**
         * Only forwards to the given activity's showGlossary.
         */
        fun showGlossaryFrom(activity: GlossaryActivity, title: String, extract: String) {
            activity.showGlossary(title, extract)
        }
    }
}
