/*
 * Binds a login screen to a LoginViewModel through the fields of LoginBinding. It observes the
 * last sign-in method and the loading flag: the sign-in method sets the state of two buttons and
 * an auth hint, and the loading flag shows the progress bar. Three click listeners share onClick,
 * which uses their ids to choose the view model event. Each change sets a dirty bit and the next
 * pass updates only the views tied to it. The constructor's invalidateAll makes the first pass set
 * the header texts, the title drawable and the listeners.
 */
package app.ui.auth;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;

import app.print.AuthType;
import app.ui.binding.ButtonExtensionsKt;
import app.ui.binding.TextBindingsKt;
import app.ui.binding.TextDrawableBindingsKt;
import app.ui.binding.ViewVisibilityBindings;
import callback.ClickCallback;
import nl.zalrenor.pym.presentation.login.LoginViewModel;
import app.di.DrawableIds;
import res.LayoutIds;
import app.di.StringResIds;

public class PhoneLoginBindingImpl extends LoginBinding implements ClickCallback.ClickCallbackListener {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sparseIntArray;
    private final View.OnClickListener backListener;
    private final View.OnClickListener googleLoginListener;
    /**
     * Bits: 1 last sign-in method, 2 header, 4 loading, 8 view model, 16 full invalidation;
     * guarded by this object's lock.
     */
    private long dirtyFlags;
    private final View.OnClickListener phoneLoginListener;
    private final ConstraintLayout rootLayout;
    private final ScrollView scrollView;

    static {
        ViewDataBinding.IncludedLayouts includedLayouts2 = new ViewDataBinding.IncludedLayouts(8);
        includedLayouts = includedLayouts2;
        // The header binding, held as emailField, is included inside the view in slot 1 and fills
        // slot 7.
        includedLayouts2.setIncludes(1, new String[] {"login_header"}, new int[] {7}, new int[] {LayoutIds.login_header});
        sparseIntArray = null;
    }

    public PhoneLoginBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, sparseIntArray));
    }

    private PhoneLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 0 and 1 hold the scroll view and root layout kept by this class; the other slots
        // are cast and handed to LoginBinding's constructor. The 3 is the number of observed
        // fields.
        super(bindingComponent, root, 3, (AppCompatButton) bindings[5], (LoginHeaderBinding) bindings[7], (TextView) bindings[2], (AppCompatButton) bindings[4], (MaterialButton) bindings[3], (ProgressBar) bindings[6]);
        this.dirtyFlags = -1L;

        this.loginButton.setTag(null);
        setContainedBinding(this.emailField);
        this.titleText.setTag(null);
        this.signupButton.setTag(null);
        this.forgotButton.setTag(null);
        this.progressBar.setTag(null);

        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);

        setRootTag(root);
        // onClick switches on the ids 2, 3 and 1 to decide which event to send.
        this.googleLoginListener = new ClickCallback(this, 2);
        this.phoneLoginListener = new ClickCallback(this, 3);
        this.backListener = new ClickCallback(this, 1);
        // Sets bit 16, so the first pass installs the listeners, the header texts and the title
        // drawable.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLoginTypeChanged((LiveData) object, fieldId);
            case 1 :
                return onHeaderChanged((LoginHeaderBinding) object, fieldId);
            case 2 :
                return onLoadingChanged((LiveData) object, fieldId);
        }
        return false;
    }

    private boolean onLoginTypeChanged(LiveData<AuthType> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 2 is in none of the masks executeBindings tests; it only makes hasPendingBindings return
     * true.
     */
    private boolean onHeaderChanged(LoginHeaderBinding header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    private boolean onLoadingChanged(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header gets the same lifecycle owner, so its observers follow this screen's
        // lifecycle.
        emailField.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 7, the view model, is bound; any other id returns false.
        if (7 == variableId) {
            setViewModel((LoginViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(LoginViewModel viewModel) {
        // Assigned before the flag and the rebind request, so the next pass reads the new
        // instance.
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 8 lies in masks 25 and 28, so a new view model rereads both LiveData values and
            // moves their observers.
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copy and clear under the lock, so changes made during the pass stay pending for the
            // next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LoginViewModel viewModel = this.viewModel;
        int phoneDrawableStart = 0;
        boolean isGoogleLoginActive = false;
        boolean isPhoneLoginActive = false;
        boolean isLoading = false;
        boolean isHintVisible = false;
        AuthType currentLoginType = null;
        // Bit 16 is only set by invalidateAll and marks the one-time bindings.
        if ((dirtyFlags & 16L) != 0) {
            // Loaded only on full invalidation, and used only in the bit-16 block below, so other
            // passes that leave it at 0 change nothing.
            phoneDrawableStart = DrawableIds.title_icon;
        }

        if ((dirtyFlags & 29L) != 0) {
            if ((dirtyFlags & 25L) != 0) {
                LiveData<AuthType> loginType = viewModel != null ? viewModel.getLastSignInMethod() : null;
                updateLiveDataRegistration(0, loginType);
                currentLoginType = loginType != null ? loginType.getValue() : null;
                // Example: Google gives true for loginButton's state and false for signupButton's,
                // PhoneNumber gives the reverse, and null gives false for both and hides the hint.
                // Any other value gives false for both but still shows the hint.
                isGoogleLoginActive = currentLoginType == AuthType.Google;
                isPhoneLoginActive = currentLoginType == AuthType.PhoneNumber;
                isHintVisible = currentLoginType != null;
            }
            if ((dirtyFlags & 28L) != 0) {
                LiveData<Boolean> loadingState = viewModel != null ? viewModel.getLoading() : null;
                updateLiveDataRegistration(2, loadingState);
                // A null LiveData or a null value unboxes to false, so the progress bar stays
                // hidden.
                isLoading = ViewDataBinding.safeUnbox(loadingState != null ? loadingState.getValue() : null);
            }
        }

        if ((dirtyFlags & 16L) != 0) {
            // loginButton gets the id 3 listener, which onClick turns into
            // emitGoogleSignInRequest; signupButton's id 2 sends emitRegisterMobile and
            // forgotButton's id 1 sends emitTermsRequest.
            this.loginButton.setOnClickListener(this.phoneLoginListener);
            // emailField is the included login_header binding, so it takes a title and subtitle.
            this.emailField.setTitle(getRoot().getResources().getString(StringResIds.login_title));
            this.emailField.setSubtitle(getRoot().getResources().getString(StringResIds.login_subtitle));
            TextDrawableBindingsKt.setStartDrawable(this.titleText, phoneDrawableStart);
            this.signupButton.setOnClickListener(this.googleLoginListener);
            this.forgotButton.setOnClickListener(this.backListener);
        }

        if ((dirtyFlags & 25L) != 0) {
            ButtonExtensionsKt.setTintByState(this.loginButton, isGoogleLoginActive);
            TextBindingsKt.setAuthHint(this.titleText, currentLoginType);
            ViewVisibilityBindings.setVisibleOrGone(this.titleText, isHintVisible);
            ButtonExtensionsKt.setTintByState(this.signupButton, isPhoneLoginActive);
        }

        if ((dirtyFlags & 28L) != 0) {
            ViewVisibilityBindings.setVisibleOrGone(this.progressBar, isLoading);
        }

        // Runs the header's bindings in this pass, after its title and subtitle are set.
        ViewDataBinding.executeBindingsOn(this.emailField);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment drops earlier bits; 16 lies in masks 29, 25 and 28 and has its own block,
            // so it covers every earlier bit.
            dirtyFlags = 16L;
        }
        this.emailField.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending if this binding or the header has work.
        return emailField.hasPendingBindings();
    }

    @Override
    public final void onClick(int id, View view) {
        // Each branch reads the view model at click time and does nothing when none is set; an
        // unknown id does nothing.
        switch(id) {
            case 1:
                LoginViewModel vm = PhoneLoginBindingImpl.this.viewModel;
                if (vm != null) {
                    vm.emitTermsRequest();
                    return;
                }
                return;
            case 2:
                LoginViewModel vm2 = PhoneLoginBindingImpl.this.viewModel;
                if (vm2 != null) {
                    vm2.emitRegisterMobile();
                }
                return;
            case 3:
                LoginViewModel vm3 = PhoneLoginBindingImpl.this.viewModel;
                if (vm3 != null) {
                    vm3.emitGoogleSignInRequest();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
