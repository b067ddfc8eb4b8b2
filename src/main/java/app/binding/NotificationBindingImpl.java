/*
 * Builds a NotificationBinding for view_notification from a mapped root. It passes the title,
 * message, icon and time views to the base constructor in that order. No fields are observed (the
 * count is 0), so after construction it holds only view references.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import jp.co.talterix.catalog.R;

/**
 * The concrete binding of view_notification: it maps the views for NotificationBinding; nothing is bound by expression.
 */
public class NotificationBindingImpl extends NotificationBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.notification_title, 1);
        sViewsWithIds.put(R.id.notification_message, 2);
        sViewsWithIds.put(R.id.notification_icon, 3);
        sViewsWithIds.put(R.id.notification_time, 4);
    }

    public NotificationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root, whose tag is cleared, and 1 to 4 follow the id map above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private NotificationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.ImageView) bindings[3], (android.widget.TextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }
}
