/*
 * Inflates the FAQ row and keeps its root and the link TextView found inside it. The constructor
 * is private, so inflate is the only way to get one.
 */
package app.ui.auth;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.di.LayoutIds;
import app.di.ViewIds;

/**
 * View binding of item_faq: the link row under the product list.
 */
public final class FaqItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView faqLink;

  private FaqItemBinding(@NonNull View rootView, @NonNull TextView faqLink) {
    this.rootView = rootView;
    this.faqLink = faqLink;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FaqItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.itemFaq, parent, attachToParent);
    // With attachToParent true, LayoutInflater.inflate returns the parent itself, so root and the
    // id search then cover the whole parent.
    return new FaqItemBinding(root, root.findViewById(ViewIds.faqLink));
  }
}
