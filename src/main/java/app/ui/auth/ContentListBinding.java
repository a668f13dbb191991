/*
 * Holds typed references to the views of the content_list layout and a ProductSelectionViewModel
 * slot that subclasses fill and bind. The views are an icon, an included error-and-retry binding,
 * a recycler list and a retry button. Callers get an instance through inflate, which builds the
 * views from the layout and returns the matching binding.
 */
package app.ui.auth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import presentation.products.ProductSelectionViewModel;
import res.LayoutIds;

public abstract class ContentListBinding extends ViewDataBinding {

    protected ProductSelectionViewModel mVm;

    public final ImageView icon;

    public final ErrorMessageRetryBinding errorLayout;

    public final RecyclerView list;

    public final AppCompatButton retryButton;

    protected ContentListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView icon, ErrorMessageRetryBinding errorLayout, RecyclerView list, AppCompatButton retryButton) {
        super(_bindingComponent, _root, _localFieldCount);

        this.icon = icon;
        this.errorLayout = errorLayout;
        this.list = list;
        this.retryButton = retryButton;
    }

    /**
     * Uses the default binding component; the four-argument overload does the inflation.
     */
    public static ContentListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot) {
        return inflate(inflater, parent, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ContentListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToRoot, Object bindingComponent) {
        // attachToRoot is passed straight through, so with true the inflated root is added to
        // parent.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.content_list, parent, attachToRoot, bindingComponent);
    }

    /**
     * Subclasses store vm and schedule a rebind so the views reflect it.
     */
    public abstract void setViewModel(ProductSelectionViewModel vm);
}
