package ui;

import presentation.base.BaseListView;

/**
 * Extends BaseListView with loading, content, navigation and keyboard callbacks.
 */
public interface ContentView extends BaseListView {

    void showLoading();

    void navigateBack();

    void showContent();

    void hideKeyboard();
}
