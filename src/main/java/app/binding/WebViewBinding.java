/*
 * Holds a custom web view and the MemberWebViewModel for a member web page. The constructor stores
 * the view, and WebViewBindingImpl maps it from the layout and implements setViewModel.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.view.CustomWebView;

import member.ui.MemberWebViewModel;

public abstract class WebViewBinding extends ViewDataBinding {

        public final CustomWebView webView;

        /**
         * Set through the subclass's setViewModel; getViewModel returns null until then.
         */
        protected MemberWebViewModel viewModel;

        protected WebViewBinding(Object _bindingComponent, View _root, int localFieldCount, CustomWebView customWebView) {
                super(_bindingComponent, _root, localFieldCount);
                this.webView = customWebView;
        }

        public abstract void setViewModel(MemberWebViewModel webViewModel);

    @androidx.annotation.Nullable
    public MemberWebViewModel getViewModel() {
        return viewModel;
    }
}
