/*
 * Holds the banner layout's single ImageView for callers and creates the binding through the data
 * binding library. Both inflate methods end in inflateInternal with the view_banner layout; the
 * three-argument one supplies the library's default binding component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.R;

public abstract class BannerBinding extends ViewDataBinding {
  /**
   * Set once by the subclass constructor from the mapped view array, so a binding stays tied to
   * one inflated view tree.
   */
  public final ImageView bannerImage;

  protected BannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bannerImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerImage = bannerImage;
  }

  public static BannerBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BannerBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    return (BannerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_banner, root, attachToRoot, bindingComponent);
  }
}
