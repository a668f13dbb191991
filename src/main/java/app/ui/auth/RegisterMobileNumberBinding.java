/*
 * Binds the phone-number registration screen to a RegisterViewModel. executeBindings reads the
 * view model's phone number, error message and loading LiveData and registers them in observed
 * slots 0 to 2. A change in any of them sets its dirty bit and schedules a rebind, which writes
 * the input, the error text, the submit button and the progress bar. Typing flows back through
 * inputListener into the phone number LiveData, and a submit click calls register. The included
 * header is invalidated, rebound and given the lifecycle owner together with this binding.
 */
package app.ui.auth;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import app.ui.binding.CountryPickerBindings;
import app.ui.binding.StringVisibility;
import app.ui.binding.ViewVisibilityBindings;
import callback.ClickCallback;
import app.login.RegisterViewModel;
import res.LayoutIds;
import app.di.StringResIds;
import app.di.ViewIds;

/**
 * dirtyFlags bits: 1 phoneNumberInput, 2 error message, 4 loading state, 8 header, 16 view model,
 * 32 full invalidation. Masks 49, 50 and 52 each add 48 (16 + 32) to their LiveData bit.
 */
public class RegisterMobileNumberBinding extends CountryCodeBinding implements ClickCallback.ClickCallbackListener {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sparseIntArray;
    private final View.OnClickListener clickListener;
    private long dirtyFlags;
    private InverseBindingListener inputListener;
    private final ScrollView scrollView;

    static {
        // Nine slots, matching the count passed to mapBindings.
        ViewDataBinding.IncludedLayouts includedLayouts2 = new ViewDataBinding.IncludedLayouts(9);
        includedLayouts = includedLayouts2;
        // The header is included in the view at index 1 and lands at index 7.
        includedLayouts2.setIncludes(1, new String[] {"login_header"}, new int[] {7}, new int[] {LayoutIds.login_header});
        SparseIntArray sparseArray = new SparseIntArray();
        sparseIntArray = sparseArray;
        // phone_input_layout has no binding expression, so it is found by view id and placed at
        // index 8, making nine slots in all.
        sparseArray.put(ViewIds.phone_input_layout, 8);
    }

    public RegisterMobileNumberBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills the nine-slot array: bound views by tag, the header by its include,
        // and the input layout through the id map. The private constructor then casts each slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, sparseIntArray));
    }

    private RegisterMobileNumberBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed-field slots: three LiveData and the header, as onFieldChange
        // lists them.
        super(bindingComponent, root, 4, (LoginHeaderBinding) bindings[7], (ConstraintLayout) bindings[1], (CountryCodePicker) bindings[2], (AppCompatTextView) bindings[3], (AppCompatButton) bindings[4], (TextInputEditText) bindings[5], (ProgressBar) bindings[6], (TextInputLayout) bindings[8]);
        // Writes the number typed into the phone field back to the view model.
        this.inputListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                // The edit is stored only when both the view model and its LiveData exist;
                // otherwise it is dropped.
                String text = TextViewBindingAdapter.getTextString(RegisterMobileNumberBinding.this.phoneInput);
                RegisterViewModel vm = RegisterMobileNumberBinding.this.mVm;
                if (vm != null) {
                    MutableLiveData<String> phoneNumberInput = vm.getPhoneNumberInput();
                    if (phoneNumberInput != null) {
                        phoneNumberInput.setValue(text);
                    }
                }
            }
        };
        // Every bit is set here until invalidateAll below narrows the flags to 32.
        this.dirtyFlags = -1L;

        // Makes this binding the header's container, so rebind requests from the header go through
        // this one.
        setContainedBinding(this.loginHeader);
        this.scrollView = (ScrollView) bindings[0];
        // Tags are cleared once mapBindings has used them to find the views.
        this.scrollView.setTag(null);
        this.container.setTag(null);
        this.countryPicker.setTag(null);
        this.titleText.setTag(null);
        this.submitButton.setTag(null);
        this.phoneInput.setTag(null);
        this.progressBar.setTag(null);

        setRootTag(root);
        // This is the only callback (id 1), so onClick ignores the id.
        this.clickListener = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int bindingId) {
        // Slots as registered in executeBindings: 0 phone number, 1 error message, 2 loading.
        switch (index) {
            case 0 :
                return onPhoneNumberChanged((MutableLiveData) object, bindingId);
            case 1 :
                return onErrorChanged((LiveData) object, bindingId);
            case 2 :
                return onLoadingChanged((LiveData) object, bindingId);
            case 3 :
                return onHeaderChanged((LoginHeaderBinding) object, bindingId);
        }
        return false;
    }

    private boolean onPhoneNumberChanged(MutableLiveData<String> value, int bindingId) {
        // bindingId 0 means the LiveData value itself changed; any other id is reported as no
        // change.
        if (bindingId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onErrorChanged(LiveData<String> value, int bindingId) {
        if (bindingId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onLoadingChanged(LiveData<Boolean> value, int bindingId) {
        if (bindingId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onHeaderChanged(LoginHeaderBinding header, int bindingId) {
        if (bindingId == 0) {
            synchronized (this) {
                dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // The header observes its LiveData with the same owner.
        loginHeader.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 7 is the view model's variable id, also passed to notifyPropertyChanged.
        if (7 == variableId) {
            setViewModel((RegisterViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(RegisterViewModel vm) {
        this.mVm = vm;
        synchronized (this) {
            // Bit 16 is in the 49, 50 and 52 masks, so all three LiveData are re-read from the new
            // view model.
            dirtyFlags |= 16L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String phoneNumber = null;
        String errorMessage = null;
        boolean isLoading = false;
        boolean isButtonActive = false;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read once after the flags are taken, so one pass works with a single view model.
        RegisterViewModel viewModel = this.mVm;
        // 55 = 32 + 16 + 4 + 2 + 1, covering every bit that needs a LiveData read.
        if ((dirtyFlags & 55) != 0) {
            // 49 = 32 + 16 + 1. Example: a typed digit updates the phone LiveData and slot 0 sets
            // bit 1, so the flags are 1. Then 1 & 49 re-reads the number, while 1 & 50 and 1 & 52
            // are 0, which leaves the error and loading views untouched.
            if ((dirtyFlags & 49) != 0) {
                LiveData<String> phoneNumberInput = viewModel != null ? viewModel.getPhoneNumberInput() : null;
                // Moves slot 0 to this LiveData and drops the previous view model's one, so later
                // changes set bit 1; null clears the slot.
                updateLiveDataRegistration(0, phoneNumberInput);
                phoneNumber = phoneNumberInput != null ? phoneNumberInput.getValue() : null;
            }
            if ((dirtyFlags & 50) != 0) {
                LiveData<String> error = viewModel != null ? viewModel.getErrorMessage() : null;
                updateLiveDataRegistration(1, error);
                errorMessage = error != null ? error.getValue() : null;
            }
            if ((dirtyFlags & 52) != 0) {
                LiveData<Boolean> loading = viewModel != null ? viewModel.getLoadingStateLiveData() : null;
                updateLiveDataRegistration(2, loading);
                // safeUnbox turns a null into false, so a missing LiveData or value means not
                // loading and an enabled button.
                isLoading = ViewDataBinding.safeUnbox(loading != null ? loading.getValue() : null);
                isButtonActive = !isLoading;
            }
        }
        // Bit 32 is only set by invalidateAll and marks the one-time bindings.
        if ((dirtyFlags & 32) != 0) {
            // The header texts come from resources and are set only on full invalidation.
            this.loginHeader.setTitle(getRoot().getResources().getString(StringResIds.register_mobile_title));
            this.loginHeader.setSubtitle(getRoot().getResources().getString(StringResIds.register_mobile_subtitle));
            this.submitButton.setOnClickListener(this.clickListener);
            // Only the inverse listener is given, so each text change calls inputListener.
            TextViewBindingAdapter.setTextWatcher(this.phoneInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.inputListener);
        }
        // A new view model gets the picker's selected code and the number's validity.
        if ((dirtyFlags & 16) != 0 && viewModel != null) {
            // Only bit 16 triggers this, so a pass from invalidateAll alone, or one with no view
            // model, skips it.
            CountryPickerBindings.observeSelectedCode(this.countryPicker, viewModel.getCountryCodeInput());
            CountryPickerBindings.observeValidity(this.countryPicker, viewModel.isValidNumber());
        }
        if ((dirtyFlags & 50) != 0) {
            TextViewBindingAdapter.setText(this.titleText, errorMessage);
            // titleText shows the error only when there is one.
            StringVisibility.setVisibleIfNotEmpty(this.titleText, errorMessage);
        }
        if ((dirtyFlags & 52) != 0) {
            // The button is enabled only while not loading, and the progress bar is shown only
            // while loading.
            this.submitButton.setEnabled(isButtonActive);
            ViewVisibilityBindings.setVisibleOrGone(this.progressBar, isLoading);
        }
        if ((dirtyFlags & 49) != 0) {
            // TextViewBindingAdapter.setText skips text equal to what is shown, so echoing a typed
            // value back does not loop through inputListener.
            TextViewBindingAdapter.setText(this.phoneInput, phoneNumber);
        }
        // Runs the header's pending bindings in this same pass, after its title and subtitle may
        // have been set above.
        ViewDataBinding.executeBindingsOn(this.loginHeader);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 32L;
        }
        // The header is invalidated too, so both bindings rebind fully.
        this.loginHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Bindings are pending if either this binding or the header has work.
        return loginHeader.hasPendingBindings();
    }

    @Override
    public final void onClick(int id, View view) {
        RegisterViewModel vm = RegisterMobileNumberBinding.this.mVm;
        // A null view model makes the click do nothing.
        if (vm != null) {
            vm.register();
        }
    }
}
