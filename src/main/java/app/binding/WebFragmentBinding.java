/*
 * Holds the login web page's WebView and two progress views, plus the LoginWebViewModel the screen
 * binds to; a subclass supplies the views and implements setViewModel, and getViewModel returns
 * the stored model or null.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.view.CustomProgressBar;
import member.ui.LoginWebViewModel;

public abstract class WebFragmentBinding extends ViewDataBinding {
  public final WebView webView;

  public final ProgressBar loadingBar;

  /**
   * Separate from loadingBar: this one is the app's CustomProgressBar, while loadingBar is a
   * platform ProgressBar.
   */
  public final CustomProgressBar progressIndicator;

  protected LoginWebViewModel viewModel;

  protected WebFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView, ProgressBar loadingBar, CustomProgressBar progressIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
    this.loadingBar = loadingBar;
    this.progressIndicator = progressIndicator;
  }

  /**
   * Accepts the LoginWebViewModel that drives this screen.
   */
  public abstract void setViewModel(LoginWebViewModel viewModel);

    @androidx.annotation.Nullable
    public LoginWebViewModel getViewModel() {
        return viewModel;
    }
}
