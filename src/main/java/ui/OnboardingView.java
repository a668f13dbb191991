/*
 * Extends BaseListView with four no-argument methods that switch screens, show content or report a
 * failed upload.
 */
package ui;

import presentation.base.BaseListView;

public interface OnboardingView extends BaseListView {

    void openMain();

    void openCamera();

    void showContent();

    void showUploadFailed();
}
