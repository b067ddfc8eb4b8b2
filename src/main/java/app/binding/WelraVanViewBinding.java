/*
 * Looks up the one view this layout needs by id and exposes it as a typed field. The public
 * constructor collects the layout's views into an array through mapBindings and passes it to the
 * private constructor, which casts the entries and clears and sets the root's tag.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.co.talterix.catalog.R;
import jp.co.talterix.catalog.scene.osawebview.WelraVanView;

/**
 * The stamp page (fragment_osa_webview): the OSA web view. Nothing is bound by expression.
 */
public class WelraVanViewBinding extends PlainBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.welravan_view, 1);
    }

    @NonNull public final WelraVanView webView;

    public WelraVanViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the length of the bindings array: slot 0 holds the root view and slot 1 holds
        // the view that sViewsWithIds maps to index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private WelraVanViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.webView = (WelraVanView) bindings[1];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }
}
