/*
 * Load listener for a TypeAFragment. On success and on failure alike, it passes the fragment's
 * imageView and imageUrl to TypeAFragment.applyImageScale and then calls notifyContentActivity.
 */
package app.content.fragments;

import app.offline.LoadCallback;

public final class ImageRetryCallbackOne implements LoadCallback {

    public final TypeAFragment fragment;

    public ImageRetryCallbackOne(TypeAFragment fragment) {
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
