/*
 * Binds the main screen layout to a LogoutViewModel and keeps the fragment container's visibility
 * in step with the view model's loading LiveData. setViewModel and LiveData changes raise bits in
 * dirtyFlags and request a rebind. executeBindings takes a snapshot of the flags and clears them,
 * then re-registers the loading LiveData in local field slot 0. It shows the container only when
 * that value unboxes to true. The super call passes a local field count of 1, matching the single
 * observed LiveData slot.
 */
package app.ui.auth;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.di.ViewIds;
import app.mainscreen.LogoutViewModel;
import app.ui.binding.ViewVisibilityBindings;
import nl.zalrenor.pym.utils.view.viewpager.NonSwipeableViewPager;

public class MainFragmentBinding extends MainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // Slots 0 and 1 hold the root container and the fragment container. The map covers
        // navigation, pager and progress bar in slots 2 to 4, matching the constructor casts.
        viewIdMap.put(ViewIds.bottomNavigation, 2);
        viewIdMap.put(ViewIds.viewPager, 3);
        viewIdMap.put(ViewIds.progressBar, 4);
    }

    // views
    @NonNull
    private final RelativeLayout container;
    @NonNull
    private final FrameLayout fragmentContainer;
    // runtime; bit 0: loading, bit 1: view model, bit 2: invalidate all
    private long dirtyFlags = -1;

    public MainFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private MainFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
                                Object[] bindings) {
        super(bindingComponent, root, 1, (BottomNavigationView) bindings[2],
                (ProgressBar) bindings[4], (NonSwipeableViewPager) bindings[3]);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.fragmentContainer = (FrameLayout) bindings[1];
        this.fragmentContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Called from onFieldChange for slot 0. A fieldId of 0 sets bit 0 and returns true so the
     * change counts; any other field ID is ignored and returns false.
     */
    private boolean onLiveDataChanged(@Nullable LiveData<Boolean> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable LogoutViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        LiveData<Boolean> viewModelLoading = null;
        boolean safeUnboxViewModelLoadingGet = false;
        LogoutViewModel viewModel = this.viewModel;
        // Mask 7 covers all three bits, so a loading change, a new view model or invalidateAll
        // each cause the LiveData to be read again.
        if ((dirtyFlags & 7) != 0) {
            if (null != viewModel) {
                viewModelLoading = viewModel.getLoading();
            }
            
            
            // Registering on every pass moves the observer to the current view model's LiveData.
            // With a null view model, null is passed for slot 0.
            updateLiveDataRegistration(0, viewModelLoading);
            
            
            
            // safeUnbox maps a null value to false. A missing view model, a null LiveData value or
            // false therefore all give false, and the container stays gone until loading is true.
            safeUnboxViewModelLoadingGet = ViewDataBinding.safeUnbox(null != viewModelLoading ? viewModelLoading.getValue() : null);
        }

        if ((dirtyFlags & 7) != 0) {
            ViewVisibilityBindings.setVisibleOrGone(this.fragmentContainer, safeUnboxViewModelLoadingGet);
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
        switch (localFieldId) {
            case 0 : {
                return onLiveDataChanged((LiveData<Boolean>) object, fieldId);
            }
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (8 == variableId) {
            setViewModel((LogoutViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
