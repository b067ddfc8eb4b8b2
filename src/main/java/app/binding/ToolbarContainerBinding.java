/*
 * Holds the two views of a layout with a toolbar and a frame container, set once by the
 * constructor; no view model or bound value is carried.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

import jp.co.talterix.catalog.view.CustomToolbar;

public abstract class ToolbarContainerBinding extends ViewDataBinding {
  public final FrameLayout frameContainer;

  public final CustomToolbar toolbar;

  /**
   * The container comes before the toolbar in the parameters, so callers must pass them in that
   * order.
   */
  protected ToolbarContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameContainer, CustomToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameContainer = frameContainer;
    this.toolbar = toolbar;
  }
}
