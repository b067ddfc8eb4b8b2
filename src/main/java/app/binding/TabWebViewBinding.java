/*
 * Maps the single TabWebView of fragment_tab_webview into a final field. As a PlainBinding it
 * never binds, so callers drive the web view directly after construction or after inflate.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import jp.co.talterix.catalog.R;

/**
 * The views of fragment_tab_webview. Nothing is bound by expression; the screen fills the views.
 */
public class TabWebViewBinding extends PlainBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tab_webview, 1);
    }

    @NonNull public final jp.co.talterix.catalog.scene.TabWebView tabWebView;

    public TabWebViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root, and 1 is the web view found by tab_webview.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private TabWebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // If the view at tab_webview has any other type, this cast fails when the binding is
        // built.
        this.tabWebView = (jp.co.talterix.catalog.scene.TabWebView) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static TabWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the binding the mapper creates for fragment_tab_webview, cast to
        // TabWebViewBinding.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_tab_webview, parent, attachToParent);
    }
}
