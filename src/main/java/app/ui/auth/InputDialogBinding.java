/*
 * Wraps the input dialog layout as a view binding holding its cancel and save buttons, the text
 * field and the layout around it. inflate builds the tree detached, optionally adds it to the
 * parent, and passes the root to bind. bind resolves the four children in a fixed order.
 */
package app.ui.auth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.di.StringIds;
import app.di.ViewIds;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class InputDialogBinding implements ViewBinding {
  /**
   * The cancel button.
   */
  @NonNull
  public final Button cancelButton;
  /**
   * The input.
   */
  @NonNull
  public final TextInputEditText inputField;
  /**
   * The input layout.
   */
  @NonNull
  public final TextInputLayout inputLayout;
  @NonNull
  private final LinearLayout rootView;
  /**
   * The save button.
   */
  @NonNull
  public final Button saveButton;

  private InputDialogBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull Button saveButton, @NonNull TextInputEditText inputField,
      @NonNull TextInputLayout inputLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.saveButton = saveButton;
    this.inputField = inputField;
    this.inputLayout = inputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(StringIds.inputDialog, parent, false);
    if (attachToParent) {
      // Attaching is done here rather than by the inflater, so a null parent with attachToParent
      // true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputDialogBinding bind(@NonNull View rootView) {
      int id;
missingId: {
      // id is set before each lookup, so when a lookup fails the code after the block reports the
      // first missing view by its resource name. Views later in the order are not checked.
      id = ViewIds.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ViewIds.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = ViewIds.inputField;
      TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = ViewIds.inputLayout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // At this point all four views were found. The root is cast to LinearLayout, so a root of
      // another type throws ClassCastException.
      return new InputDialogBinding((LinearLayout) rootView, cancelButton, saveButton, inputField,
          inputLayout);
    }
    // Reached only through break missingId; getResourceName turns the numeric ID into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
