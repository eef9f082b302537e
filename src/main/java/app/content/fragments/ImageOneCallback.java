/*
 * Listener for the first image of a ShortQuestionFragment. On success and on failure alike, it
 * applies the URL-based scale rule to imageView1 using imageUrl1, and then notifies the content
 * activity.
 */
package app.content.fragments;

import app.offline.LoadCallback;

public final class ImageOneCallback implements LoadCallback {

    public final ShortQuestionFragment fragment;

    public ImageOneCallback(ShortQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReady() {
        ShortQuestionFragment.applyImageScale(fragment, fragment.imageView1, fragment.imageUrl1);
        fragment.notifyContentActivity();
    }

    @Override
    public void onError() {
        ShortQuestionFragment.applyImageScale(fragment, fragment.imageView1, fragment.imageUrl1);
        fragment.notifyContentActivity();
    }
}
