/*
 * Listener for the second image of a ShortQuestionFragment, used by its online loader. Whether the
 * load succeeds or fails, it scales imageView2 from imageUrl2 and then calls
 * notifyContentActivity.
 */
package app.content.fragments;

import app.offline.LoadCallback;

public final class ImageTwoRetryCallback implements LoadCallback {

    public final ShortQuestionFragment fragment;

    public ImageTwoRetryCallback(ShortQuestionFragment fragment) {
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
