/*
 * Lists glossary entries and filters them by title as the user types, and a tapped entry opens
 * GlossaryActivity. The entries come from a JSON array cached in shared preferences when offline
 * mode is on, or from a network request otherwise. allGlossary holds every parsed entry sorted by
 * keyword, and glossary holds what the adapter currently shows. Item clicks index glossary, so
 * glossary must be replaced together with the adapter. The view is built once per fragment
 * instance and reused afterwards.
 */
package app.glossary

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.SearchView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.certificate.PreferencesHelper
import app.content.builder.UrlBuilder
import app.network.json.RequestSender
import com.nortevel.base.learningapp.Content.GlossaryActivity
import com.simplestock.julian.aktienapp.R
import com.android.volley.Request
import org.json.JSONArray
import org.json.JSONException

class GlossaryFragment : Fragment(), AdapterView.OnItemClickListener, SearchView.OnQueryTextListener {
    private lateinit var listView: ListView
    private lateinit var progressBar: ProgressBar
    private lateinit var errorTextView: TextView
    private lateinit var rootView: View
    private lateinit var searchView: SearchView
    private lateinit var adapter: GlossaryAdapter
    /**
     * This is the list the adapter shows, possibly filtered; allGlossary below stays the full list
     * that filtering starts from.
     */
    var glossary: List<GlossaryEntry> = ArrayList()
    var allGlossary: List<GlossaryEntry> = ArrayList()
    private val EXTRA_URL = "URL"
    private var glossaryLoader: RequestSender? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // On later calls, the view built the first time is returned with its loaded data, and
        // nothing is fetched again.
        if (!::rootView.isInitialized) {
            rootView = inflater.inflate(R.layout.fragment_glossary, null)
            listView = rootView.findViewById(R.id.glossaryList)
            errorTextView = rootView.findViewById(R.id.errorTextView)
            progressBar = rootView.findViewById(R.id.progressBar)
            searchView = rootView.findViewById(R.id.searchBar)
            listView.isFastScrollEnabled = true
            listView.onItemClickListener = this
            // This is deferred so it runs only after the data is ready: it is called directly on
            // the offline path and handed to GlossaryLoadCallback on the online path. The search
            // listener is attached here, so typing filters nothing until it has run.
            val setupList = {
                adapter = GlossaryAdapter(context, glossary)
                listView.adapter = adapter
                searchView.setOnQueryTextListener(this)
            }

            if (PreferencesHelper.isOfflineActive(context)) {
                val pref =
                    requireContext().getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE)
                // The default "0" is not a JSON array, so a missing key ends up in the catch
                // below.
                val glossaryList = pref.getString("GLOSSARYLIST", "0")
                var response: JSONArray? = null
                try {
                    response = JSONArray(glossaryList)
                } catch (e: JSONException) {
                    Log.e("JSON-Error", "JSON-Parse Error")
                    // Nothing stored yet: shown like a failed online load.
                    GlossaryLoadCallback(this, progressBar, setupList, errorTextView).onError(getString(R.string.error_parse))
                    return rootView
                }
                // The non-null assertion holds because the catch block returns before this line.
                glossary = parseGlossary(response!!)
                allGlossary = glossary
                progressBar.visibility = View.GONE
                setupList.invoke()
            } else {
                val url = UrlBuilder.buildGlossaryUrl(requireContext())
                glossaryLoader = RequestSender()
                // The loader is kept in a field for the lifetime of the fragment.
                glossaryLoader!!.fetchArray(
                    url, requireContext(), Request.Priority.HIGH,
                    GlossaryLoadCallback(
                        this,
                        progressBar,
                        setupList,
                        errorTextView
                    )
                )
            }
        }
        return rootView
    }


    override fun onItemClick(adapter: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        // The position indexes the filtered list, which matches the adapter because
        // onQueryTextChange sets both together.
        val selection = glossary[pos]

        val i = Intent(context, GlossaryActivity::class.java)
        // The extra is "source:keyword", e.g. source "wikipedia" with keyword "Aktie" gives
        // "wikipedia:Aktie".
        i.putExtra(EXTRA_URL, selection.source + ":" + selection.keyword)
        requireContext().startActivity(i)
    }


    /**
     * Submitting the search does nothing extra, because filtering already happens on every text
     * change.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        return true
    }


    /**
     * Matching is a case-insensitive substring test on the title, so "akt" matches "Aktie". An
     * empty query restores the full list, and a null query leaves the current list and adapter
     * unchanged.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        newText?.let { query ->
            glossary = if (query.isNotEmpty()) {
                allGlossary.filter { item ->
                    item.title.lowercase().contains(query.lowercase())
                }
            } else {
                allGlossary
            }
            listView.adapter = GlossaryAdapter(requireContext(), glossary)

        }
        return true
    }


    /**
     * Each object must have "title", "source" and "keyword" fields. A missing field stops the
     * loop, and the entries parsed before it are still sorted and returned.
     */
    fun parseGlossary(response: JSONArray) : List<GlossaryEntry> {
        val results = ArrayList<GlossaryEntry>()
        try {
            for (i in 0 until response.length()) {
                val title = response.getJSONObject(i).getString("title")
                val source = response.getJSONObject(i).getString("source")
                val keyword = response.getJSONObject(i).getString("keyword")

                results.add(GlossaryEntry(title = title, source = source, keyword = keyword))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Sorts the list by keyword
        results.sortWith(GlossaryComparator())
        return results
    }

    /**
     * Orders entries by keyword using compareValues. For strings this is case-sensitive, so
     * uppercase initials sort before lowercase ones.
     */
    class GlossaryComparator : java.util.Comparator<GlossaryEntry> {
        override fun compare(entry1: GlossaryEntry, entry2: GlossaryEntry): Int {
            return compareValues(entry1.keyword, entry2.keyword)
        }
    }

}
