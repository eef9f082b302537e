/*
 * Relays the end of a TypeBFragment image load: success and failure both reapply its image scaling
 * for imageName, then notify the content activity.
 */
package app.content.fragments;

import app.offline.LoadCallback;

public final class TypeCCallbackA implements LoadCallback {
    private final TypeBFragment fragment;

    public TypeCCallbackA(TypeBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
        TypeBFragment.applyImageScale(this.fragment, this.fragment.imageView, this.fragment.imageName);
        this.fragment.notifyContentActivity();
    }

    /**
     * An error takes the same two steps as a success.
     */
    @Override
    public void onError() {
        TypeBFragment.applyImageScale(this.fragment, this.fragment.imageView, this.fragment.imageName);
        this.fragment.notifyContentActivity();
    }
}
