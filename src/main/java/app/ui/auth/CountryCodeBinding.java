/*
 * Declares the view references of the country_code layout and a RegisterViewModel slot. The views
 * are an included login header, a country picker, a title, a phone input with its layout, a submit
 * button and a progress bar. inflate builds the layout and returns the concrete binding;
 * setViewModel is left to the subclass that updates the views.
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
import com.hbb20.CountryCodePicker;

import app.login.RegisterViewModel;
import res.LayoutIds;

public abstract class CountryCodeBinding extends ViewDataBinding {

    /**
     * Protected so the concrete subclass can store the bound view model and read it when it binds.
     */
    protected RegisterViewModel mVm;

    /**
     * Binding of the included login_header layout rather than a plain view, so it carries bindings
     * of its own.
     */
    public final LoginHeaderBinding loginHeader;

    public final ConstraintLayout container;

    public final CountryCodePicker countryPicker;

    public final AppCompatTextView titleText;

    public final AppCompatButton submitButton;

    public final TextInputEditText phoneInput;

    public final ProgressBar progressBar;

    public final TextInputLayout phoneInputLayout;

    /**
     * Every field is final and assigned once here from views the subclass has already located;
     * _localFieldCount tells the base class how many observable fields the subclass tracks.
     */
    protected CountryCodeBinding(Object _bindingComponent, View _root, int _localFieldCount, LoginHeaderBinding loginHeader, ConstraintLayout container, CountryCodePicker countryPicker, AppCompatTextView titleText, AppCompatButton submitButton, TextInputEditText phoneInput, ProgressBar progressBar, TextInputLayout phoneInputLayout) {
        super(_bindingComponent, _root, _localFieldCount);

        this.loginHeader = loginHeader;
        this.container = container;
        this.countryPicker = countryPicker;
        this.titleText = titleText;
        this.submitButton = submitButton;
        this.phoneInput = phoneInput;
        this.progressBar = progressBar;
        this.phoneInputLayout = phoneInputLayout;
    }

    /**
     * Delegates to the four-argument form with the default binding component.
     */
    public static CountryCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        return inflate(inflater, parent, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static CountryCodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot, Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.country_code, parent, attachToRoot, bindingComponent);
    }

    public abstract void setViewModel(RegisterViewModel vm);
}
