/*
 * Maps a member card layout's views into eight binding slots and passes them to CardBindingBase,
 * which keeps them as named fields.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;

import com.makeramen.roundedimageview.RoundedImageView;

import jp.co.talterix.catalog.R;

/**
 * The concrete binding of view_membercard_front: it maps the views for CardBindingBase;
 * nothing is bound by expression.
 */
public class CardBinding extends CardBindingBase {
    /**
     * Maps each view id to its slot in the bindings array, and the private constructor reads each
     * view back at that index.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageView3, 1);
        sViewsWithIds.put(R.id.guideline4, 2);
        sViewsWithIds.put(R.id.photo_view, 3);
        sViewsWithIds.put(R.id.imageView2, 4);
        sViewsWithIds.put(R.id.imageButton, 5);
        sViewsWithIds.put(R.id.title_view, 6);
        sViewsWithIds.put(R.id.guideline3, 7);
    }

    public CardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots cover the tagged root at 0 and the seven ids above at 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private CardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root, is passed as contentLayout, so the layout's root must be a
        // ConstraintLayout or this cast throws.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (Guideline) bindings[2],
                (RoundedImageView) bindings[3], (ImageView) bindings[4], (ImageButton) bindings[5],
                (ConstraintLayout) bindings[0], (TextView) bindings[6], (Guideline) bindings[7]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }
}
