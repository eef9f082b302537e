/*
 * Listener for the first image of a ShortQuestionFragment, used by its online loader. Whether the
 * load succeeds or fails, it scales imageView1 from imageUrl1 and then calls
 * notifyContentActivity.
 */
package app.content.fragments;

import app.offline.LoadCallback;

public final class ImageOneRetryCallback implements LoadCallback {

    public final ShortQuestionFragment fragment;

    public ImageOneRetryCallback(ShortQuestionFragment fragment) {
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
