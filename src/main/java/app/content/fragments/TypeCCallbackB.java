/*
 * Does the same as TypeCCallbackA for a TypeBFragment: on success or error it applies
 * TypeBFragment.applyImageScale to imageView with imageName, then notifies the content activity.
 */
package app.content.fragments;

import app.offline.LoadCallback;

public final class TypeCCallbackB implements LoadCallback {
    private final TypeBFragment fragment;

    public TypeCCallbackB(TypeBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
        TypeBFragment.applyImageScale(this.fragment, this.fragment.imageView, this.fragment.imageName);
        this.fragment.notifyContentActivity();
    }

    @Override
    public void onError() {
        TypeBFragment.applyImageScale(this.fragment, this.fragment.imageView, this.fragment.imageName);
        this.fragment.notifyContentActivity();
    }
}
