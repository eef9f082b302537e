/*
 * Converts a JSON array of slide descriptions into a list of fragments, one per element and in the
 * same order. Each element's "type" string selects a fragment class, and the element's fields are
 * packed into an arguments Bundle under positional keys "param1", "param2" and so on. Of the
 * constructor values, parseSlides needs the pager for short-question slides and the activity for
 * the first slide. A missing required key makes the org.json getters throw JSONException, which is
 * not caught here, so one malformed element aborts the whole parse. An unrecognised type yields a
 * placeholder slide instead of an error.
 */
package app.content.builder

import android.content.Context
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import app.chapters.ContentChapter
import app.common.BaseFragment
import app.content.fragments.AffiliateBFragment
import app.content.fragments.AffiliateFragment
import app.content.fragments.ShortQuestionFragment
import app.content.fragments.TypeActionFragment
import app.content.fragments.TypeAFragment
import app.content.fragments.TypeBFragment
import app.content.fragments.TypeCFragment
import app.content.fragments.TypeExampleFragment
import app.network.json.RequestSender
import com.nortevel.base.learningapp.Content.ContentActivity
import com.nortevel.base.learningapp.CustomViews.ContentViewPager
import org.json.JSONArray

class SlideParser(
    private val viewPager: ViewPager,
    @JvmField val chapter: ContentChapter,
    @JvmField val url: String,
    @JvmField val context: Context,
    private val contentActivity: ContentActivity
) {
    @JvmField val requestSender = RequestSender()


    /**
     * Returns a fresh list whose size always equals response.length(), so an empty array gives an
     * empty list. Slide i in the result comes from element i of the input.
     */
    fun parseSlides (response :JSONArray): MutableList<BaseFragment> {

        val slides: MutableList<BaseFragment> = ArrayList()
        for (i in 0 until response.length()) {
            val frag: BaseFragment
            // The match is exact and case-sensitive, so a type of "a" or "sq" falls through to the
            // else branch.
            when (response.getJSONObject(i).getString("type")){
                "A"->{
                    val header = response.getJSONObject(i).getString("header")
                    val content = response.getJSONObject(i).getString("context")
                    val imagePath = response.getJSONObject(i).getString("imagePath")
                    // Only this type goes through a newInstance factory. The other branches assign
                    // a Bundle to a directly constructed fragment.
                    frag = TypeAFragment.newInstance(header, content, imagePath)
                }
                "B" -> {
                    // Reads the body text from the "context" key. Type B has no header, so param1
                    // holds the body and param2 holds the image path.
                    val content = response.getJSONObject(i).getString("context")
                    val imagePath = response.getJSONObject(i).getString("imagePath")
                    val args = Bundle()
                    args.putString("param1", content)
                    args.putString("param2", imagePath)
                    frag = TypeBFragment().apply {
                        arguments = args
                    }
                }
                "C" -> {
                    // Type C carries no body text. Its param1 holds the header and param2 holds
                    // the image path.
                    val header = response.getJSONObject(i).getString("header")
                    val imagePath = response.getJSONObject(i).getString("imagePath")
                    val args = Bundle()
                    args.putString("param1", header)
                    args.putString("param2", imagePath)
                    frag = TypeCFragment().apply {
                        arguments = args
                    }
                }
                "SQ" -> {
                    //note that in every question if the response is true, it is the first one
                    //and false if it is the second one
                    val isFirstRight = response.getJSONObject(i).getBoolean("isFirstRight")
                    // Exactly one of the two answers is marked right: secondIsRight is always the
                    // opposite of firstIsRight.
                    var firstIsRight: Boolean
                    val secondIsRight: Boolean
                    if (isFirstRight) {
                        firstIsRight = true
                        secondIsRight = false
                    } else {
                        firstIsRight = false
                        secondIsRight = true
                    }
                    val header = response.getJSONObject(i).getString("header")
                    val firstAnswer = response.getJSONObject(i).getString("answer1")
                    val secondAnswer = response.getJSONObject(i).getString("answer2")
                    val firstImage = response.getJSONObject(i).getString("imagePath1")
                    val secondImage = response.getJSONObject(i).getString("imagePath2")
                    // The cast throws ClassCastException unless the pager is actually a
                    // ContentViewPager. This fragment gets the pager through its constructor,
                    // while everything else reaches it through the Bundle.
                    val mainFragment = ShortQuestionFragment(viewPager as ContentViewPager)
                    val params = mutableListOf(
                        arrayOf(firstAnswer, firstImage, firstIsRight),
                        arrayOf(secondAnswer, secondImage, secondIsRight)
                    )
                    // Each answer travels as an [text, image, isRight] triple, so shuffling swaps
                    // whole triples and never separates an answer from its image or its flag. For
                    // example, if isFirstRight is true and the shuffle swaps the two triples, then
                    // param2 gets answer2, param6 is false and param7 is true. The right answer
                    // therefore appears in either position from one parse to the next.
                    params.shuffle()
                    val args = Bundle()
                    args.putString("param1", header)
                    // The casts restore the String and Boolean types that were lost when the
                    // triples were stored as Array<Any>. Keys param2/4/6 describe the answer shown
                    // first, and param3/5/7 describe the second.
                    args.putString("param2", params[0][0] as String)
                    args.putString("param3", params[1][0] as String)
                    args.putString("param4", params[0][1] as String)
                    args.putString("param5", params[1][1] as String)
                    args.putBoolean("param6", params[0][2] as Boolean)
                    args.putBoolean("param7", params[1][2] as Boolean)
                    frag = mainFragment.apply {
                        arguments = args
                    }
                }
                "Icon" -> {
                    // Icon slides map to TypeExampleFragment, with header, body and image path in
                    // param1 to param3. All three keys are required.
                    val iconHeader = response.getJSONObject(i).getString("header")
                    val iconContent = response.getJSONObject(i).getString("context")
                    val iconImagePath = response.getJSONObject(i).getString("imagePath")
                    val args = Bundle()
                    args.putString("param1", iconHeader)
                    args.putString("param2", iconContent)
                    args.putString("param3", iconImagePath)
                    frag = TypeExampleFragment().apply {
                        arguments = args
                    }
                }
                "Action" -> {
                    // Header, button label and action string go to param1 to param3 unchanged.
                    // This fragment is left to interpret the action value.
                    val header = response.getJSONObject(i).getString("header")
                    val buttonText = response.getJSONObject(i).getString("buttonText")
                    val action = response.getJSONObject(i).getString("action")
                    val args = Bundle()
                    args.putString("param1", header)
                    args.putString("param2", buttonText)
                    args.putString("param3", action)
                    frag = TypeActionFragment().apply {
                        arguments = args
                    }
                }
                "Affiliate" -> {
                    // The has() check makes buttonText optional, because getString would throw on
                    // a missing key. When the key is absent, param5 is never put, so the fragment
                    // finds no such argument at all.
                    val buttonText = if (response.getJSONObject(i).has("buttonText")) {
                        response.getJSONObject(i).getString("buttonText")
                    } else {
                        null
                    }
                    val affImagePath = response.getJSONObject(i).getString("image")
                    // An empty "image" value selects the variant without an image, which leaves
                    // out param4. Otherwise param4 carries the same "image" value, read again in
                    // that branch. In both cases header, context and link are required.
                    if (affImagePath.isEmpty()) {
                        val affHeader = response.getJSONObject(i).getString("header")
                        val affContent = response.getJSONObject(i).getString("context")
                        val affLink = response.getJSONObject(i).getString("link")
                        val args = Bundle()
                        args.putString("param1", affHeader)
                        args.putString("param2", affContent)
                        args.putString("param3", affLink)
                        if (buttonText != null) {
                            args.putString("param5", buttonText)
                        }
                        val mFrag = AffiliateFragment()
                        mFrag.arguments = args
                        frag = mFrag
                    } else {
                        val affHeader = response.getJSONObject(i).getString("header")
                        val affContent = response.getJSONObject(i).getString("context")
                        val affLink = response.getJSONObject(i).getString("link")
                        val imagePath = response.getJSONObject(i).getString("image")
                        val args = Bundle()
                        args.putString("param1", affHeader)
                        args.putString("param2", affContent)
                        args.putString("param3", affLink)
                        args.putString("param4", imagePath)
                        if (buttonText != null) {
                            args.putString("param5", buttonText)
                        }
                        val mFrag = AffiliateFragment()
                        mFrag.arguments = args
                        frag = mFrag
                    }
                }
                "AffiliateB" -> {
                    // This branch builds the same Bundle layout as the Affiliate branch, with the
                    // same optional param5 and conditional param4, but creates AffiliateBFragment.
                    val buttonText = if (response.getJSONObject(i).has("buttonText")) {
                        response.getJSONObject(i).getString("buttonText")
                    } else {
                        null
                    }
                    val affImagePath = response.getJSONObject(i).getString("image")
                    if (affImagePath.isEmpty()) {
                        val affHeader = response.getJSONObject(i).getString("header")
                        val affContent = response.getJSONObject(i).getString("context")
                        val affLink = response.getJSONObject(i).getString("link")
                        val args = Bundle()
                        args.putString("param1", affHeader)
                        args.putString("param2", affContent)
                        args.putString("param3", affLink)
                        if (buttonText != null) {
                            args.putString("param5", buttonText)
                        }
                        val mFrag = AffiliateBFragment()
                        mFrag.arguments = args
                        frag = mFrag
                    } else {
                        val affHeader = response.getJSONObject(i).getString("header")
                        val affContent = response.getJSONObject(i).getString("context")
                        val affLink = response.getJSONObject(i).getString("link")
                        val imagePath = response.getJSONObject(i).getString("image")
                        val args = Bundle()
                        args.putString("param1", affHeader)
                        args.putString("param2", affContent)
                        args.putString("param3", affLink)
                        args.putString("param4", imagePath)
                        if (buttonText != null) {
                            args.putString("param5", buttonText)
                        }
                        val mFrag = AffiliateBFragment()
                        mFrag.arguments = args
                        frag = mFrag
                    }
                }

                else -> {
                    // The placeholder keeps the output the same length and order as the input, so
                    // slide positions still line up with the array's indices.
                    frag = TypeAFragment.newInstance("Not a valid type", "Not a valid type", "null")
                }
            }
              // Only the first slide receives the activity reference and has callbackEnabled set.
              // Later slides are left untouched here.
              if (i == 0){
                  frag.contentActivity = contentActivity
                  frag.callbackEnabled = true
              }

            // Slides are appended in the order they are parsed, which keeps the list in step with
            // the JSON array.
            slides.add(frag)

        }
        return slides
    }
}
