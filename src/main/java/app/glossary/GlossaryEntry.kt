package app.glossary

/**
 * One glossary list item. source and keyword together name the summary that GlossaryActivity
 * shows, e.g. "wikipedia:Aktie".
 */
data class GlossaryEntry(val title: String, val source: String, val keyword: String)
