/*
 * Maps layout resource ids and view tags to data binding classes for 23 layouts, and translates
 * binding variable ids into their names. A layout id is first turned into a small local number
 * through INTERNAL_LAYOUT_ID_LOOKUP. The switch in getDataBinder then uses that number, together
 * with the root view's tag, to choose which binding class to construct. getLayoutId runs the
 * reverse direction, from a tag string back to a layout resource id, and convertBrIdToString
 * answers variable-name queries from a fixed table. Every lookup table is static and filled once
 * in a static initializer, so all instances share them and nothing changes them afterwards.
 */
package com.velberia.areyouokspeak;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.velberia.areyouokspeak.databinding.ActivityCourseWareBindingImpl;
import com.velberia.areyouokspeak.databinding.ActivityCrashCatchBindingImpl;
import com.velberia.areyouokspeak.databinding.ActivityIdentityBindingImpl;
import com.velberia.areyouokspeak.databinding.ActivityLoginBindingImpl;
import com.velberia.areyouokspeak.databinding.ActivityPayBindingImpl;
import com.velberia.areyouokspeak.databinding.DialogCustomBindingImpl;
import com.velberia.areyouokspeak.databinding.DialogForceUpdateBindingImpl;
import com.velberia.areyouokspeak.databinding.DialogLoadingBindingImpl;
import com.velberia.areyouokspeak.databinding.FragmentIdentityBindingImpl;
import com.velberia.areyouokspeak.databinding.ItemClassCardBindingImpl;
import com.velberia.areyouokspeak.databinding.ItemClassNoDataBindingImpl;
import com.velberia.areyouokspeak.databinding.ItemClassPlaceHolderBindingImpl;
import com.velberia.areyouokspeak.databinding.ItemCourseWareBindingImpl;
import com.velberia.areyouokspeak.databinding.ItemIdentityBindingImpl;
import com.velberia.areyouokspeak.databinding.ItemIndexRecommendBindingImpl;
import com.velberia.areyouokspeak.databinding.LayoutNetErrorBindingImpl;
import com.velberia.areyouokspeak.databinding.LottieAnimationLayoutBindingImpl;
import com.velberia.areyouokspeak.databinding.MyCourseFragmentBindingImpl;
import com.velberia.areyouokspeak.databinding.SpecialRecommendFragmentBindingImpl;
import com.velberia.areyouokspeak.databinding.ToastFailLayoutBindingImpl;
import com.velberia.areyouokspeak.databinding.ToastSuccessLayoutBindingImpl;
import com.velberia.areyouokspeak.databinding.UserCenterFragmentBindingImpl;
import com.velberia.areyouokspeak.databinding.WaitingForClassFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclass of the data binding library's DataBinderMapper; the library calls these overrides to
 * find the binding class for an inflated layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for a missing key, and
   * getDataBinder relies on that 0 to mean an unknown layout. Each constant must stay unique and
   * match exactly one case label in the switch.
   */
  private static final int LAYOUT_ACTIVITYCOURSEWARE = 1;

  private static final int LAYOUT_ACTIVITYCRASHCATCH = 2;

  private static final int LAYOUT_ACTIVITYIDENTITY = 3;

  private static final int LAYOUT_ACTIVITYLOGIN = 4;

  private static final int LAYOUT_ACTIVITYPAY = 5;

  private static final int LAYOUT_DIALOGCUSTOM = 6;

  private static final int LAYOUT_DIALOGFORCEUPDATE = 7;

  private static final int LAYOUT_DIALOGLOADING = 8;

  private static final int LAYOUT_FRAGMENTIDENTITY = 9;

  private static final int LAYOUT_ITEMCLASSCARD = 10;

  private static final int LAYOUT_ITEMCLASSNODATA = 11;

  private static final int LAYOUT_ITEMCLASSPLACEHOLDER = 12;

  private static final int LAYOUT_ITEMCOURSEWARE = 13;

  private static final int LAYOUT_ITEMIDENTITY = 14;

  private static final int LAYOUT_ITEMINDEXRECOMMEND = 15;

  private static final int LAYOUT_LAYOUTNETERROR = 16;

  private static final int LAYOUT_LOTTIEANIMATIONLAYOUT = 17;

  private static final int LAYOUT_MYCOURSEFRAGMENT = 18;

  private static final int LAYOUT_SPECIALRECOMMENDFRAGMENT = 19;

  private static final int LAYOUT_TOASTFAILLAYOUT = 20;

  private static final int LAYOUT_TOASTSUCCESSLAYOUT = 21;

  private static final int LAYOUT_USERCENTERFRAGMENT = 22;

  private static final int LAYOUT_WAITINGFORCLASSFRAGMENT = 23;

  /**
   * Maps each R.layout id to its local number; it is sized for the 23 entries put in the static
   * block below, so filling it needs no resize.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(23);

  static {
    // Every layout listed here also needs a matching case in getDataBinder and a tag entry in
    // InnerLayoutIdLookup; adding a layout to only some of the three leaves the lookups
    // inconsistent with each other.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_course_ware, LAYOUT_ACTIVITYCOURSEWARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_crash_catch, LAYOUT_ACTIVITYCRASHCATCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_identity, LAYOUT_ACTIVITYIDENTITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pay, LAYOUT_ACTIVITYPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_custom, LAYOUT_DIALOGCUSTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_force_update, LAYOUT_DIALOGFORCEUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_loading, LAYOUT_DIALOGLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_identity, LAYOUT_FRAGMENTIDENTITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_class_card, LAYOUT_ITEMCLASSCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_class_no_data, LAYOUT_ITEMCLASSNODATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_class_place_holder, LAYOUT_ITEMCLASSPLACEHOLDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_ware, LAYOUT_ITEMCOURSEWARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_identity, LAYOUT_ITEMIDENTITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_index_recommend, LAYOUT_ITEMINDEXRECOMMEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_net_error, LAYOUT_LAYOUTNETERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lottie_animation_layout, LAYOUT_LOTTIEANIMATIONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_course_fragment, LAYOUT_MYCOURSEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.special_recommend_fragment, LAYOUT_SPECIALRECOMMENDFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toast_fail_layout, LAYOUT_TOASTFAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.toast_success_layout, LAYOUT_TOASTSUCCESSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_center_fragment, LAYOUT_USERCENTERFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.waiting_for_class_fragment, LAYOUT_WAITINGFORCLASSFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Resource ids missing from the table come back as 0, which skips straight to the final return
    // of null. Example: R.layout.activity_login yields 4, which selects the LAYOUT_ACTIVITYLOGIN
    // case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag identifies which layout variant was inflated, so a known layout with
      // an untagged root is treated as an error rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Each case accepts only the tag ending in _0 for its layout and builds the matching
        // BindingImpl from the given component and view. Any other tag throws
        // IllegalArgumentException naming the layout and the tag received. Continuing the example,
        // layout 4 with tag layout/activity_login_0 returns a new ActivityLoginBindingImpl.
        case  LAYOUT_ACTIVITYCOURSEWARE: {
          if("layout/activity_course_ware_0".equals(tag)) {
            return new ActivityCourseWareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_course_ware is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCRASHCATCH: {
          if("layout/activity_crash_catch_0".equals(tag)) {
            return new ActivityCrashCatchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_crash_catch is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYIDENTITY: {
          if("layout/activity_identity_0".equals(tag)) {
            return new ActivityIdentityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_identity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPAY: {
          if("layout/activity_pay_0".equals(tag)) {
            return new ActivityPayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCUSTOM: {
          if("layout/dialog_custom_0".equals(tag)) {
            return new DialogCustomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_custom is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFORCEUPDATE: {
          if("layout/dialog_force_update_0".equals(tag)) {
            return new DialogForceUpdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_force_update is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOADING: {
          if("layout/dialog_loading_0".equals(tag)) {
            return new DialogLoadingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTIDENTITY: {
          if("layout/fragment_identity_0".equals(tag)) {
            return new FragmentIdentityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_identity is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCLASSCARD: {
          if("layout/item_class_card_0".equals(tag)) {
            return new ItemClassCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_class_card is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCLASSNODATA: {
          if("layout/item_class_no_data_0".equals(tag)) {
            return new ItemClassNoDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_class_no_data is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCLASSPLACEHOLDER: {
          if("layout/item_class_place_holder_0".equals(tag)) {
            return new ItemClassPlaceHolderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_class_place_holder is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOURSEWARE: {
          if("layout/item_course_ware_0".equals(tag)) {
            return new ItemCourseWareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_course_ware is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMIDENTITY: {
          if("layout/item_identity_0".equals(tag)) {
            return new ItemIdentityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_identity is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINDEXRECOMMEND: {
          if("layout/item_index_recommend_0".equals(tag)) {
            return new ItemIndexRecommendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_index_recommend is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNETERROR: {
          if("layout/layout_net_error_0".equals(tag)) {
            return new LayoutNetErrorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_net_error is invalid. Received: " + tag);
        }
        case  LAYOUT_LOTTIEANIMATIONLAYOUT: {
          if("layout/lottie_animation_layout_0".equals(tag)) {
            return new LottieAnimationLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for lottie_animation_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MYCOURSEFRAGMENT: {
          if("layout/my_course_fragment_0".equals(tag)) {
            return new MyCourseFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_course_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SPECIALRECOMMENDFRAGMENT: {
          if("layout/special_recommend_fragment_0".equals(tag)) {
            return new SpecialRecommendFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for special_recommend_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_TOASTFAILLAYOUT: {
          if("layout/toast_fail_layout_0".equals(tag)) {
            return new ToastFailLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toast_fail_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TOASTSUCCESSLAYOUT: {
          if("layout/toast_success_layout_0".equals(tag)) {
            return new ToastSuccessLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for toast_success_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_USERCENTERFRAGMENT: {
          if("layout/user_center_fragment_0".equals(tag)) {
            return new UserCenterFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for user_center_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_WAITINGFORCLASSFRAGMENT: {
          if("layout/waiting_for_class_fragment_0".equals(tag)) {
            return new WaitingForClassFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for waiting_for_class_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, because every case in the
    // switch either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so the views[0] read below can never
    // go out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked: a known layout whose first view is untagged throws,
      // and nothing else happens here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so this overload returns null both for layout ids
    // in the table and for unknown ones.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 without touching InnerLayoutIdLookup, so this path never triggers that
    // class's initialization.
    if (tag == null) {
      return 0;
    }
    // Reverse of the tag check in getDataBinder: layout/activity_pay_0 gives
    // R.layout.activity_pay, while an unknown tag gets null from the map and becomes 0 through the
    // null check.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Variable ids 0 to 12 map to names, for example 1 to isLogin; any other id returns null,
    // since SparseArray.get yields null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Builds a new single-element list on each call, holding the base adapters mapper so the data
    // binding library can consult that mapper's bindings as well.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The JVM initializes a nested holder class only on first use, so this table is built on the
   * first convertBrIdToString call rather than when DataBinderMapperImpl itself loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      // Id 0, _all, is the name the data binding library uses to signal that every property
      // changed at once.
      sKeys.put(0, "_all");
      sKeys.put(1, "isLogin");
      sKeys.put(2, "isShowFinish");
      sKeys.put(3, "isNetError");
      sKeys.put(4, "progress");
      sKeys.put(5, "isNoWaiting");
      sKeys.put(6, "isNoData");
      sKeys.put(7, "page");
      sKeys.put(8, "title");
      sKeys.put(9, "type");
      sKeys.put(10, "content");
      sKeys.put(11, "bean");
      sKeys.put(12, "isStarting");
    }
  }

  /**
   * Loaded lazily like InnerBrLookup, on the first getLayoutId call with a non-null tag. Its keys
   * must equal the tag strings tested in getDataBinder, or the two directions of lookup disagree.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are root-view tag strings and values are R.layout ids; it is sized for the 23 entries
     * added in the static block.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(23);

    static {
      sKeys.put("layout/activity_course_ware_0", R.layout.activity_course_ware);
      sKeys.put("layout/activity_crash_catch_0", R.layout.activity_crash_catch);
      sKeys.put("layout/activity_identity_0", R.layout.activity_identity);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_pay_0", R.layout.activity_pay);
      sKeys.put("layout/dialog_custom_0", R.layout.dialog_custom);
      sKeys.put("layout/dialog_force_update_0", R.layout.dialog_force_update);
      sKeys.put("layout/dialog_loading_0", R.layout.dialog_loading);
      sKeys.put("layout/fragment_identity_0", R.layout.fragment_identity);
      sKeys.put("layout/item_class_card_0", R.layout.item_class_card);
      sKeys.put("layout/item_class_no_data_0", R.layout.item_class_no_data);
      sKeys.put("layout/item_class_place_holder_0", R.layout.item_class_place_holder);
      sKeys.put("layout/item_course_ware_0", R.layout.item_course_ware);
      sKeys.put("layout/item_identity_0", R.layout.item_identity);
      sKeys.put("layout/item_index_recommend_0", R.layout.item_index_recommend);
      sKeys.put("layout/layout_net_error_0", R.layout.layout_net_error);
      sKeys.put("layout/lottie_animation_layout_0", R.layout.lottie_animation_layout);
      sKeys.put("layout/my_course_fragment_0", R.layout.my_course_fragment);
      sKeys.put("layout/special_recommend_fragment_0", R.layout.special_recommend_fragment);
      sKeys.put("layout/toast_fail_layout_0", R.layout.toast_fail_layout);
      sKeys.put("layout/toast_success_layout_0", R.layout.toast_success_layout);
      sKeys.put("layout/user_center_fragment_0", R.layout.user_center_fragment);
      sKeys.put("layout/waiting_for_class_fragment_0", R.layout.waiting_for_class_fragment);
    }
  }
}
