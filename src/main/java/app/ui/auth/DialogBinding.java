package app.ui.auth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.di.StringIds;
import dialog.MessageDialogFragment;

/**
 * The internal DialogBinding.
 */
public abstract class DialogBinding extends ViewDataBinding {
  /**
   * The dialog button.
   */
  @NonNull
  public final AppCompatButton button;
  /**
   * The custom frame.
   */
  @NonNull
  public final FrameLayout frame;
  /**
   * The subtitle.
   */
  @NonNull
  public final TextView subtitleText;
  /**
   * The title.
   */
  @NonNull
  public final TextView titleText;
  /**
   * DialogFragmentBinding calls dismissDialog on this object when the button is clicked.
   */
  @Bindable
  protected MessageDialogFragment viewModel;

  /**
   * Instantiates a new DialogBinding.
   * 
   * @param _bindingComponent The data binding component.
   * @param _root The root view.
   * @param _localFieldCount The local field count.
   * @param button The dialog button.
   * @param frame The custom frame.
   * @param titleText The title.
   * @param subtitleText The subtitle.
   */
  protected DialogBinding(@NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount, @NonNull final AppCompatButton button,
      @NonNull final FrameLayout frame, @NonNull final TextView titleText,
      @NonNull final TextView subtitleText) {
    // DialogFragmentBinding passes 0 here, so this binding observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.frame = frame;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  /**
   * Inflates a new DialogBinding from xml.
   * 
   * @param inflater The inflater.
   * @param parent The parent.
   * @param attachToParent Whether to attach this binding to a parent.
   * @return The DialogBinding.
   */
  @NonNull
  public static DialogBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Uses the process-wide default component from DataBindingUtil.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates a new DialogBinding from xml.
   * 
   * @param inflater The inflater.
   * @param parent The parent.
   * @param attachToParent Whether to attach this binding to a parent.
   * @param bindingComponent The data binding component.
   * @return The DialogBinding.
   */
  @NonNull
  public static DialogBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent,
      @Nullable final Object bindingComponent) {
    // The cast assumes StringIds.dialog inflates to a DialogBinding subclass.
    return (DialogBinding)ViewDataBinding.inflateInternal(inflater, StringIds.dialog, parent, attachToParent, bindingComponent);
  }

  /**
   * Sets the view model.
   * @param viewModel The view model.
   */
  public abstract void setViewModel(@Nullable final MessageDialogFragment viewModel);

  /**
   * Gets the view model.
   * @return The view model.
   */
  @Nullable
  public MessageDialogFragment getViewModel() {
    return viewModel;
  }
}
