/*
 * Maps a layout's root ConstraintLayout and its custom web view into WebViewBinding. The view
 * model is stored but nothing is bound from it, so a binding pass only clears the dirty flag. The
 * public constructor maps the views, passes the web view to the parent and requests a first
 * rebind.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.R;
import jp.co.talterix.catalog.view.CustomWebView;

import member.ui.MemberWebViewModel;

public class WebViewBindingImpl extends WebViewBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1;
    private final ConstraintLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot 0 is the root layout and slot 1 the web view, which gives two slots in all.
        sparseIntArray.put(R.id.customWebView, 1);
    }

    public WebViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, sViewsWithIds));
    }

    private WebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0: no fields are observed.
        super(bindingComponent, root, 0, (CustomWebView) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the root layout's tag before setRootTag attaches this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks the binding as pending until the next pass clears it.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // app.binding.WebViewBinding
    public void setViewModel(MemberWebViewModel viewModel) {
        // Only stores the model: no flag is set and no rebind is requested, so the web view is not
        // touched.
        this.viewModel = viewModel;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is bound; clearing the flag is what makes hasPendingBindings return false.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variables are set through the typed setters; nothing is bound by id.
        return false;
    }
}
