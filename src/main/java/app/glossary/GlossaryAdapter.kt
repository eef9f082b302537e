package app.glossary

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/**
 * Shows each glossary entry's title as one list row.
 */
class GlossaryAdapter(context: Context?, private val entries: List<GlossaryEntry>) :
    ArrayAdapter<GlossaryEntry>(context!!, android.R.layout.simple_list_item_1, entries) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = super.getView(position, convertView, parent) as TextView
        row.text = entries[position].title
        return row
    }
}
