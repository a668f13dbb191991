/*
 * Binds the shared login header. setTitle and setSubtitle, or setVariable with ids 6 and 1, store
 * the text, set a dirty bit and ask for a rebind. executeBindings then writes only the TextViews
 * whose own bit, or the full-invalidation bit, is set. The views come from mapBindings by tag.
 */
package app.ui.auth;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * The header the login layouts include: a title and a subtitle, set by the including binding.
 * dirtyFlags bits: 1 title, 2 subtitle, 4 full invalidation.
 */
public class LoginHeaderBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // There are no includes and no id-only views, so mapBindings finds all three views by
        // their tags.
        includedLayouts = null;
        viewIdMap = null;
    }

    // views
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    private final LinearLayout rootLayout;
    // variables
    @Nullable
    private String title;
    @Nullable
    private String subtitle;
    /**
     * -1 has every bit set; the constructor narrows it to 4 through invalidateAll.
     */
    private long dirtyFlags = -1;

    public LoginHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root; the title and subtitle are found by their tags binding_1 and binding_2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }

    private LoginHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
                               Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Sets the full-invalidation bit, so the first executeBindings writes both TextViews even
        // if no setter has run.
        invalidateAll();
    }

    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // 6 is the title's variable id, the same one setVariable accepts.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * The subtitle is the layout's "description" variable (BR 1).
     */
    public void setSubtitle(@Nullable String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // 5 = 1 + 4: the title is written when it was set or on full invalidation, and 6 = 2 + 4
        // does the same for the subtitle. Example: after only setSubtitle the flags are 2, so 2 &
        // 5 is 0 and the title is left as it is.
        if ((dirtyFlags & 5) != 0) {
            TextViewBindingAdapter.setText(this.titleText, this.title);
        }
        if ((dirtyFlags & 6) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, this.subtitle);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // The field count is 0, so no observable field is registered and there is no change to
        // handle.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false, telling the caller the variable does not belong to this
        // layout.
        if (6 == variableId) {
            setTitle((String) variable);
        } else if (1 == variableId) {
            setSubtitle((String) variable);
        } else {
            return false;
        }
        return true;
    }
}
