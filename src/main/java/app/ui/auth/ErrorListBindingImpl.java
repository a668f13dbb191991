/*
 * Binds the content_list views to a ProductSelectionViewModel. It observes the selected product
 * type to set the icon, and it observes the subtitle to drive the error layout's message, the
 * list's visibility and the retry button. Dirty bits make each pass refresh only what changed. The
 * retry callback is handed to the included error layout once, and a retry from that layout calls
 * the view model's retry.
 */
package app.ui.auth;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ImageBindingsKt;
import app.ui.binding.ViewVisibilityBindings;
import callback.ErrorRetryClickCallback;
import app.error.ErrorItem;
import kotlin.Unit;
import presentation.products.ProductSelectionViewModel;
import res.LayoutIds;
import functions.ErrorRetryHandler;

public class ErrorListBindingImpl extends ContentListBinding implements ErrorRetryClickCallback.ErrorRetryListener {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sparseIntArray;
    /**
     * Bits: 1 selected product type, 2 error layout, 4 subtitle, 8 view model, 16 full
     * invalidation; guarded by this object's lock.
     */
    private long dirtyFlags;
    private final ConstraintLayout rootLayout;
    private final ErrorRetryHandler retryCallback;

    static {
        ViewDataBinding.IncludedLayouts includedLayouts2 = new ViewDataBinding.IncludedLayouts(5);
        includedLayouts = includedLayouts2;
        // The error layout is included directly under the root view in slot 0, and its binding
        // fills slot 4.
        includedLayouts2.setIncludes(0, new String[] {"view_error_message_retry"}, new int[] {4}, new int[] {LayoutIds.view_error_message_retry});
        // Null because no view in this layout is located by id.
        sparseIntArray = null;
    }

    public ErrorListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, sparseIntArray));
    }

    private ErrorListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots: 0 root layout, 1 icon, 2 list, 3 retry button, 4 error layout. The 3 is the
        // number of observed fields, matching the cases in onFieldChange.
        super(bindingComponent, root, 3, (ImageView) bindings[1], (ErrorMessageRetryBinding) bindings[4], (RecyclerView) bindings[2], (AppCompatButton) bindings[3]);
        this.dirtyFlags = -1L;

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.icon.setTag(null);

        setContainedBinding(this.errorLayout);

        this.list.setTag(null);
        this.retryButton.setTag(null);

        setRootTag(root);
        // Built once and passed to the error layout in the one-time bindings; onRetry ignores the
        // id 1.
        this.retryCallback = new ErrorRetryClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onStateChanged((LiveData) object, fieldId);
            case 1 :
                return onErrorMessageChanged((ErrorMessageRetryBinding) object, fieldId);
            case 2 :
                return onListChanged((LiveData) object, fieldId);
        }
        return false;
    }

    private boolean onStateChanged(LiveData<ErrorItem> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onErrorMessageChanged(ErrorMessageRetryBinding errorLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles the subtitle LiveData in slot 2; its bit 4 refreshes the message, the list and the
     * retry button.
     */
    private boolean onListChanged(LiveData<String> liveData, int fieldId) {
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
        // Shares the owner with the error layout, so its LiveData observers follow the same
        // lifecycle.
        errorLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 8, the view model, is accepted; any other id returns false.
        if (8 == variableId) {
            setViewModel((ProductSelectionViewModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public void setViewModel(ProductSelectionViewModel viewModel) {
        this.mVm = viewModel;
        synchronized (this) {
            // Bit 8 lies in both masks 25 and 28, so a new view model rereads both LiveData values
            // and moves their observers.
            dirtyFlags |= 8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean subtitleEmpty;
        String subtitle = null;
        ErrorItem selectedItem = null;
        boolean isButtonActive = false;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change during the pass stays pending for the
            // next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ProductSelectionViewModel viewModel = this.mVm;
        // 29 is 16|8|4|1; mask 25 selects the product-type work and mask 28 the subtitle work.
        if ((dirtyFlags & 29) != 0) {
            long dirty = dirtyFlags & 25;
            if (dirty != 0) {
                LiveData<ErrorItem> productType = viewModel != null ? viewModel.getSelectedProductType() : null;
                updateLiveDataRegistration(0, productType);
                // A null LiveData or a null value gives a null item, which is still passed to
                // applyImageSource.
                selectedItem = productType != null ? productType.getValue() : null;
            }
            long dirty2 = dirtyFlags & 28;
            if (dirty2 != 0) {
                LiveData<String> subtitle2 = viewModel != null ? viewModel.getSubtitle() : null;
                updateLiveDataRegistration(2, subtitle2);
                subtitle = subtitle2 != null ? subtitle2.getValue() : null;
                // Example: a null or empty subtitle gives true, so the list is shown and retry is
                // enabled; a non-empty subtitle hides the list and disables retry while the
                // message carries the text.
                subtitleEmpty = TextUtils.isEmpty(subtitle);
                isButtonActive = subtitleEmpty;
            }
        }
        if ((dirtyFlags & 25) != 0) {
            ImageBindingsKt.applyImageSource(this.icon, selectedItem);
        }
        if ((dirtyFlags & 28) != 0) {
            this.errorLayout.setMessage(subtitle);
            // The same flag drives the list's visibility and the retry button, so within this
            // block they change together.
            ViewVisibilityBindings.setVisibleOrGone(this.list, isButtonActive);
            this.retryButton.setEnabled(isButtonActive);
        }
        // Bit 16 is only set by invalidateAll and marks the one-time bindings.
        if ((dirtyFlags & 16) != 0) {
            // Set only on full invalidation; the callback object is final, so other passes do not
            // need to set it again.
            this.errorLayout.setRetryAction(this.retryCallback);
        }
        // Runs the error layout's pending bindings in this same pass, after its message and retry
        // action are set.
        ViewDataBinding.executeBindingsOn(this.errorLayout);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than adding to them; 16 lies in masks 29, 25 and 28, so it
            // covers every earlier bit.
            dirtyFlags = 16L;
        }
        this.errorLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending if this binding or the included error layout has work.
        return this.errorLayout.hasPendingBindings();
    }

    @Override
    public final Unit onRetry(int i) {
        // The view model is read at call time; with none set the retry is dropped.
        ProductSelectionViewModel vm = ErrorListBindingImpl.this.mVm;
        if (vm != null) {
            vm.retry();
            return null;
        }
        return null;
    }
}
