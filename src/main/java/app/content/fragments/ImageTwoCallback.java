/*
 * Listener for the second image of a ShortQuestionFragment. On success and on failure alike, it
 * applies the URL-based scale rule to imageView2 using imageUrl2, then notifies the content
 * activity.
 */
package app.content.fragments;

import app.offline.LoadCallback;

public final class ImageTwoCallback implements LoadCallback {

    public final ShortQuestionFragment fragment;

    public ImageTwoCallback(ShortQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
        ShortQuestionFragment.applyImageScale(fragment, fragment.imageView2, fragment.imageUrl2);
        fragment.notifyContentActivity();
    }

    @Override
    public void onError() {
        ShortQuestionFragment.applyImageScale(fragment, fragment.imageView2, fragment.imageUrl2);
        fragment.notifyContentActivity();
    }
}
