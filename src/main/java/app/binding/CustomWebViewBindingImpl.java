/*
 * Binds the custom web view layout, which has no binding expressions. The constructor finds the
 * root, web view and progress bar and hands the last two to the base class. The dirty flags only
 * record that a rebind is pending until executeBindings clears them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.R;

public class CustomWebViewBindingImpl extends CustomWebViewBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Gives each view id its slot in the array from mapBindings. Slot 0, the root, has no entry
     * here.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.frameWebView, 1);
        viewsWithIds.put(R.id.fwProgressBar, 2);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public CustomWebViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a three-slot array, and the private constructor casts those slots into
        // typed fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private CustomWebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots: nothing observable is registered, so onFieldChange has nothing
        // to report.
        super(bindingComponent, root, 0
                , (android.webkit.WebView) bindings[1]
                , (android.widget.ProgressBar) bindings[2]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root, leaving the tag free.
        this.rootLayout.setTag(null);
        // Links the root view back to this binding so the binding can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Bit 0x1 is the only flag this binding sets. Any nonzero value makes
            // hasPendingBindings true until executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to apply, so a rebind only clears the flags.
            mDirtyFlags = 0;
        }
    }
    /**
     * The field starts with all bits set, but invalidateAll in the constructor overwrites it with
     * 0x1 before the binding is used.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variables are set through the typed setters; nothing is bound by id.
        return false;
    }
}
