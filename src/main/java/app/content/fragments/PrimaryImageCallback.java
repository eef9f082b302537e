/*
 * Image load callback for TypeCFragment that calls notifyContentActivity on ready and on error
 * alike, so a failed image still lets the content activity show the page.
 */
package app.content.fragments;

import app.offline.LoadCallback;

/**
 * Class descripes actions after image loading finished physical reading
 */
public final class PrimaryImageCallback implements LoadCallback {
    public final TypeCFragment fragment;

    public PrimaryImageCallback(TypeCFragment fragment) {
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
