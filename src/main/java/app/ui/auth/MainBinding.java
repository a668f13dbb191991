package app.ui.auth;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.mainscreen.LogoutViewModel;
import nl.zalrenor.pym.utils.view.viewpager.NonSwipeableViewPager;

/**
 * The internal MainBinding.
 */
public abstract class MainBinding extends ViewDataBinding {
  /**
   * The bottom navigation.
   */
  @NonNull
  public final BottomNavigationView navigation;
  /**
   * The progress bar.
   */
  @NonNull
  public final ProgressBar progressBar;
  /**
   * May be null. MainFragmentBinding then treats loading as false.
   */
  @Bindable
  protected LogoutViewModel viewModel;
  /**
   * The view pager.
   */
  @NonNull
  public final NonSwipeableViewPager viewPager;

  /**
   * Instantiates a new MainBinding.
   * 
   * @param _bindingComponent The data binding component.
   * @param _root The root view.
   * @param _localFieldCount The local field count.
   * @param navigation The bottom navigation.
   * @param progressBar The progress bar.
   * @param viewPager The view pager.
   */
  protected MainBinding(@NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount, @NonNull final BottomNavigationView navigation,
      @NonNull final ProgressBar progressBar, @NonNull final NonSwipeableViewPager viewPager) {
    // _localFieldCount is the number of observed slots. MainFragmentBinding passes 1 for the
    // loading LiveData.
    super(_bindingComponent, _root, _localFieldCount);
    this.navigation = navigation;
    this.progressBar = progressBar;
    this.viewPager = viewPager;
  }

  /**
   * Sets the view model.
   * @param viewModel The view model.
   */
  public abstract void setViewModel(@Nullable final LogoutViewModel viewModel);
}
