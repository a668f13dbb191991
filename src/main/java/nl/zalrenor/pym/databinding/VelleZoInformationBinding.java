/*
 * Data binding for the order information layout. It finds the next button by id and keeps a
 * presenter, but binds no expressions. Unlike setViewModel in ProductSelectionBinding,
 * setPresenter raises no property change. setVariable accepts no id, so the presenter can be set
 * only by calling setPresenter directly.
 */
package nl.zalrenor.pym.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.di.ViewIds;
import presentation.products.MePicturesPresenter;
import res.LayoutIds;

/**
 * Data binding of fragment_order_album_information: the order information step's next button,
 * holding the step's presenter.
 */
public class VelleZoInformationBinding extends ViewDataBinding {
    public final Button nextButton;
    private MePicturesPresenter mPresenter;

    public VelleZoInformationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.nextButton = root.findViewById(ViewIds.btn_next);
        setRootTag(root);
    }

    @NonNull
    public static VelleZoInformationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.fragment_order_album_information, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    public void setPresenter(@Nullable MePicturesPresenter presenter) {
        // Only stored; no listener hears of the change.
        this.mPresenter = presenter;
    }

    @Nullable
    public MePicturesPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Rejects every id, so setting variables generically has no effect on this binding.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        return false;
    }
}
