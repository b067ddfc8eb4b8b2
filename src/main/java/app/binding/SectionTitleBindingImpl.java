/*
 * Binds a section title layout that has no binding expressions. The constructor finds the title
 * text and image by id and hands them to the base class. A single dirty bit only records that a
 * rebind is pending, and executeBindings clears it without touching any view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.R;

public class SectionTitleBindingImpl extends StoreListHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Places the title in slot 1 and the image in slot 2. Slot 0 holds the root.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.section_title, 1);
        viewsWithIds.put(R.id.imageView, 2);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public SectionTitleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a three-slot array, and the private constructor casts those slots into
        // typed fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private SectionTitleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the image (slot 2) before the title (slot 1).
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[1]);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets 0x1 and schedules a rebind. hasPendingBindings stays true until executeBindings
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // With zero local field slots, no observed change can ever request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There is nothing to apply; clearing the flags is all a rebind does here.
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
