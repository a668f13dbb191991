package ui;

import presentation.base.ActivityPresenter;

/**
 * Extends ActivityPresenter; onPictureTaken's flag says whether the picture was uploaded.
 */
public interface OnboardingPresenter extends ActivityPresenter {

    void onPictureTaken(boolean uploaded);

    void onOpenCameraClicked();

    void onFinish();
}
