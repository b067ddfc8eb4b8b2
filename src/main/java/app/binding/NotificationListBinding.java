/*
 * Holds the two views of the notification list screen, the empty-state text and the list, plus the
 * view model a subclass binds into them. The views are fixed at construction, while the view model
 * arrives later through setViewModel.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.notification.NotificationViewModel;

public abstract class NotificationListBinding extends ViewDataBinding {
  public final TextView emptyMessage;

  public final RecyclerView notificationList;

  /**
   * Null until setViewModel stores a model; getViewModel returns it unchanged.
   */
  protected NotificationViewModel mViewModel;

  protected NotificationListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyMessage, RecyclerView notificationList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyMessage = emptyMessage;
    this.notificationList = notificationList;
  }

  public abstract void setViewModel(NotificationViewModel viewModel);

    @androidx.annotation.Nullable
    public NotificationViewModel getViewModel() {
        return mViewModel;
    }
}
