package app.glossary

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/**
 * Shows each glossary entry's title as one list row. Rows are inflated from the list's own
 * context, so a list that arrives while the fragment is away from its activity (context null)
 * is bound all the same.
 */
class GlossaryAdapter(context: Context?, private val entries: List<GlossaryEntry>) : BaseAdapter() {

    override fun getCount(): Int = entries.size

    override fun getItem(position: Int): GlossaryEntry = entries[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val row = (convertView ?: LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_1, parent, false)) as TextView
        row.text = entries[position].title
        return row
    }
}
