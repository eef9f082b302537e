/*
 * Works like PrimaryImageCallback: ready and error both call notifyContentActivity on the
 * TypeCFragment, which attaches this callback to its online loader.
 */
package app.content.fragments;

import app.offline.LoadCallback;

/**
 * Class descripes actions after image loading finished physical reading
 */
public final class SecondaryImageCallback implements LoadCallback {
    public final TypeCFragment fragment;

    public SecondaryImageCallback(TypeCFragment fragment) {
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
