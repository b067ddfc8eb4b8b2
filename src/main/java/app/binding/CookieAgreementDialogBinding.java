/*
 * Holds the cookie agreement dialog's contents layout and CustomWebView and inflates
 * dialog_cookie_agreement through the data binding library. The three-argument inflate passes the
 * library's default binding component to the four-argument one, which does the inflation.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.R;
import jp.co.talterix.catalog.view.CustomWebView;

public abstract class CookieAgreementDialogBinding extends ViewDataBinding {
  public final ConstraintLayout contentsLayout;

  /**
   * A CustomWebView from the app's view package rather than a plain WebView; callers load content
   * into it directly, since the binding sets nothing on it.
   */
  public final CustomWebView webView;

  protected CookieAgreementDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout contentsLayout, CustomWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentsLayout = contentsLayout;
    this.webView = webView;
  }

  public static CookieAgreementDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CookieAgreementDialogBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (CookieAgreementDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_cookie_agreement, root, attachToRoot, bindingComponent);
  }
}
