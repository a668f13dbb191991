/*
 * Binds a label and an action button inside a constraint layout, hiding the whole layout when the
 * text is null or empty. setText and setOnClick store their values, raise a dirty bit and request
 * a rebind. executeBindings takes a snapshot of the flags and clears them. It applies the text and
 * visibility when bit 1 or bit 2 is set, and attaches the click listener only on a full
 * invalidation. Clicks go through one ClickCallback into onClick, which calls whatever handler is
 * held at that moment.
 */
package app.ui.auth;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.di.ViewIds;
import app.ui.binding.ViewVisibilityBindings;
import callback.ClickCallback;
import functions.ErrorRetryHandler;

public class TextButtonBinding extends ErrorMessageRetryBinding
        implements ClickCallback.ClickCallbackListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Only the guideline needs a map entry. Slots 0 to 2 are the root layout, the label and
        // the button, which the constructor reads without this map.
        viewIdMap.put(ViewIds.guideline, 3);
    }

    // views
    private final ConstraintLayout rootLayout;
    // listeners
    private final View.OnClickListener clickListener;
    // runtime; bit 0: onClick, bit 1: text, bit 2: invalidate all
    private long dirtyFlags = -1;

    public TextButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private TextButtonBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
                              Object[] bindings) {
        super(bindingComponent, root, 0, (Guideline) bindings[3], (TextView) bindings[1],
                (Button) bindings[2]);
        this.label.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionButton.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public final void onClick(int sourceId, View callbackArg) {
        // The handler is read into a local so the null check and the call use the same reference.
        // With no handler set, a click does nothing.
        ErrorRetryHandler handler = this.onClick;
        if (handler != null) {
            handler.invoke();
        }
    }

    @Override
    public void setText(@Nullable String Text) {
        this.text = Text;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setOnClick(@Nullable ErrorRetryHandler OnClick) {
        this.onClick = OnClick;
        synchronized (this) {
            // Bit 0 requests a rebind, but executeBindings has no step that depends on it alone,
            // because onClick reads the handler only when the button is clicked.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        String text = this.text;
        View.OnClickListener viewModelOnClick = this.clickListener;
        boolean hasText = false;
        // Mask 6 is bit 1 or bit 2. For example, with text null hasText stays false and the layout
        // is gone, while text "Retry" gives true and the layout is shown.
        if ((dirtyFlags & 6) != 0) {
            if (null != text && !text.isEmpty()) {
                hasText = true;
            }
        }

        if ((dirtyFlags & 6) != 0) {
            TextViewBindingAdapter.setText(this.label, text);

            ViewVisibilityBindings.setVisibleOrGone(this.rootLayout, hasText);
        }
        // Bit 2 is set only by invalidateAll, including the call in the constructor, so the
        // listener is attached once per full invalidation.
        if ((dirtyFlags & 4) != 0) {
            this.actionButton.setOnClickListener(viewModelOnClick);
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
            this.dirtyFlags = 4;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // IDs 4 and 3 match the property IDs notified by setOnClick and setText; any other ID
        // returns false and stores nothing.
        if (4 == variableId) {
            setOnClick((ErrorRetryHandler) variable);
        } else if (3 == variableId) {
            setText((String) variable);
        } else {
            return false;
        }
        return true;
    }
}
