/*
 * Declares a one-method callback that is invoked when the open-camera button is pressed.
 */
package ui;

public interface TakePictureInfoDialogListener {
    void onOpenCameraClicked();
}
