/*
 * Wraps the list selection layout as a view binding. It holds a title, a check box, a confirm
 * button, a list container with its RecyclerView, and a nested overlay binding. bind resolves six
 * children in a fixed order, stops at the first missing one and reports it by resource name.
 * inflate builds the tree detached before delegating to bind.
 */
package app.ui.auth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.di.StringIds;
import app.di.ViewIds;

public final class ListSelectionBinding implements ViewBinding {
  /**
   * The confirm button.
   */
  @NonNull
  public final Button confirmButton;
  /**
   * The check box.
   */
  @NonNull
  public final AppCompatCheckBox checkBox;
  /**
   * The list container.
   */
  @NonNull
  public final LinearLayout listContainer;
  /**
   * The overlay.
   */
  @NonNull
  public final OverlayBinding overlayBinding;
  /**
   * The recyclerview.
   */
  @NonNull
  public final RecyclerView recyclerView;
  /**
   * The root is kept private and exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;
  /**
   * The title.
   */
  @NonNull
  public final TextView titleText;

  private ListSelectionBinding(@NonNull LinearLayout rootView, @NonNull Button confirmButton,
      @NonNull AppCompatCheckBox checkBox, @NonNull LinearLayout listContainer,
      @NonNull OverlayBinding overlayBinding, @NonNull RecyclerView recyclerView,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.checkBox = checkBox;
    this.listContainer = listContainer;
    this.overlayBinding = overlayBinding;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(StringIds.listSelection, parent, false);
    // Attaching is done here rather than by the inflater, so a null parent with attachToParent
    // true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListSelectionBinding bind(@NonNull View rootView) {
      int id;
missingId: {
      // Each step stores the ID before the lookup, so the message after the block names whichever
      // view failed first. For example, a missing check box reports the checkBox ID even if the
      // recycler view is missing too.
      id = ViewIds.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = ViewIds.checkBox;
      AppCompatCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = ViewIds.listContainer;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = ViewIds.overlay;
      View overlayBinding = ViewBindings.findChildViewById(rootView, id);
      if (overlayBinding == null) {
        break missingId;
      }
      // The overlay child is found as a plain View and then passed to OverlayBinding.bind, and
      // this happens before the recycler view and title lookups run.
      OverlayBinding binding_overlayBinding = OverlayBinding.bind(overlayBinding);

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout root of another type throws
      // ClassCastException.
      return new ListSelectionBinding((LinearLayout) rootView, confirmButton, checkBox,
          listContainer, binding_overlayBinding, recyclerView, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
