/*
 * Tells the Android data binding runtime which generated binding class to build for each of 54
 * layouts. A layout resource id is first turned into a private constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. The switch in getDataBinder then checks the root view's tag and picks
 * the binding class for that constant. LayoutTags holds the reverse map from tag string to
 * resource id, which getLayoutId uses. Four tables must agree for every layout: the constant, its
 * lookup entry, its switch case and its tag entry. Ids this mapper does not know give null or 0,
 * and collectDependencies hands the runtime one further mapper from the data binding library.
 */
package jp.co.talterix.catalog;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.CheckinResultBindingImpl;
import app.binding.CouponUseBinding;
import app.binding.CouponListBinding;
import app.binding.CouponListItemABinding;
import app.binding.CouponStoreListItemBinding;
import app.binding.CouponThanksBinding;
import app.binding.CustomWebViewBindingImpl;
import app.binding.CookieAgreementDialogBindingImpl;
import app.binding.AuthBinding;
import app.binding.FrameWebBinding;
import app.binding.WebProgressBinding;
import app.binding.RefreshWebBindingImpl;
import app.binding.RegistConfirmBindingImpl;
import app.binding.CouponStoreListBinding;
import app.binding.GoodsListBindingImpl;
import app.binding.OrderHistoryBinding;
import app.binding.TabWebViewBinding;
import app.binding.PopUpBinding;
import app.binding.ScannerBinding;
import app.binding.QrScannerBindingImpl;
import app.binding.EcWebBinding;
import app.binding.FlashScannerBinding;
import app.binding.NavDrawerBinding;
import app.binding.ToolbarContainerBindingImpl;
import app.binding.QrScanBindingImpl;
import app.binding.SettingBinding;
import app.binding.SplashBinding;
import app.binding.WebViewActivityBinding;
import app.binding.MainTabsBindingImpl;
import app.binding.HomeTabBindingImpl;
import app.binding.LoginBindingImpl;
import app.binding.MemberPageBinding;
import app.binding.WebViewBindingImpl;
import app.binding.NotificationListBindingImpl;
import app.binding.OrderHistoryWebViewBindingImpl;
import app.binding.WelraVanViewBinding;
import app.binding.WebFrameBinding;
import app.binding.SignUpBindingImpl;
import app.binding.StoreListBindingImpl;
import app.binding.SectionTitleBindingImpl;
import app.binding.StoreListRowBindingImpl;
import app.binding.BannerBindingImpl;
import app.binding.ContentBinding;
import app.binding.ContentBlockBinding;
import app.binding.PointInfoBindingImpl;
import app.binding.MemberPointBindingImpl;
import app.binding.CardBinding;
import app.binding.NavItemBinding;
import app.binding.MenuOtherBinding;
import app.binding.StoreItemBindingImpl;
import app.binding.NotificationBindingImpl;
import app.binding.ProductItemBindingImpl;
import app.binding.StoreRowBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal ids run from 1 to 54 with no gaps and no repeats. 0 is left free because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads any value above 0 as a
   * known layout.
   */
  private static final int LAYOUT_ACTIVITYADDBOOKMARK = 1;

  private static final int LAYOUT_ACTIVITYBARCODEREADER = 2;

  private static final int LAYOUT_ACTIVITYCHECKINRESULT = 3;

  private static final int LAYOUT_ACTIVITYECWEBVIEW = 4;

  private static final int LAYOUT_ACTIVITYGOODSBARCODEREADER = 5;

  private static final int LAYOUT_ACTIVITYMAIN = 6;

  private static final int LAYOUT_ACTIVITYMODAL = 7;

  private static final int LAYOUT_ACTIVITYQRCODEREADER = 8;

  private static final int LAYOUT_ACTIVITYSETTING = 9;

  private static final int LAYOUT_ACTIVITYSPLASH = 10;

  private static final int LAYOUT_ACTIVITYWEBVIEW = 11;

  /**
   * Constants 12 and 13 are separate ids for the two coupon row layouts, and each has its own
   * switch case with its own tag string.
   */
  private static final int LAYOUT_COUPONLISTITEMA = 12;

  private static final int LAYOUT_COUPONLISTITEMB = 13;

  private static final int LAYOUT_COUPONSTORELISTITEM = 14;

  private static final int LAYOUT_CUSTOMWEBVIEW = 15;

  private static final int LAYOUT_DIALOGCOOKIEAGREEMENT = 16;

  private static final int LAYOUT_FRAGMENTAUTH = 17;

  /**
   * FRAGMENTAUTH (17) and FRAGMENTAUTHWEBVIEW (18) are distinct layouts, and they pair with
   * unrelated binding classes in the switch.
   */
  private static final int LAYOUT_FRAGMENTAUTHWEBVIEW = 18;

  private static final int LAYOUT_FRAGMENTBOOKMARKLIST = 19;

  private static final int LAYOUT_FRAGMENTCONFIRM = 20;

  private static final int LAYOUT_FRAGMENTCOUPONLIST = 21;

  private static final int LAYOUT_FRAGMENTCOUPONSTORELIST = 22;

  private static final int LAYOUT_FRAGMENTCOUPONUSE = 23;

  private static final int LAYOUT_FRAGMENTCOUPONUSERESULT = 24;

  private static final int LAYOUT_FRAGMENTGOODSLIST = 25;

  private static final int LAYOUT_FRAGMENTHISTORY = 26;

  private static final int LAYOUT_FRAGMENTHOME = 27;

  private static final int LAYOUT_FRAGMENTHOMETAB = 28;

  private static final int LAYOUT_FRAGMENTLOGIN = 29;

  private static final int LAYOUT_FRAGMENTLOGINWEBVIEW = 30;

  private static final int LAYOUT_FRAGMENTMEMBER = 31;

  private static final int LAYOUT_FRAGMENTMEMBERWEBVIEW = 32;

  private static final int LAYOUT_FRAGMENTNOTIFICATION = 33;

  private static final int LAYOUT_FRAGMENTORDERHISTORYWEBVIEW = 34;

  private static final int LAYOUT_FRAGMENTOSAWEBVIEW = 35;

  /**
   * SIGNUPWEBVIEW (36) and SIGNUP (37) belong to fragment_sign_up_webview and fragment_signup.
   * Besides the webview suffix, the two names differ in the underscore between sign and up.
   */
  private static final int LAYOUT_FRAGMENTSIGNUPWEBVIEW = 36;

  private static final int LAYOUT_FRAGMENTSIGNUP = 37;

  private static final int LAYOUT_FRAGMENTSTORE = 38;

  private static final int LAYOUT_FRAGMENTTABWEBVIEW = 39;

  /**
   * From here on the constants cover row, header and view layouts rather than activity, dialog or
   * fragment layouts.
   */
  private static final int LAYOUT_STORELISTHEADER = 40;

  private static final int LAYOUT_STORELISTROW = 41;

  private static final int LAYOUT_VIEWBANNER = 42;

  private static final int LAYOUT_VIEWCONTENTA = 43;

  private static final int LAYOUT_VIEWCONTENTB = 44;

  private static final int LAYOUT_VIEWCUSTOMMEMBERCARD = 45;

  private static final int LAYOUT_VIEWMEMBERCARDBACK = 46;

  private static final int LAYOUT_VIEWMEMBERCARDFRONT = 47;

  private static final int LAYOUT_VIEWNAVITEM = 48;

  private static final int LAYOUT_VIEWNAVOTHERITEM = 49;

  private static final int LAYOUT_VIEWNEARSTORE = 50;

  private static final int LAYOUT_VIEWNOTIFICATION = 51;

  private static final int LAYOUT_VIEWPOPUP = 52;

  private static final int LAYOUT_VIEWPRODUCT = 53;

  /**
   * 54 is the highest id and equals the number of constants, which is also the initial capacity
   * passed to both lookup tables.
   */
  private static final int LAYOUT_VIEWSTORE = 54;

  /**
   * Keyed by R.layout resource id and valued by the constants above. It is filled once in the
   * static block when the class loads and is only read afterwards in the shown code.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(54);

  static {
    // There is one put per constant. A layout left out here reads back as 0, and getDataBinder
    // then returns null for it even if a switch case exists. If two resource ids mapped to one
    // constant, both would reach the same case, and its exact tag check would reject one of them.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_bookmark, LAYOUT_ACTIVITYADDBOOKMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_barcode_reader, LAYOUT_ACTIVITYBARCODEREADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_checkin_result, LAYOUT_ACTIVITYCHECKINRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ec_webview, LAYOUT_ACTIVITYECWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_goods_barcode_reader, LAYOUT_ACTIVITYGOODSBARCODEREADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_modal, LAYOUT_ACTIVITYMODAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_qrcode_reader, LAYOUT_ACTIVITYQRCODEREADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview, LAYOUT_ACTIVITYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coupon_list_item_a, LAYOUT_COUPONLISTITEMA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coupon_list_item_b, LAYOUT_COUPONLISTITEMB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.coupon_store_list_item, LAYOUT_COUPONSTORELISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.custom_web_view, LAYOUT_CUSTOMWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_cookie_agreement, LAYOUT_DIALOGCOOKIEAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_auth, LAYOUT_FRAGMENTAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_auth_webview, LAYOUT_FRAGMENTAUTHWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bookmark_list, LAYOUT_FRAGMENTBOOKMARKLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_confirm, LAYOUT_FRAGMENTCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_coupon_list, LAYOUT_FRAGMENTCOUPONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_coupon_store_list, LAYOUT_FRAGMENTCOUPONSTORELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_coupon_use, LAYOUT_FRAGMENTCOUPONUSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_coupon_use_result, LAYOUT_FRAGMENTCOUPONUSERESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_goods_list, LAYOUT_FRAGMENTGOODSLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_history, LAYOUT_FRAGMENTHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home_tab, LAYOUT_FRAGMENTHOMETAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_webview, LAYOUT_FRAGMENTLOGINWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_member, LAYOUT_FRAGMENTMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_member_webview, LAYOUT_FRAGMENTMEMBERWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification, LAYOUT_FRAGMENTNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_order_history_webview, LAYOUT_FRAGMENTORDERHISTORYWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_osa_webview, LAYOUT_FRAGMENTOSAWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_up_webview, LAYOUT_FRAGMENTSIGNUPWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_signup, LAYOUT_FRAGMENTSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_store, LAYOUT_FRAGMENTSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tab_webview, LAYOUT_FRAGMENTTABWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_list_header, LAYOUT_STORELISTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.store_list_row, LAYOUT_STORELISTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_banner, LAYOUT_VIEWBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_content_a, LAYOUT_VIEWCONTENTA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_content_b, LAYOUT_VIEWCONTENTB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_custom_membercard, LAYOUT_VIEWCUSTOMMEMBERCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_membercard_back, LAYOUT_VIEWMEMBERCARDBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_membercard_front, LAYOUT_VIEWMEMBERCARDFRONT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_nav_item, LAYOUT_VIEWNAVITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_nav_other_item, LAYOUT_VIEWNAVOTHERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_near_store, LAYOUT_VIEWNEARSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_notification, LAYOUT_VIEWNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_popup, LAYOUT_VIEWPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_product, LAYOUT_VIEWPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_store, LAYOUT_VIEWSTORE);
  }

  /**
   * Builds the binding for a layout with a single root view. Example: for R.layout.view_store the
   * lookup gives 54, the root tag must be exactly "layout/view_store_0", and a StoreRowBindingImpl
   * comes back. Every one of the 54 constants has a case, so a known id always returns a binding
   * or throws; only ids absent from the lookup reach the final null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get gives 0 for any id that was not put in the static block, and the check
    // below turns that 0 into a null result.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known, so ids this mapper does not handle never need
      // a tagged view.
      final Object tag = view.getTag();
      // A known layout with an untagged root fails with a RuntimeException instead of falling
      // through to null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case calls equals on the constant string, so a tag that is not a String, or is
      // spelled differently, is rejected with an IllegalArgumentException whose message includes
      // the received value.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDBOOKMARK: {
          // Binding class names do not follow layout names: activity_add_bookmark yields
          // ScannerBinding. This switch is the only place in this file that pairs a layout with
          // its class.
          if ("layout/activity_add_bookmark_0".equals(tag)) {
            return new ScannerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_bookmark is invalid. Received: " + tag);
        }
        // activity_barcode_reader builds QrScannerBindingImpl, while activity_qrcode_reader
        // further down builds QrScanBindingImpl. These are two different classes despite the
        // near-identical names.
        case  LAYOUT_ACTIVITYBARCODEREADER: {
          if ("layout/activity_barcode_reader_0".equals(tag)) {
            return new QrScannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_barcode_reader is invalid. Received: " + tag);
        }
        // The check-in result layout keeps a binding named after itself, CheckinResultBindingImpl.
        case  LAYOUT_ACTIVITYCHECKINRESULT: {
          if ("layout/activity_checkin_result_0".equals(tag)) {
            return new CheckinResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_checkin_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYECWEBVIEW: {
          if ("layout/activity_ec_webview_0".equals(tag)) {
            return new EcWebBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ec_webview is invalid. Received: " + tag);
        }
        // The goods barcode reader has its own binding, FlashScannerBinding, separate from the one
        // built for activity_barcode_reader.
        case  LAYOUT_ACTIVITYGOODSBARCODEREADER: {
          if ("layout/activity_goods_barcode_reader_0".equals(tag)) {
            return new FlashScannerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_goods_barcode_reader is invalid. Received: " + tag);
        }
        // activity_main is bound by NavDrawerBinding, so code searching for a class named after
        // the layout will not find it.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new NavDrawerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        // activity_modal pairs with ToolbarContainerBindingImpl.
        case  LAYOUT_ACTIVITYMODAL: {
          if ("layout/activity_modal_0".equals(tag)) {
            return new ToolbarContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_modal is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYQRCODEREADER: {
          if ("layout/activity_qrcode_reader_0".equals(tag)) {
            return new QrScanBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_qrcode_reader is invalid. Received: " + tag);
        }
        // activity_setting builds SettingBinding and activity_splash builds SplashBinding. Each of
        // the two has a class of its own.
        case  LAYOUT_ACTIVITYSETTING: {
          if ("layout/activity_setting_0".equals(tag)) {
            return new SettingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new SplashBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWEBVIEW: {
          if ("layout/activity_webview_0".equals(tag)) {
            return new WebViewActivityBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
        }
        // Case 12 here and case 13 below both return CouponListItemABinding, so the result's class
        // alone does not show which coupon row layout was inflated.
        case  LAYOUT_COUPONLISTITEMA: {
          if ("layout/coupon_list_item_a_0".equals(tag)) {
            return new CouponListItemABinding(component, view);
          }
          throw new IllegalArgumentException("The tag for coupon_list_item_a is invalid. Received: " + tag);
        }
        case  LAYOUT_COUPONLISTITEMB: {
          if ("layout/coupon_list_item_b_0".equals(tag)) {
            // Both coupon row layouts hold the same views, so one binding class maps them.
            return new CouponListItemABinding(component, view);
          }
          throw new IllegalArgumentException("The tag for coupon_list_item_b is invalid. Received: " + tag);
        }
        // coupon_store_list_item builds CouponStoreListItemBinding for one row.
        // fragment_coupon_store_list further down builds CouponStoreListBinding for the list
        // screen.
        case  LAYOUT_COUPONSTORELISTITEM: {
          if ("layout/coupon_store_list_item_0".equals(tag)) {
            return new CouponStoreListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for coupon_store_list_item is invalid. Received: " + tag);
        }
        // custom_web_view builds CustomWebViewBindingImpl, one of several web view layouts in this
        // switch that each have a distinct binding class.
        case  LAYOUT_CUSTOMWEBVIEW: {
          if ("layout/custom_web_view_0".equals(tag)) {
            return new CustomWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for custom_web_view is invalid. Received: " + tag);
        }
        // dialog_cookie_agreement is the only dialog layout mapped here, and it builds
        // CookieAgreementDialogBindingImpl.
        case  LAYOUT_DIALOGCOOKIEAGREEMENT: {
          if ("layout/dialog_cookie_agreement_0".equals(tag)) {
            return new CookieAgreementDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_cookie_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUTH: {
          if ("layout/fragment_auth_0".equals(tag)) {
            return new AuthBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_auth is invalid. Received: " + tag);
        }
        // fragment_auth_webview builds WebProgressBinding, unrelated in name to the AuthBinding of
        // fragment_auth just above.
        case  LAYOUT_FRAGMENTAUTHWEBVIEW: {
          if ("layout/fragment_auth_webview_0".equals(tag)) {
            return new WebProgressBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_auth_webview is invalid. Received: " + tag);
        }
        // fragment_bookmark_list is bound by RefreshWebBindingImpl.
        case  LAYOUT_FRAGMENTBOOKMARKLIST: {
          if ("layout/fragment_bookmark_list_0".equals(tag)) {
            return new RefreshWebBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bookmark_list is invalid. Received: " + tag);
        }
        // fragment_confirm pairs with RegistConfirmBindingImpl.
        case  LAYOUT_FRAGMENTCONFIRM: {
          if ("layout/fragment_confirm_0".equals(tag)) {
            return new RegistConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_confirm is invalid. Received: " + tag);
        }
        // fragment_coupon_list builds CouponListBinding, which differs from the row binding used
        // for the coupon list items.
        case  LAYOUT_FRAGMENTCOUPONLIST: {
          if ("layout/fragment_coupon_list_0".equals(tag)) {
            return new CouponListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_coupon_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOUPONSTORELIST: {
          if ("layout/fragment_coupon_store_list_0".equals(tag)) {
            return new CouponStoreListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_coupon_store_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOUPONUSE: {
          if ("layout/fragment_coupon_use_0".equals(tag)) {
            return new CouponUseBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_coupon_use is invalid. Received: " + tag);
        }
        // fragment_coupon_use_result builds CouponThanksBinding, while fragment_coupon_use just
        // above builds CouponUseBinding.
        case  LAYOUT_FRAGMENTCOUPONUSERESULT: {
          if ("layout/fragment_coupon_use_result_0".equals(tag)) {
            return new CouponThanksBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_coupon_use_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGOODSLIST: {
          if ("layout/fragment_goods_list_0".equals(tag)) {
            // fragment_goods_list builds GoodsListBindingImpl, activity_webview builds
            // WebViewActivityBinding and fragment_member_webview builds WebViewBindingImpl. These are
            // three distinct classes despite the similar names.
            return new GoodsListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_goods_list is invalid. Received: " + tag);
        }
        // fragment_history builds OrderHistoryBinding. fragment_order_history_webview further down
        // uses a different class, OrderHistoryWebViewBindingImpl.
        case  LAYOUT_FRAGMENTHISTORY: {
          if ("layout/fragment_history_0".equals(tag)) {
            return new OrderHistoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_history is invalid. Received: " + tag);
        }
        // fragment_home gets MainTabsBindingImpl and fragment_home_tab gets HomeTabBindingImpl, so
        // the binding named after Home belongs to the tab layout.
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new MainTabsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOMETAB: {
          if ("layout/fragment_home_tab_0".equals(tag)) {
            return new HomeTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home_tab is invalid. Received: " + tag);
        }
        // fragment_login builds LoginBindingImpl, and the web view login layout in the next case
        // builds FrameWebBinding.
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new LoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        // fragment_login_webview builds FrameWebBinding and fragment_sign_up_webview builds
        // WebFrameBinding. The two names use the same words in swapped order, but the classes
        // differ.
        case  LAYOUT_FRAGMENTLOGINWEBVIEW: {
          if ("layout/fragment_login_webview_0".equals(tag)) {
            return new FrameWebBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_webview is invalid. Received: " + tag);
        }
        // fragment_member builds MemberPageBinding, while fragment_member_webview in the next case
        // builds WebViewBindingImpl.
        case  LAYOUT_FRAGMENTMEMBER: {
          if ("layout/fragment_member_0".equals(tag)) {
            return new MemberPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_member is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMEMBERWEBVIEW: {
          if ("layout/fragment_member_webview_0".equals(tag)) {
            return new WebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_member_webview is invalid. Received: " + tag);
        }
        // fragment_notification builds NotificationListBindingImpl, while view_notification
        // further down builds NotificationBindingImpl.
        case  LAYOUT_FRAGMENTNOTIFICATION: {
          if ("layout/fragment_notification_0".equals(tag)) {
            return new NotificationListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTORDERHISTORYWEBVIEW: {
          if ("layout/fragment_order_history_webview_0".equals(tag)) {
            return new OrderHistoryWebViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_order_history_webview is invalid. Received: " + tag);
        }
        // fragment_osa_webview is bound by WelraVanViewBinding.
        case  LAYOUT_FRAGMENTOSAWEBVIEW: {
          if ("layout/fragment_osa_webview_0".equals(tag)) {
            return new WelraVanViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_osa_webview is invalid. Received: " + tag);
        }
        // This tag has an underscore in sign_up, while the fragment_signup case next spells it as
        // one word. Each string must match its own layout exactly.
        case  LAYOUT_FRAGMENTSIGNUPWEBVIEW: {
          if ("layout/fragment_sign_up_webview_0".equals(tag)) {
            return new WebFrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_up_webview is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNUP: {
          if ("layout/fragment_signup_0".equals(tag)) {
            return new SignUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_signup is invalid. Received: " + tag);
        }
        // fragment_store builds StoreListBindingImpl for the store list screen.
        case  LAYOUT_FRAGMENTSTORE: {
          if ("layout/fragment_store_0".equals(tag)) {
            return new StoreListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_store is invalid. Received: " + tag);
        }
        // fragment_tab_webview pairs with TabWebViewBinding.
        case  LAYOUT_FRAGMENTTABWEBVIEW: {
          if ("layout/fragment_tab_webview_0".equals(tag)) {
            return new TabWebViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tab_webview is invalid. Received: " + tag);
        }
        // store_list_header builds SectionTitleBindingImpl and store_list_row builds
        // StoreListRowBindingImpl. view_store at the end has yet another binding,
        // StoreRowBindingImpl.
        case  LAYOUT_STORELISTHEADER: {
          if ("layout/store_list_header_0".equals(tag)) {
            return new SectionTitleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for store_list_header is invalid. Received: " + tag);
        }
        case  LAYOUT_STORELISTROW: {
          if ("layout/store_list_row_0".equals(tag)) {
            return new StoreListRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for store_list_row is invalid. Received: " + tag);
        }
        // view_banner builds BannerBindingImpl.
        case  LAYOUT_VIEWBANNER: {
          if ("layout/view_banner_0".equals(tag)) {
            return new BannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_banner is invalid. Received: " + tag);
        }
        // view_content_a and view_content_b get distinct bindings, ContentBinding and
        // ContentBlockBinding. The two coupon row layouts, by contrast, share one binding class.
        case  LAYOUT_VIEWCONTENTA: {
          if ("layout/view_content_a_0".equals(tag)) {
            return new ContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_content_a is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCONTENTB: {
          if ("layout/view_content_b_0".equals(tag)) {
            return new ContentBlockBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_content_b is invalid. Received: " + tag);
        }
        // The three member card layouts map, in order custom, back and front, to
        // PointInfoBindingImpl, MemberPointBindingImpl and CardBinding.
        case  LAYOUT_VIEWCUSTOMMEMBERCARD: {
          if ("layout/view_custom_membercard_0".equals(tag)) {
            return new PointInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_custom_membercard is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMEMBERCARDBACK: {
          if ("layout/view_membercard_back_0".equals(tag)) {
            return new MemberPointBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_membercard_back is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWMEMBERCARDFRONT: {
          if ("layout/view_membercard_front_0".equals(tag)) {
            return new CardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_membercard_front is invalid. Received: " + tag);
        }
        // view_nav_item builds NavItemBinding, and view_nav_other_item in the next case builds a
        // separate class.
        case  LAYOUT_VIEWNAVITEM: {
          if ("layout/view_nav_item_0".equals(tag)) {
            return new NavItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_nav_item is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWNAVOTHERITEM: {
          if ("layout/view_nav_other_item_0".equals(tag)) {
            // MenuOtherBinding is the concrete binding of its base, NavOtherItemBindingBase.
            return new MenuOtherBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_nav_other_item is invalid. Received: " + tag);
        }
        // view_near_store builds StoreItemBindingImpl.
        case  LAYOUT_VIEWNEARSTORE: {
          if ("layout/view_near_store_0".equals(tag)) {
            return new StoreItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_near_store is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWNOTIFICATION: {
          if ("layout/view_notification_0".equals(tag)) {
            return new NotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_notification is invalid. Received: " + tag);
        }
        // view_popup pairs with PopUpBinding and view_product with ProductItemBindingImpl.
        case  LAYOUT_VIEWPOPUP: {
          if ("layout/view_popup_0".equals(tag)) {
            return new PopUpBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for view_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWPRODUCT: {
          if ("layout/view_product_0".equals(tag)) {
            return new ProductItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_product is invalid. Received: " + tag);
        }
        // This is the last case, constant 54. A new layout needs a case like this as well as its
        // constant, its lookup entry and its LayoutTags entry.
        case  LAYOUT_VIEWSTORE: {
          if ("layout/view_store_0".equals(tag)) {
            return new StoreRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_store is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the lookup gave 0, that is, when the id is not one of the 54 layouts. Null
    // tells the caller this mapper has no binding for the id.
    return null;
  }

  /**
   * Variant of getDataBinder for a layout with several root views. For a known id only the first
   * view's tag is checked, and an untagged first view throws. No case here builds a binding from
   * several views, so every path that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the other views in the array are never examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root view tag to its R.layout id through LayoutTags. Example:
   * "layout/view_store_0" gives R.layout.view_store, while null or an unlisted tag such as
   * "layout/view_store_1" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for a missing key. The ternary turns that into 0 rather than
    // unboxing null into a NullPointerException.
    Integer tmpVal = LayoutTags.tagToLayoutId.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding variable id to its name through InnerBrLookup.sKeys. With the single entry, id
   * 0 gives "_all" and every other id, negative or 1 and above, gives null.
   */
  @Override
  public String convertBrIdToString(int id) {
    // Both bounds are checked, so an out-of-range id returns null instead of throwing
    // ArrayIndexOutOfBoundsException.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  /**
   * Returns a new list on each call, holding exactly one mapper: the data binding library's base
   * adapters DataBinderMapperImpl. The capacity of 1 matches that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * The array index is the binding variable id. Only index 0, "_all", is defined, and the array
   * length bounds convertBrIdToString.
   */
  private static class InnerBrLookup {
    static String[] sKeys = new String[] {
      "_all"};
  }

  /**
   * Inverse of the tag strings tested in getDataBinder. Each of the 54 keys has the form
   * "layout/<layout name>_0", and its value is that layout's R.layout id.
   */
  private static class LayoutTags {
    /**
     * Filled once, when LayoutTags is first initialised on the first getLayoutId call, and only
     * read afterwards in the shown code.
     */
    static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(54);

    static {
      // Keys must match the switch strings character for character. If a tag were spelled here but
      // differently there, getLayoutId would return a valid id and the later getDataBinder call
      // for that layout would throw IllegalArgumentException.
      tagToLayoutId.put("layout/activity_add_bookmark_0", R.layout.activity_add_bookmark);
      tagToLayoutId.put("layout/activity_barcode_reader_0", R.layout.activity_barcode_reader);
      tagToLayoutId.put("layout/activity_checkin_result_0", R.layout.activity_checkin_result);
      tagToLayoutId.put("layout/activity_ec_webview_0", R.layout.activity_ec_webview);
      tagToLayoutId.put("layout/activity_goods_barcode_reader_0", R.layout.activity_goods_barcode_reader);
      tagToLayoutId.put("layout/activity_main_0", R.layout.activity_main);
      tagToLayoutId.put("layout/activity_modal_0", R.layout.activity_modal);
      tagToLayoutId.put("layout/activity_qrcode_reader_0", R.layout.activity_qrcode_reader);
      tagToLayoutId.put("layout/activity_setting_0", R.layout.activity_setting);
      tagToLayoutId.put("layout/activity_splash_0", R.layout.activity_splash);
      tagToLayoutId.put("layout/activity_webview_0", R.layout.activity_webview);
      tagToLayoutId.put("layout/coupon_list_item_a_0", R.layout.coupon_list_item_a);
      tagToLayoutId.put("layout/coupon_list_item_b_0", R.layout.coupon_list_item_b);
      tagToLayoutId.put("layout/coupon_store_list_item_0", R.layout.coupon_store_list_item);
      tagToLayoutId.put("layout/custom_web_view_0", R.layout.custom_web_view);
      tagToLayoutId.put("layout/dialog_cookie_agreement_0", R.layout.dialog_cookie_agreement);
      tagToLayoutId.put("layout/fragment_auth_0", R.layout.fragment_auth);
      tagToLayoutId.put("layout/fragment_auth_webview_0", R.layout.fragment_auth_webview);
      tagToLayoutId.put("layout/fragment_bookmark_list_0", R.layout.fragment_bookmark_list);
      tagToLayoutId.put("layout/fragment_confirm_0", R.layout.fragment_confirm);
      tagToLayoutId.put("layout/fragment_coupon_list_0", R.layout.fragment_coupon_list);
      tagToLayoutId.put("layout/fragment_coupon_store_list_0", R.layout.fragment_coupon_store_list);
      tagToLayoutId.put("layout/fragment_coupon_use_0", R.layout.fragment_coupon_use);
      tagToLayoutId.put("layout/fragment_coupon_use_result_0", R.layout.fragment_coupon_use_result);
      tagToLayoutId.put("layout/fragment_goods_list_0", R.layout.fragment_goods_list);
      tagToLayoutId.put("layout/fragment_history_0", R.layout.fragment_history);
      tagToLayoutId.put("layout/fragment_home_0", R.layout.fragment_home);
      tagToLayoutId.put("layout/fragment_home_tab_0", R.layout.fragment_home_tab);
      tagToLayoutId.put("layout/fragment_login_0", R.layout.fragment_login);
      tagToLayoutId.put("layout/fragment_login_webview_0", R.layout.fragment_login_webview);
      tagToLayoutId.put("layout/fragment_member_0", R.layout.fragment_member);
      tagToLayoutId.put("layout/fragment_member_webview_0", R.layout.fragment_member_webview);
      tagToLayoutId.put("layout/fragment_notification_0", R.layout.fragment_notification);
      tagToLayoutId.put("layout/fragment_order_history_webview_0", R.layout.fragment_order_history_webview);
      tagToLayoutId.put("layout/fragment_osa_webview_0", R.layout.fragment_osa_webview);
      tagToLayoutId.put("layout/fragment_sign_up_webview_0", R.layout.fragment_sign_up_webview);
      tagToLayoutId.put("layout/fragment_signup_0", R.layout.fragment_signup);
      tagToLayoutId.put("layout/fragment_store_0", R.layout.fragment_store);
      tagToLayoutId.put("layout/fragment_tab_webview_0", R.layout.fragment_tab_webview);
      tagToLayoutId.put("layout/store_list_header_0", R.layout.store_list_header);
      tagToLayoutId.put("layout/store_list_row_0", R.layout.store_list_row);
      tagToLayoutId.put("layout/view_banner_0", R.layout.view_banner);
      tagToLayoutId.put("layout/view_content_a_0", R.layout.view_content_a);
      tagToLayoutId.put("layout/view_content_b_0", R.layout.view_content_b);
      tagToLayoutId.put("layout/view_custom_membercard_0", R.layout.view_custom_membercard);
      tagToLayoutId.put("layout/view_membercard_back_0", R.layout.view_membercard_back);
      tagToLayoutId.put("layout/view_membercard_front_0", R.layout.view_membercard_front);
      tagToLayoutId.put("layout/view_nav_item_0", R.layout.view_nav_item);
      tagToLayoutId.put("layout/view_nav_other_item_0", R.layout.view_nav_other_item);
      tagToLayoutId.put("layout/view_near_store_0", R.layout.view_near_store);
      tagToLayoutId.put("layout/view_notification_0", R.layout.view_notification);
      tagToLayoutId.put("layout/view_popup_0", R.layout.view_popup);
      tagToLayoutId.put("layout/view_product_0", R.layout.view_product);
      // This is the last of 54 entries, one per constant above, ending with the view_store layout
      // that pairs with LAYOUT_VIEWSTORE.
      tagToLayoutId.put("layout/view_store_0", R.layout.view_store);
    }
  }
}
