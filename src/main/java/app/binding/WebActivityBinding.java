/*
 * Holds the web screen's navigation buttons, content layout, WebView and CustomToolbar as final
 * fields assigned once by a subclass constructor. It declares no view model and no inflate method,
 * so it only hands views to callers that drive the page themselves.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.view.CustomToolbar;

public abstract class WebActivityBinding extends ViewDataBinding {
  public final ImageButton backButton;

  public final LinearLayout contentLayout;

  public final ImageButton forwardButton;

  public final ImageButton reloadButton;

  public final ImageButton closeButton;

  /**
   * A plain android.webkit.WebView, unlike the CustomWebView used by the cookie dialog.
   */
  public final WebView webView;

  public final CustomToolbar toolbar;

  protected WebActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton backButton, LinearLayout contentLayout, ImageButton forwardButton,
      ImageButton reloadButton, ImageButton closeButton, WebView webView, CustomToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.contentLayout = contentLayout;
    this.forwardButton = forwardButton;
    this.reloadButton = reloadButton;
    this.closeButton = closeButton;
    this.webView = webView;
    this.toolbar = toolbar;
  }
}
