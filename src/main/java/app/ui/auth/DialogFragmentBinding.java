/*
 * Binds the message dialog layout to a MessageDialogFragment. The constructor maps five slots into
 * the button, frame, title and subtitle fields, and it routes the button's clicks through one
 * ClickCallback back into onClick. dirtyFlags records pending work: setViewModel raises bit 0 and
 * invalidateAll sets bit 1. executeBindings takes a snapshot of the flags, clears them, and
 * attaches the listener only when bit 1 is set. The listener reads the view model at click time,
 * so changing the view model needs no new listener.
 */
package app.ui.auth;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.di.ViewIds;
import callback.ClickCallback;
import dialog.MessageDialogFragment;

/**
 * The internal DialogFragmentBinding.
 */
public class DialogFragmentBinding extends DialogBinding implements ClickCallback.ClickCallbackListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Slots 0 and 1 hold the scroll view root and the button, which are not in this map; the
        // other three views take slots 2 to 4.
        viewIdMap.put(ViewIds.dialogSubtitle, 2);
        viewIdMap.put(ViewIds.dialogTitle, 3);
        viewIdMap.put(ViewIds.dialogFrame, 4);
    }

    // listeners
    private final View.OnClickListener mCallback2;
    // views
    @NonNull
    private final ScrollView scrollView;
    // runtime; bit 0: view model, bit 1: invalidate all
    private long dirtyFlags = -1;

    public DialogFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private DialogFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
                                  Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatButton) bindings[1], (FrameLayout) bindings[4],
                (TextView) bindings[3], (TextView) bindings[2]);
        this.button.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new ClickCallback(this, 1);
        // Sets bit 1 so that the first executeBindings attaches the click listener.
        invalidateAll();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg) {
        // The field is copied to a local so the null check and the call use the same reference
        // even if setViewModel runs meanwhile. With no view model, a click does nothing.
        MessageDialogFragment viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.dismissDialog();
        }
    }

    @Override
    public void setViewModel(@Nullable MessageDialogFragment ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Property ID 2 is the same ID that setVariable accepts for the view model.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags inside the lock means a setter that runs during the
            // pass sets fresh bits for the next pass instead of having them lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Only the invalidate-all bit attaches the listener; bit 0 alone, from setViewModel,
        // changes nothing on the views.
        if ((dirtyFlags & 2) != 0) {
            this.button.setOnClickListener(this.mCallback2);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (2 == variableId) {
            setViewModel((MessageDialogFragment) variable);
        } else {
            return false;
        }
        return true;
    }
}
