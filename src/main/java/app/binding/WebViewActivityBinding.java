/*
 * Binds the web view screen by mapping eight slots and handing seven of them to
 * WebViewBindingBase. It keeps a one-bit dirty flag: the constructor's invalidateAll raises it and
 * schedules a pass, and executeBindings clears it. No fields are observed, so after construction
 * only another invalidateAll raises the flag again.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.co.talterix.catalog.R;

/**
 * Binds the web view screen layout. It has no variables, so only view references are set.
 */
public class WebViewActivityBinding extends WebViewBindingBase {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.webView, 2);
        sViewsWithIds.put(R.id.wvFooter, 3);
        sViewsWithIds.put(R.id.wvBack, 4);
        sViewsWithIds.put(R.id.wvPrev, 5);
        sViewsWithIds.put(R.id.wvRefresh, 6);
        sViewsWithIds.put(R.id.wvOther, 7);
    }
    /**
     * The root ConstraintLayout, kept so that its tag can be cleared.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public WebViewActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 is the root, and 1 to 7 are the views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private WebViewActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to suit the base constructor. The footer (3) comes after back (4),
        // and other (7) comes before previous (5) and refresh (6).
        super(bindingComponent, root, 0
            , (jp.co.talterix.catalog.view.CustomToolbar) bindings[1]
            , (android.webkit.WebView) bindings[2]
            , (android.widget.ImageButton) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.ImageButton) bindings[6]
            );
        // Slot 0 is the root layout. Its tag is cleared after mapping, and the binding is then
        // registered on the root.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x1 and schedules the first
        // pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag. executeBindings clears it without writing to any view.
                mDirtyFlags = 0x1L;
        }
        // The pass runs later, so hasPendingBindings stays true until it does.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True only between an invalidateAll and the next executeBindings, apart from the
            // all-ones starting value set inside the constructor.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (the count is 0), so there is never a change to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variables are set through the typed setters; nothing is bound by id.
        return false;
    }
}
