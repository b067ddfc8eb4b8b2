/*
 * Abstract binding base for the view_content_b layout, holding a title, an image and a body text.
 * Its static inflate methods create the concrete binding for that layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ViewContentBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView bodyText;

    protected ViewContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , ImageView imageView
                , TextView bodyText              ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.imageView = imageView;
        this.bodyText = bodyText;
    }
    @NonNull
    public static ViewContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the process-wide default DataBindingComponent as the component argument of the
        // four-parameter overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates R.layout.view_content_b with the given binding component, passed as Object.
     */
    @Deprecated
    @NonNull
    public static ViewContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot
, @Nullable Object bindingComponent) {
      // inflateInternal inflates the layout and returns its binding. The cast holds only if that
      // layout's binding class extends this one, and when attachToRoot is true the new view is
      // added to root.
      return (ViewContentBinding) ViewDataBinding.inflateInternal(inflater, jp.co.talterix.catalog.R.layout.view_content_b, root, attachToRoot, bindingComponent);
    }
}
