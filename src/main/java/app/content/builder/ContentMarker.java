package app.content.builder;

import java.util.List;

import app.common.BaseFragment;

/**
 * Receives the parsed slides or the load error; ContentResponseHandler calls it.
 */
public interface ContentMarker {
    void showItems(List<? extends BaseFragment> items);

    void showError(String error);
}
