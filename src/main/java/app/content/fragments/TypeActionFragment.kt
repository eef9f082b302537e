/*
 * Shows a header rendered from HTML and one button, both taken from the fragment arguments.
 * onCreate copies the arguments into fields before onCreateView uses them. When the action type is
 * "Depotvergleich", the button resets the stored chapter, closes the current activity and opens
 * ContentActivity for that chapter.
 */
package app.content.fragments

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.certificate.PreferencesHelper
import app.common.BaseFragment
import app.content.builder.UrlBuilder
import com.nortevel.base.learningapp.Content.ContentActivity
import com.nortevel.base.learningapp.CustomViews.ContentButton
import app.menu.AppConfig
import com.simplestock.julian.aktienapp.R

class TypeActionFragment : BaseFragment() {

    private var headerText: String? = null
    private var buttonLabel: String? = null
    private var actionType: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments leave all three fields null.
        arguments?.let {
            headerText = it.getString("param1")
            buttonLabel = it.getString("param2")
            actionType = it.getString("param3")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView = inflater.inflate(R.layout.fragment_type_action, container, false)


        val headerTextView = rootView.findViewById<TextView>(R.id.header_type_action)
        val actionButton = rootView.findViewById<ContentButton>(R.id.btnAction)

        headerTextView.text = Html.fromHtml(headerText, Html.FROM_HTML_MODE_LEGACY)
        actionButton.text = buttonLabel
        actionButton.setOnClickListener {
            // Any other action type makes the button do nothing, and a null param3 throws here
            // when the button is tapped.
            if (actionType!! == "Depotvergleich"){
                // Reset to the start chapter before reopening the content screen
                PreferencesHelper.setChapter(context, AppConfig.swipeStartChapter)
                // The current activity is finished first, so the new ContentActivity replaces it
                // instead of stacking on top of it.
                requireActivity().finish()
                val intent = Intent(context, ContentActivity::class.java)
                // The chapter is read back from PreferencesHelper after the setChapter call above,
                // and that same value also goes into the swipe URL.
                intent.putExtra("CHAPTER", PreferencesHelper.getChapter(requireContext()))
                intent.putExtra("URL", UrlBuilder.buildSwipeUrl(PreferencesHelper.getChapter(requireContext()).getEncoded(requireContext()), requireContext()))
                intent.putExtra("SUBMENU", PreferencesHelper.getFolder(requireContext()))
                requireActivity().startActivity(intent)

            }
        }
        // When callbackEnabled is set, the host content activity is told to show content once the
        // view is built; checkNotNull throws if contentActivity is null.
        if (callbackEnabled){
            checkNotNull(contentActivity).showContent()
        }
        return rootView
    }

    override fun onContentStart() {
        
    }

}
