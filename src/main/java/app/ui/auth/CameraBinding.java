package app.ui.auth;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.databinding.ViewDataBinding;

import nl.zalrenor.pym.presentation.take_picture.TakePictureCountdownView;
import nl.zalrenor.pym.utils.view.layout.SquaredLinearLayout;

/**
 * The internal CameraBinding.
 */
public abstract class CameraBinding extends ViewDataBinding {
  /**
   * The camera container.
   */
  @NonNull
  public final RelativeLayout cameraContainer;
  /**
   * The camera preview.
   */
  @NonNull
  public final PreviewView cameraPreview;
  /**
   * The capture button.
   */
  @NonNull
  public final ImageButton captureButton;
  /**
   * The controls container.
   */
  @NonNull
  public final RelativeLayout controlsContainer;
  /**
   * The countdown.
   */
  @NonNull
  public final TakePictureCountdownView countdownView;
  /**
   * The flash button.
   */
  @NonNull
  public final ImageButton flashButton;
  /**
   * The overlay.
   */
  @NonNull
  public final ImageOverlayBinding overlayBinding;
  /**
   * The bottom progress bar.
   */
  @NonNull
  public final ProgressBar progressBottom;
  /**
   * The top progress bar.
   */
  @NonNull
  public final ProgressBar progressTop;
  /**
   * The squared layout.
   */
  @NonNull
  public final SquaredLinearLayout squaredLayout;
  /**
   * The switch camera button.
   */
  @NonNull
  public final ImageButton switchCameraButton;

  /**
   * Instantiates a new CameraBinding.
   * 
   * @param _bindingComponent The data binding component.
   * @param _root The root view.
   * @param _localFieldCount The local field count.
   * @param cameraPreview The camera preview.
   * @param captureButton The capture button.
   * @param switchCameraButton The switch camera button.
   * @param flashButton The flash button.
   * @param cameraContainer The camera container.
   * @param overlayBinding The overlay.
   * @param progressTop The top progress bar.
   * @param progressBottom The bottom progress bar.
   * @param controlsContainer The controls container.
   * @param countdownView The countdown.
   * @param squaredLayout The squared layout.
   */
  protected CameraBinding(@NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount, @NonNull final PreviewView cameraPreview,
      @NonNull final ImageButton captureButton, @NonNull final ImageButton switchCameraButton,
      @NonNull final ImageButton flashButton, @NonNull final RelativeLayout cameraContainer,
      @NonNull final ImageOverlayBinding overlayBinding, @NonNull final ProgressBar progressTop,
      @NonNull final ProgressBar progressBottom,
      @NonNull final RelativeLayout controlsContainer,
      @NonNull final TakePictureCountdownView countdownView,
      @NonNull final SquaredLinearLayout squaredLayout) {
    // CameraFragmentBinding passes 0 here, so this binding observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    // Subclasses must pass views in parameter order. Several parameters share a type (three
    // ImageButtons, two ProgressBars, two RelativeLayouts), so a swap compiles but binds the wrong
    // view.
    this.cameraPreview = cameraPreview;
    this.captureButton = captureButton;
    this.switchCameraButton = switchCameraButton;
    this.flashButton = flashButton;
    this.cameraContainer = cameraContainer;
    // This is a binding for an included layout, not a view. CameraFragmentBinding passes null here
    // when its overlay slot is empty.
    this.overlayBinding = overlayBinding;
    this.progressTop = progressTop;
    this.progressBottom = progressBottom;
    this.controlsContainer = controlsContainer;
    this.countdownView = countdownView;
    this.squaredLayout = squaredLayout;
  }
}
