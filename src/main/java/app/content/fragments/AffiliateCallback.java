/*
 * Relays the end of an AffiliateFragment icon load: success and failure both just notify the
 * content activity, with no scaling step.
 */
package app.content.fragments;

import app.offline.LoadCallback;

public final class AffiliateCallback implements LoadCallback {

    private final AffiliateFragment fragment;

    public AffiliateCallback(AffiliateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
        this.fragment.notifyContentActivity();
    }

    @Override
    public void onError() {
        this.fragment.notifyContentActivity();
    }
}
