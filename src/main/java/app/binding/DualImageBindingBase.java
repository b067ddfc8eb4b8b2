/*
 * Holds the splash layout's two image views, set once by a subclass's constructor, and inflates
 * that layout through the data binding mapper.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.R;

/**
 * The views of activity_splash, handed in by the concrete binding the mapper makes for that layout.
 */
public abstract class DualImageBindingBase extends ViewDataBinding {
    @NonNull public final android.widget.ImageView defaultSplashImage;
    @NonNull public final android.widget.ImageView splashImage;

    /**
     * Both parameters are ImageViews, so a subclass that passes them in the wrong order still
     * compiles and swaps the fields.
     */
    protected DualImageBindingBase(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView defaultSplashImage, android.widget.ImageView splashImage) {
        super(bindingComponent, root, localFieldCount);
        this.defaultSplashImage = defaultSplashImage;
        this.splashImage = splashImage;
    }

    @NonNull
    public static DualImageBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The mapper's binding for activity_splash must extend this class, since the inferred
        // result type is cast to it.
        return DataBindingUtil.inflate(inflater, R.layout.activity_splash, parent, attachToParent);
    }
}
