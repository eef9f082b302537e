package app.glossary

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import app.network.json.JsonArrayCallback
import org.json.JSONArray

/**
 * Receives the glossary list of the online load. A response becomes both the shown and the full
 * list before setupList binds it; an error shows its message instead.
 */
class GlossaryLoadCallback(
    private val fragment: GlossaryFragment,
    private val progressBar: ProgressBar,
    private val setupList: () -> Unit,
    private val errorTextView: TextView
) : JsonArrayCallback {

    override fun onResponse(response: JSONArray) {
        fragment.glossary = fragment.parseGlossary(response)
        fragment.allGlossary = fragment.glossary
        progressBar.visibility = View.GONE
        setupList.invoke()
    }

    override fun onError(msg: String) {
        errorTextView.text = msg
        errorTextView.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
    }
}
