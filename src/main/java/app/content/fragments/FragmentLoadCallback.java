/*
 * A load listener for a TypeExampleFragment: onReady and onError both just call
 * notifyContentActivity, so the fragment is told the load ended either way.
 */
package app.content.fragments;

import app.offline.LoadCallback;

public final class FragmentLoadCallback implements LoadCallback {

    public final TypeExampleFragment fragment;

    public FragmentLoadCallback(TypeExampleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
        fragment.notifyContentActivity();
    }

    @Override
    public void onError() {
        fragment.notifyContentActivity();
    }
}
