/*
 * Connects a layout holding a toolbar, a web view, a linear layout and four image buttons to the
 * fields of its superclass. No data is bound: invalidateAll marks the binding dirty and
 * executeBindings only clears the mark. All the real work happens once, when the constructor maps
 * the views.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.R;
import jp.co.talterix.catalog.view.CustomToolbar;

public class EcWebBinding extends WebActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Every view other than the root is found by id. mapBindings fills slots 1–7 from here and
        // puts the root in slot 0, so the size 8 below must exceed the largest index.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.ecWebView, 2);
        sViewsWithIds.put(R.id.ecFooter, 3);
        sViewsWithIds.put(R.id.ecBack, 4);
        sViewsWithIds.put(R.id.ecPrev, 5);
        sViewsWithIds.put(R.id.ecRefresh, 6);
        sViewsWithIds.put(R.id.ecOther, 7);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public EcWebBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, sViewsWithIds));
    }
    /**
     * The casts follow the superclass constructor's parameter order. Each argument must keep its
     * slot index even though the indices appear out of order.
     */
    private EcWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageButton) bindings[4]
            , (LinearLayout) bindings[3]
            , (ImageButton) bindings[7]
            , (ImageButton) bindings[5]
            , (ImageButton) bindings[6]
            , (WebView) bindings[2]
            , (CustomToolbar) bindings[1]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was told there are 0 local fields, so no change notification can arrive
        // here.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
            // Any nonzero value makes hasPendingBindings true until the next pass, and
            // requestRebind schedules that pass.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variables are set through the typed setters; nothing is bound by id.
        return false;
    }
}
