/*
 * Binds one ProductSelectionItem to a product row. setItem, or setVariable with id 5, stores the
 * item, marks the binding dirty and asks for a rebind. executeBindings then writes the title, the
 * summary, and the selected state of the row and its button. A single dirty flag stands for
 * everything, so each rebind rewrites all the views, which are found by id in the root.
 */
package app.ui.auth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.di.LayoutIds;
import app.di.ViewIds;
import presentation.products.ProductSelectionItem;

/**
 * Data binding of item_product: one product row showing its title and summary, marked selected
 * while the item is.
 */
public class ProductItemBinding extends ViewDataBinding {
    public final TextView title;
    public final TextView summary;
    public final View selectButton;
    private ProductSelectionItem mItem;
    /**
     * true until executeBindings runs; hasPendingBindings reports it.
     */
    private boolean dirty = true;

    public ProductItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.title = root.findViewById(ViewIds.productTitle);
        this.summary = root.findViewById(ViewIds.productSummary);
        this.selectButton = root.findViewById(ViewIds.selectButton);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Hands inflation and the choice of binding class to the data binding library, using the
        // default component.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.itemProduct, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public void setItem(@Nullable ProductSelectionItem item) {
        this.mItem = item;
        synchronized (this) {
            dirty = true;
        }
        // 5 is the item's variable id, the same one setVariable accepts.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Nullable
    public ProductSelectionItem getItem() {
        return mItem;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == 5) {
            setItem((ProductSelectionItem) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared before the views are written, so a setItem that lands during the
        // writes marks the binding dirty again.
        synchronized (this) {
            dirty = false;
        }
        ProductSelectionItem item = mItem;
        // A null item blanks both texts and unselects both the row and the button.
        title.setText(item != null ? item.getTitle() : null);
        summary.setText(item != null ? item.getSummary() : null);
        boolean selected = item != null && item.isSelected();
        getRoot().setSelected(selected);
        selectButton.setSelected(selected);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }
}
