/*
 * Inflates a feed cell whose root is the ImageView itself, so rootView and ivFeedImage are the
 * same object.
 */
package app.ui.auth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.di.LayoutIds;

/**
 * View binding of one feed cell (layout picture_item): the cell is the image itself.
 */
public final class PictureItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView ivFeedImage;

  private PictureItemBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
    this.ivFeedImage = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the returned view is the cell and not the parent; the cell is added
    // by hand when asked, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.pictureItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast holds because the cell's root is an ImageView.
    return new PictureItemBinding((ImageView) root);
  }
}
