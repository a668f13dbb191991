/*
 * Connects the email_login views to a SendOtpViewModel by observing three of its LiveData values:
 * the OTP input, the error message and the loading flag. A change marks a bit in dirtyFlags, and
 * the next binding pass updates only the views tied to the set bits. Typed text flows back to the
 * OTP input through an inverse listener, and the next button calls sendOtp. The constructor calls
 * invalidateAll, so the first pass sets every view and installs the one-time listeners.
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

import app.ui.binding.StringVisibility;
import app.ui.binding.ViewVisibilityBindings;
import callback.ClickCallback;
import app.login.SendOtpViewModel;
import res.LayoutIds;
import app.di.StringResIds;
import app.di.ViewIds;

public class EmailLoginBindingImpl extends EmailLoginBinding implements ClickCallback.ClickCallbackListener {
    /**
     * Describes where the included login_header binding sits among the eight mapped slots; it is
     * built once and shared by all instances.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps a view id to a slot so a view can be found by id; only the input layout, slot 7, is
     * found this way.
     */
    private static final SparseIntArray sparseIntArray;
    private final View.OnClickListener clickListener;
    /**
     * Bit set of pending work: 1 OTP input, 2 error message, 4 loading, 8 header, 16 view model,
     * 32 full invalidation. Guarded by this object's lock.
     */
    private long dirtyFlags;
    private InverseBindingListener inputListener;
    private final ScrollView scrollView;

    static {
        ViewDataBinding.IncludedLayouts includedLayouts2 = new ViewDataBinding.IncludedLayouts(8);
        includedLayouts = includedLayouts2;
        // login_header is included inside the view in slot 1, the container, and its binding lands
        // in slot 6, matching the cast in the constructor.
        includedLayouts2.setIncludes(1, new String[] {"login_header"}, new int[] {6}, new int[] {LayoutIds.login_header});
        SparseIntArray sparseArray = new SparseIntArray();
        sparseIntArray = sparseArray;
        sparseArray.put(ViewIds.input_layout, 7);
    }

    public EmailLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root once and fills an array of eight slots, which the private
        // constructor casts to the typed fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, sparseIntArray));
    }

    private EmailLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order comes from the layout: 0 scroll view, 1 container, 2 input field, 3 helper
        // text, 4 next button, 5 progress bar, 6 header, 7 input layout. The 4 is the number of
        // observed fields, matching the four cases in onFieldChange.
        super(bindingComponent, root, 4, (LoginHeaderBinding) bindings[6], (ConstraintLayout) bindings[1], (AppCompatTextView) bindings[3], (AppCompatButton) bindings[4], (TextInputEditText) bindings[2], (ProgressBar) bindings[5], (TextInputLayout) bindings[7]);
        // Writes text typed into the input field back to the view model.
        this.inputListener = new InverseBindingListener() {
            @Override
            public void onChange() {
                String text = TextViewBindingAdapter.getTextString(EmailLoginBindingImpl.this.inputField);
                SendOtpViewModel vm = EmailLoginBindingImpl.this.mVm;
                // The write is skipped when no view model or no input LiveData is set, so text
                // typed before setViewModel is not stored.
                if (vm != null) {
                    MutableLiveData<String> otpInput = vm.getOtpInput();
                    if (otpInput != null) {
                        otpInput.setValue(text);
                    }
                }
            }
        };
        // invalidateAll at the end of the constructor replaces this with 32, so this starting
        // value only lasts until then.
        this.dirtyFlags = -1L;

        // Makes this binding the header's container, so the header is bound as part of this
        // binding's passes.
        setContainedBinding(this.loginHeader);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.container.setTag(null);
        this.helperText.setTag(null);
        this.nextButton.setTag(null);
        this.inputField.setTag(null);
        this.progressBar.setTag(null);

        setRootTag(root);
        // Id 1 is passed back to onClick; this is the only click listener here, so onClick ignores
        // the id.
        this.clickListener = new ClickCallback(this, 1);
        // Schedules the first pass with bit 32, which lies in every mask that executeBindings
        // tests.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int bindingId) {
        switch (index) {
            case 0 :
                return onTextChanged((MutableLiveData) object, bindingId);
            case 1 :
                return onPasswordChanged((LiveData) object, bindingId);
            case 2 :
                return onEmailChanged((LiveData) object, bindingId);
            case 3 :
                return onHeaderChanged((LoginHeaderBinding) object, bindingId);
        }
        return false;
    }

    private boolean onTextChanged(MutableLiveData<String> value, int bindingId) {
        // Only bindingId 0 is acted on; any other id leaves the flags untouched and returns false,
        // so no rebind follows.
        if (bindingId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 1, the error message LiveData; its bit 2 refreshes the helper text.
     */
    private boolean onPasswordChanged(LiveData<String> value, int bindingId) {
        if (bindingId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles slot 2, the loading LiveData; its bit 4 drives the next button and the progress bar.
     */
    private boolean onEmailChanged(LiveData<Boolean> value, int bindingId) {
        if (bindingId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 8 is in none of the masks executeBindings tests; it only makes the flags non-zero, so
     * hasPendingBindings reports work.
     */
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
        // The header gets the same owner, so its LiveData observers follow the same lifecycle.
        super.setLifecycleOwner(owner);
        loginHeader.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 7, the view model, is accepted; any other id returns false, so the
        // caller knows nothing was bound.
        if (7 == variableId) {
            setViewModel((SendOtpViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(SendOtpViewModel vm) {
        // Stored before the flag is raised and the rebind requested, so the pass that reads bit 16
        // sees the new view model.
        this.mVm = vm;
        synchronized (this) {
            // Bit 16 lies in masks 49, 50 and 52, so a new view model rereads the input, error and
            // loading values and moves their observers.
            dirtyFlags |= 16L;
        }
        // Notifies property-change listeners that variable 7 changed.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String inputValue2 = null;
        String errorMessage2 = null;
        boolean isLoading = false;
        boolean isButtonActive = false;
        synchronized (this) {
            // Flags are copied and cleared under the lock, so a change that arrives during the
            // pass sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SendOtpViewModel viewModel = this.mVm;
        // 55 is 32|16|4|2|1 and is non-zero when any LiveData, the view model or a full
        // invalidation is pending. Example: after setViewModel alone the flags are 16, so every
        // block below runs except the bit-32 block.
        if ((dirtyFlags & 55) != 0) {
            long dirty2 = dirtyFlags & 49;
            if (dirty2 != 0) {
                LiveData<String> otpInput = viewModel != null ? viewModel.getOtpInput() : null;
                // Moves the observer in slot 0 to the current LiveData, or drops it when that is
                // null, so later changes reach onTextChanged.
                updateLiveDataRegistration(0, otpInput);
                inputValue2 = otpInput != null ? otpInput.getValue() : null;
            }
            if ((dirtyFlags & 50) != 0) {
                LiveData<String> error = viewModel != null ? viewModel.getErrorMessage() : null;
                updateLiveDataRegistration(1, error);
                errorMessage2 = error != null ? error.getValue() : null;
            }
            if ((dirtyFlags & 52) != 0) {
                LiveData<Boolean> loading = viewModel != null ? viewModel.getLoading() : null;
                updateLiveDataRegistration(2, loading);
                // safeUnbox turns a null value into false, so a missing loading value leaves the
                // button enabled and the progress bar hidden.
                isLoading = ViewDataBinding.safeUnbox(loading != null ? loading.getValue() : null);
                isButtonActive = ViewDataBinding.safeUnbox(Boolean.valueOf(!isLoading));
            }
        }
        // Bit 32 is only set by invalidateAll and marks the one-time bindings.
        if ((dirtyFlags & 32) != 0) {
            this.loginHeader.setTitle(getRoot().getResources().getString(StringResIds.email_login_title));
            this.loginHeader.setSubtitle(getRoot().getResources().getString(StringResIds.email_login_subtitle));
            this.nextButton.setOnClickListener(this.clickListener);
            // Installs only the inverse listener, once; the other text-watcher callbacks are null.
            TextViewBindingAdapter.setTextWatcher(this.inputField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, this.inputListener);
        }
        if ((dirtyFlags & 50) != 0) {
            TextViewBindingAdapter.setText(this.helperText, errorMessage2);
            // The text and the visibility of the helper text are both driven by the same error
            // value.
            StringVisibility.setVisibleIfNotEmpty(this.helperText, errorMessage2);
        }
        if ((dirtyFlags & 52) != 0) {
            // The button is disabled exactly while loading, so sendOtp cannot be clicked again
            // until loading ends.
            this.nextButton.setEnabled(isButtonActive);
            ViewVisibilityBindings.setVisibleOrGone(this.progressBar, isLoading);
        }
        if ((dirtyFlags & 49) != 0) {
            // Runs on bit 1, so each value the inverse listener stores in the OTP input is written
            // back to the field.
            TextViewBindingAdapter.setText(this.inputField, inputValue2);
        }
        // Runs the header's own pending bindings within this pass, after its title and subtitle
        // are set.
        ViewDataBinding.executeBindingsOn(this.loginHeader);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR drops every earlier bit; 32 lies in all three value masks,
            // so those values are reread anyway.
            dirtyFlags = 32L;
        }
        // The header is invalidated too, so its bindings run again as well.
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
        // Work is pending if either this binding or the header has dirty flags.
        return loginHeader.hasPendingBindings();
    }

    @Override
    public final void onClick(int id, View view) {
        // Reads the view model at click time; a click before setViewModel does nothing.
        SendOtpViewModel vm = EmailLoginBindingImpl.this.mVm;
        if (vm != null) {
            vm.sendOtp();
        }
    }
}
