/*
 * Base for content fragments. onStart runs the subclass hook onContentStart. notifyContentActivity
 * asks the attached ContentActivity to show content only when callbackEnabled is set, and throws
 * IllegalStateException if contentActivity was never assigned.
 */
package app.common;

import androidx.fragment.app.Fragment;

import com.nortevel.base.learningapp.Content.ContentActivity;

public abstract class BaseFragment extends Fragment {
    public boolean callbackEnabled;
    public ContentActivity contentActivity;

    @Override
    public void onStart() {
        super.onStart();
        onContentStart();
    }

    public abstract void onContentStart();

    public final void notifyContentActivity() {
        if (callbackEnabled) {
            ContentActivity contentActivity = this.contentActivity;
            if (contentActivity == null) {
                throw new IllegalStateException("Required value was null.");
            }
            contentActivity.showContent();
        }
    }
}
