package app.ui.auth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.di.StringIds;
import nl.zalrenor.pym.presentation.login.LoginViewModel;

import com.google.android.material.button.MaterialButton;

/**
 * The internal LoginBinding.
 */
public abstract class LoginBinding extends ViewDataBinding {
  /**
   * The login button.
   */
  @NonNull
  public final AppCompatButton loginButton;
  /**
   * The email field.
   */
  @NonNull
  public final LoginHeaderBinding emailField;
  /**
   * The progress bar.
   */
  @NonNull
  public final ProgressBar progressBar;
  /**
   * The signup button.
   */
  @NonNull
  public final AppCompatButton signupButton;
  /**
   * The forgot password button.
   */
  @NonNull
  public final MaterialButton forgotButton;
  /**
   * The title.
   */
  @NonNull
  public final TextView titleText;
  @Bindable
  protected LoginViewModel viewModel;

  /**
   * Instantiates a new LoginBinding.
   * 
   * @param _bindingComponent The data binding component.
   * @param _root The root view.
   * @param _localFieldCount The local field count.
   * @param loginButton The login button.
   * @param emailField The email field.
   * @param titleText The title.
   * @param signupButton The signup button.
   * @param forgotButton The forgot password button.
   * @param progressBar The progress bar.
   */
  protected LoginBinding(@NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount, @NonNull final AppCompatButton loginButton,
      @NonNull final LoginHeaderBinding emailField, @NonNull final TextView titleText,
      @NonNull final AppCompatButton signupButton,
      @NonNull final MaterialButton forgotButton, @NonNull final ProgressBar progressBar) {
    // Subclasses must pass views in parameter order. loginButton and signupButton share a type, so
    // swapping them compiles but binds the wrong button.
    super(_bindingComponent, _root, _localFieldCount);
    this.loginButton = loginButton;
    // emailField is the binding of an included layout, not a view. Its own views are reached
    // through it.
    this.emailField = emailField;
    this.titleText = titleText;
    this.signupButton = signupButton;
    this.forgotButton = forgotButton;
    this.progressBar = progressBar;
  }

  /**
   * Inflates a new LoginBinding from xml.
   * 
   * @param inflater The inflater.
   * @param parent The parent.
   * @param attachToParent Whether to attach this binding to a parent.
   * @return The LoginBinding.
   */
  @NonNull
  public static LoginBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Uses the process-wide default component from DataBindingUtil.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates a new LoginBinding from xml.
   * 
   * @param inflater The inflater.
   * @param parent The parent.
   * @param attachToParent Whether to attach this binding to a parent.
   * @param bindingComponent The data binding component.
   * @return The LoginBinding.
   */
  @NonNull
  public static LoginBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent,
      @Nullable final Object bindingComponent) {
    // The cast assumes StringIds.login inflates to a LoginBinding subclass.
    return (LoginBinding)ViewDataBinding.inflateInternal(inflater, StringIds.login, parent, attachToParent, bindingComponent);
  }

  /**
   * Sets the view model.
   * @param viewModel The view model.
   */
  public abstract void setViewModel(@Nullable final LoginViewModel viewModel);

  /**
   * Gets the view model.
   * @return The view model.
   */
  @Nullable
  public LoginViewModel getViewModel() {
    return viewModel;
  }
}
