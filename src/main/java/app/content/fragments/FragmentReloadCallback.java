/*
 * A load listener holding a TypeExampleFragment. Success and failure are treated alike: each calls
 * notifyContentActivity, so the fragment learns the load has finished.
 */
package app.content.fragments;

import app.offline.LoadCallback;

public final class FragmentReloadCallback implements LoadCallback {

    public final TypeExampleFragment fragment;

    public FragmentReloadCallback(TypeExampleFragment fragment) {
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
