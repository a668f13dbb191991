package ui;

import presentation.base.ActivityPresenter;

/**
 * Extends ActivityPresenter; setLoading takes one flag for both states.
 */
public interface DetailView extends ActivityPresenter {

    void setLoading(boolean loading);

    void showError();

    void onFinish();
}
