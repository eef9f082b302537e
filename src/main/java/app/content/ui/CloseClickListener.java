/*
 * A click listener that closes the given GlossaryActivity by calling finish on it whenever its
 * view is clicked.
 */
package app.content.ui;

import android.view.View;

import com.nortevel.base.learningapp.Content.GlossaryActivity;

public final class CloseClickListener implements View.OnClickListener {
    public final GlossaryActivity activity;

    public CloseClickListener(GlossaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
