/*
 * Data binding for the product selection layout. It looks up the product list by id and stores the
 * view model, but binds nothing to views: executeBindings is empty and no field is observed. A
 * view model can arrive through setViewModel, or through setVariable with variable id 7, which
 * routes to the same setter.
 */
package nl.zalrenor.pym.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import presentation.products.ProductSelectionViewModel;
import app.di.ViewIds;
import res.LayoutIds;

/**
 * Data binding of fragment_product_selection: the product list, holding the view model it shows.
 */
public class ProductSelectionBinding extends ViewDataBinding {
    public final RecyclerView productList;
    private ProductSelectionViewModel mViewModel;

    public ProductSelectionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.productList = root.findViewById(ViewIds.productList);
        // Tags the root view with this binding, so that data binding can find the binding again
        // from the view.
        setRootTag(root);
    }

    @NonNull
    public static ProductSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates through DataBindingUtil with its default component; the binding returned is the
        // one data binding maps this layout id to.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.fragment_product_selection, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public void setViewModel(@Nullable ProductSelectionViewModel viewModel) {
        this.mViewModel = viewModel;
        // Tells property-change listeners that variable 7 changed; this is the same id setVariable
        // accepts.
        notifyPropertyChanged(7);
    }

    @Nullable
    public ProductSelectionViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 7 is taken. Any other id returns false, telling the caller this binding has no
        // such variable.
        if (variableId == 7) {
            setViewModel((ProductSelectionViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so there is never a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is ever pending, because executeBindings does no work.
        return false;
    }
}
