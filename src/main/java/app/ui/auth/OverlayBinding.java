package app.ui.auth;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Binding of the overlay view inside the list-selection layout; it has no children of its own. */
public final class OverlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private OverlayBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static OverlayBinding bind(@NonNull View rootView) {
    return new OverlayBinding(rootView);
  }
}
