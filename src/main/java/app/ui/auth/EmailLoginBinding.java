/*
 * Declares the view references of the email_login layout and a slot for a SendOtpViewModel.
 * EmailLoginBindingImpl fills the slot, observes the view model and writes into these views. The
 * constructor only stores views the subclass has already located, and inflate is the entry point
 * for building the layout.
 */
package app.ui.auth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.login.SendOtpViewModel;
import res.LayoutIds;

public abstract class EmailLoginBinding extends ViewDataBinding {

    /**
     * Protected so EmailLoginBindingImpl can store it in setViewModel and read it in
     * executeBindings and in its click and text callbacks.
     */
    protected SendOtpViewModel mVm;

    /**
     * Included login_header binding; the implementation sets its title and subtitle.
     */
    public final LoginHeaderBinding loginHeader;

    public final ConstraintLayout container;

    public final AppCompatTextView helperText;

    public final AppCompatButton nextButton;

    /**
     * Two-way bound: the implementation writes text typed here back to the view model's OTP input.
     */
    public final TextInputEditText inputField;

    public final ProgressBar progressBar;

    public final TextInputLayout inputLayout;

    protected EmailLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, LoginHeaderBinding loginHeader, ConstraintLayout container, AppCompatTextView helperText, AppCompatButton nextButton, TextInputEditText inputField, ProgressBar progressBar, TextInputLayout inputLayout) {
        super(_bindingComponent, _root, _localFieldCount);

        this.loginHeader = loginHeader;
        this.container = container;
        this.helperText = helperText;
        this.nextButton = nextButton;
        this.inputField = inputField;
        this.progressBar = progressBar;
        this.inputLayout = inputLayout;
    }

    public static EmailLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        return inflate(inflater, parent, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Resolves the email_login layout and returns the binding the data binding library creates for
     * it.
     */
    public static EmailLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot, Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.email_login, parent, attachToRoot, bindingComponent);
    }

    public abstract void setViewModel(SendOtpViewModel vm);
}
