/*
 * Resolves Android data binding requests for this module's twelve layouts. A layout resource id is
 * first turned into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP; getDataBinder then
 * switches on that constant and checks the root view's tag before building the matching binding
 * class. getLayoutId goes the other way, from a tag string to the resource id, through
 * InnerLayoutIdLookup, and convertBrIdToString names binding variable ids through InnerBrLookup.
 * collectDependencies adds the library's base adapters mapper. The lookup tables are static and
 * filled once when their class loads.
 */
package nl.zalrenor.pym;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.di.StringIds;
import res.LayoutIds;

import app.ui.auth.CameraFragmentBinding;
import app.ui.auth.DialogFragmentBinding;
import app.ui.auth.EmailLoginBindingImpl;
import app.ui.auth.ErrorListBindingImpl;
import app.ui.auth.LoginHeaderBinding;
import app.ui.auth.MainFragmentBinding;
import app.ui.auth.PhoneLoginBindingImpl;
import app.ui.auth.ProductItemBinding;
import app.ui.auth.RegisterMobileNumberBinding;
import app.ui.auth.TextButtonBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps layout ids to binding classes for the layouts below. Each layout needs matching entries in
 * INTERNAL_LAYOUT_ID_LOOKUP, the switch and InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to
   * mean the layout id is not one of these; a new layout needs the next unused number.
   */
  private static final int LAYOUT_ACTIVITYMAIN = 1;

  private static final int LAYOUT_ACTIVITYTAKEPICTURE = 2;

  private static final int LAYOUT_FRAGMENTDIALOGALERT = 3;

  private static final int LAYOUT_FRAGMENTLOGINSELECTION = 4;

  private static final int LAYOUT_FRAGMENTPHONENUMBEROTP = 5;

  private static final int LAYOUT_FRAGMENTPRODUCTSELECTION = 6;

  private static final int LAYOUT_FRAGMENTREGISTERMOBILENUMBER = 7;

  private static final int LAYOUT_ITEMPRODUCT = 8;

  private static final int LAYOUT_LOGINHEADER = 9;

  private static final int LAYOUT_VIEWERRORMESSAGERETRY = 10;

  private static final int LAYOUT_CONTENTLIST = 11;

  private static final int LAYOUT_FRAGMENTORDERALBUMINFORMATION = 12;

  /**
   * Keyed by layout resource id and valued by the local constants above; 13 is only an initial
   * capacity for the twelve entries, and the array grows if more are added.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // Putting the same resource id twice keeps only the later value, so every key here must be a
    // distinct resource id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(StringIds.i, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(StringIds.p, LAYOUT_ACTIVITYTAKEPICTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(StringIds.y, LAYOUT_FRAGMENTDIALOGALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(StringIds.G, LAYOUT_FRAGMENTLOGINSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(StringIds.J, LAYOUT_FRAGMENTPHONENUMBEROTP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(StringIds.L, LAYOUT_FRAGMENTREGISTERMOBILENUMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(StringIds.Z, LAYOUT_LOGINHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.content_list, LAYOUT_CONTENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(app.di.LayoutIds.itemProduct, LAYOUT_ITEMPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.view_error_message_retry, LAYOUT_VIEWERRORMESSAGERETRY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.fragment_product_selection, LAYOUT_FRAGMENTPRODUCTSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.fragment_order_album_information, LAYOUT_FRAGMENTORDERALBUMINFORMATION);
  }

  /**
   * Returns the library's base adapters mapper so data binding also searches it for layouts and
   * variable ids this class does not list.
   */
  @Override
  public List collectDependencies() {
    ArrayList result = new ArrayList(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, skips the block and ends in the null return at the bottom.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag names the layout file and variant, such as layout/login_header_0; a
      // view inflated without a tag throws here before any binding is built.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string and otherwise throws IllegalArgumentException
      // naming the layout. For example, layoutId StringIds.y maps to 3, and a tag of
      // layout/fragment_dialog_alert_0 then returns a DialogFragmentBinding for the view.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new MainFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTAKEPICTURE: {
          if ("layout/activity_take_picture_0".equals(tag)) {
            return new CameraFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_take_picture is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDIALOGALERT: {
          if ("layout/fragment_dialog_alert_0".equals(tag)) {
            return new DialogFragmentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dialog_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINSELECTION: {
          if ("layout/fragment_login_selection_0".equals(tag)) {
            return new PhoneLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPHONENUMBEROTP: {
          if ("layout/fragment_phone_number_otp_0".equals(tag)) {
            return new EmailLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_phone_number_otp is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREGISTERMOBILENUMBER: {
          if ("layout/fragment_register_mobile_number_0".equals(tag)) {
            return new RegisterMobileNumberBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_register_mobile_number is invalid. Received: " + tag);
        }
        case  LAYOUT_LOGINHEADER: {
          if ("layout/login_header_0".equals(tag)) {
            return new LoginHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for login_header is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTLIST: {
          if ("layout/content_list_0".equals(tag)) {
            return new ErrorListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for content_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPRODUCT: {
          if ("layout/item_product_0".equals(tag)) {
            return new ProductItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_product is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRODUCTSELECTION: {
          if ("layout/fragment_product_selection_0".equals(tag)) {
            return new nl.zalrenor.pym.databinding.ProductSelectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_product_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDERALBUMINFORMATION: {
          if ("layout/fragment_order_album_information_0".equals(tag)) {
            return new nl.zalrenor.pym.databinding.VelleZoInformationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_album_information is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWERRORMESSAGERETRY: {
          if ("layout/view_error_message_retry_0".equals(tag)) {
            return new TextButtonBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_error_message_retry is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids that are not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; a null tag throws, and any other tag falls through to
      // the null return below.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // Unboxing a missing entry would throw, so the null check maps it to 0; layout/login_header_0,
    // for example, returns StringIds.Z.
    Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id outside 0 to 8.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Binding variable ids 0 to 8 map to their names, with 0 as _all; capacity 9 matches the entry
   * count.
   */
  private abstract static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "description");
      sKeys.put(2, "dialog");
      sKeys.put(3, "message");
      sKeys.put(4, "onClick");
      sKeys.put(5, "product");
      sKeys.put(6, "title");
      sKeys.put(7, "viewModel");
      sKeys.put(8, "vm");
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag string and valued by resource id; each tag
   * here must match the string its switch case accepts, or getLayoutId and getDataBinder disagree.
   */
  private abstract static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_main_0", StringIds.i);
      sKeys.put("layout/activity_take_picture_0", StringIds.p);
      sKeys.put("layout/fragment_dialog_alert_0", StringIds.y);
      sKeys.put("layout/fragment_login_selection_0", StringIds.G);
      sKeys.put("layout/fragment_phone_number_otp_0", StringIds.J);
      sKeys.put("layout/fragment_register_mobile_number_0", StringIds.L);
      sKeys.put("layout/login_header_0", StringIds.Z);
      sKeys.put("layout/content_list_0", LayoutIds.content_list);
      sKeys.put("layout/item_product_0", app.di.LayoutIds.itemProduct);
      sKeys.put("layout/view_error_message_retry_0", LayoutIds.view_error_message_retry);
      sKeys.put("layout/fragment_product_selection_0", LayoutIds.fragment_product_selection);
      sKeys.put("layout/fragment_order_album_information_0", LayoutIds.fragment_order_album_information);
    }
  }
}
