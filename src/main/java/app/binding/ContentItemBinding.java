/*
 * Exposes the title TextView, icon ImageView and content TextView of the view_content_a layout and
 * creates the binding through the data binding library; it holds no variables.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.R;

public abstract class ContentItemBinding extends ViewDataBinding {
  public final TextView titleText;

  public final ImageView iconImage;

  public final TextView contentText;

  /**
   * Each view argument is stored once in a final field, so a binding is tied to one inflated view
   * tree.
   */
  protected ContentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ImageView iconImage, TextView contentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.contentText = contentText;
  }

  public static ContentItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts the result of inflateInternal; the layout must produce a ContentItemBinding subclass or
   * this cast throws ClassCastException.
   */
  @Deprecated
  public static ContentItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return (ContentItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_content_a, root, attachToRoot, bindingComponent);
  }
}
