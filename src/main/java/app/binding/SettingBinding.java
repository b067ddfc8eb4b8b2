/*
 * Maps the settings screen's views from activity_setting into final fields: a root LinearLayout,
 * the toolbar, an EditText and the register button. Nothing is observed or bound, so the screen
 * reads and writes these views directly after construction or after inflate.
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
 * The views of activity_setting. Nothing is bound by expression; the screen fills the views.
 */
public class SettingBinding extends PlainBinding {
    /**
     * The slot numbers here must match the indices cast in the private constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.setting_root, 1);
        sViewsWithIds.put(R.id.setting_toolbar, 2);
        sViewsWithIds.put(R.id.setting_splash_edit, 3);
        sViewsWithIds.put(R.id.setting_register_button, 4);
    }

    @NonNull public final android.widget.LinearLayout rootLayout;
    @NonNull public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull public final android.widget.EditText splashEdit;
    @NonNull public final android.widget.Button registerButton;

    public SettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root, whose tag is cleared, and 1 to 4 are the mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private SettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (android.widget.LinearLayout) bindings[1];
        this.toolbar = (androidx.appcompat.widget.Toolbar) bindings[2];
        this.splashEdit = (android.widget.EditText) bindings[3];
        this.registerButton = (android.widget.Button) bindings[4];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static SettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the binding the mapper creates for activity_setting, cast to SettingBinding.
        return DataBindingUtil.inflate(inflater, R.layout.activity_setting, parent, attachToParent);
    }
}
