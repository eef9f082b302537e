/*
 * Load listener for a TypeAFragment that behaves the same after success or failure. It hands
 * imageView and imageUrl to TypeAFragment.applyImageScale, then calls notifyContentActivity.
 */
package app.content.fragments;

import app.offline.LoadCallback;

public final class ImageRetryCallbackTwo implements LoadCallback {

    public final TypeAFragment fragment;

    public ImageRetryCallbackTwo(TypeAFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
        TypeAFragment.applyImageScale(fragment, fragment.imageView, fragment.imageUrl);
        fragment.notifyContentActivity();
    }

    @Override
    public void onError() {
        TypeAFragment.applyImageScale(fragment, fragment.imageView, fragment.imageUrl);
        fragment.notifyContentActivity();
    }
}
