/*
 * Relays the end of an AffiliateBFragment image load: the scaling is reapplied from its imageView
 * and imageUrl, then the content activity is notified.
 */
package app.content.fragments;

import app.offline.LoadCallback;

public final class AffiliateBCallback implements LoadCallback {
    private final AffiliateBFragment fragment;

    public AffiliateBCallback(AffiliateBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
        fragment.applyImageScale(fragment.imageView, fragment.imageUrl);
        fragment.notifyContentActivity();
    }

    /**
     * A failed load takes the same two steps as a successful one.
     */
    @Override
    public void onError() {
        fragment.applyImageScale(fragment.imageView, fragment.imageUrl);
        fragment.notifyContentActivity();
    }
}
