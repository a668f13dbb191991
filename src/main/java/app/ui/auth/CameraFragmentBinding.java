/*
 * Binds the camera screen layout. A static map gives each view ID a slot in a twelve-entry array,
 * mapBindings fills that array from the inflated tree, and the private constructor casts each slot
 * into the matching field of CameraBinding. The layout has no variables or observed fields, so the
 * only binding state is the dirty flag. invalidateAll raises that flag and executeBindings clears
 * it.
 */
package app.ui.auth;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.di.ViewIds;
import nl.zalrenor.pym.presentation.take_picture.TakePictureCountdownView;
import nl.zalrenor.pym.utils.view.layout.SquaredLinearLayout;

public class CameraFragmentBinding extends CameraBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Slot 0 is left out of the map and holds the root container, while slots 1 to 11 are
        // fixed here. Reordering a put changes which view each constructor cast receives; for
        // example, slot 8 must stay the preview.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(ViewIds.overlay, 1);
        viewIdMap.put(ViewIds.cameraContainer, 2);
        viewIdMap.put(ViewIds.captureButton, 3);
        viewIdMap.put(ViewIds.countdownView, 4);
        viewIdMap.put(ViewIds.flashButton, 5);
        viewIdMap.put(ViewIds.switchCameraButton, 6);
        viewIdMap.put(ViewIds.squaredLayout, 7);
        viewIdMap.put(ViewIds.cameraPreview, 8);
        viewIdMap.put(ViewIds.progressTop, 9);
        viewIdMap.put(ViewIds.controlsContainer, 10);
        viewIdMap.put(ViewIds.progressBottom, 11);
    }

    // views
    @NonNull
    private final RelativeLayout rootContainer;
    // runtime
    private long dirtyFlags = -1;

    public CameraFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 12 must cover the highest mapped slot, 11, plus the root slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewIdMap));
    }

    private CameraFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
                                  Object[] bindings) {
        // The overlay slot is wrapped with ImageOverlayBinding.bind. When slot 1 is null, null is
        // passed instead.
        super(bindingComponent, root, 0, (PreviewView) bindings[8], (ImageButton) bindings[3],
                (ImageButton) bindings[6], (ImageButton) bindings[5], (RelativeLayout) bindings[2],
                bindings[1] != null ? ImageOverlayBinding.bind((View) bindings[1]) : null, (ProgressBar) bindings[9],
                (ProgressBar) bindings[11], (RelativeLayout) bindings[10],
                (TakePictureCountdownView) bindings[4], (SquaredLinearLayout) bindings[7]);
        // The root's layout tag is cleared after mapping, and setRootTag then tags the root with
        // this binding.
        this.rootContainer = (RelativeLayout) bindings[0];
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate, so executing only clears the pending flag.
            this.dirtyFlags = 0;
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
            this.dirtyFlags = 1;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        // No observable fields are registered, so no change ever marks this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every variable ID even though nothing is stored, so a caller setting
        // any variable is told it was accepted.
        return true;
    }
}
