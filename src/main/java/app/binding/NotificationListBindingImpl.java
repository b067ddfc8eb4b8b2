/*
 * Binds a notification view model to the list screen. setViewModel and changes to the model's
 * notifications LiveData only set bits in mDirtyFlags and request a rebind. executeBindings later
 * takes and clears those bits, re-reads the LiveData and pushes it into the list and the
 * empty-message visibility. Bit 0x1 marks a notifications change, 0x2 a new view model and 0x4 a
 * full invalidation. The constructor calls invalidateAll so the first pass binds everything, and
 * all flag updates happen under the instance lock.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.list.ListBindingAdapters;
import app.notification.NotificationViewModel;

public class NotificationListBindingImpl extends NotificationListBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private final ConstraintLayout rootLayout;

  /**
   * Starts with all bits set. The constructor's invalidateAll narrows it to 0x4, and each
   * executeBindings pass resets it to zero.
   */
  private long mDirtyFlags = -1L;

  public NotificationListBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings fills a three-slot array from the layout: slot 0 is the root, slot 1 the empty
    // message and slot 2 the list, as the casts below expect.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private NotificationListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves the single observer slot that executeBindings uses for the
    // notifications LiveData.
    super(bindingComponent, root, 1, (TextView) bindings[1], (RecyclerView) bindings[2]);
    this.emptyMessage.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.notificationList.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, since 0x4 alone passes the 0x7 mask that guards every step of
      // executeBindings.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        // Slot 0 is the one registered with the notifications LiveData in executeBindings, so any
        // other slot id is ignored.
        return onNotificationsChanged((androidx.lifecycle.LiveData<java.util.List<jp.co.talterix.catalog.model.data.NotificationData>>) object, fieldId);
    }
    return false;
  }

  private boolean onNotificationsChanged(
      androidx.lifecycle.LiveData<java.util.List<jp.co.talterix.catalog.model.data.NotificationData>> viewModelNotifications,
      int fieldId) {
    switch (fieldId) {
      // Only fieldId 0 sets the notifications bit; returning true lets the base class schedule a
      // rebind, while any other id changes nothing.
      case 0: {
        synchronized (this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void setViewModel(NotificationViewModel ViewModel) {
    // The model is stored before bit 0x2 is set, so the next pass reads the new model and moves
    // the LiveData registration to its notifications.
    this.mViewModel = ViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copying and clearing under the lock keeps any flag set while views are being updated for a
      // later pass instead of losing it.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int viewModelNotificationsGetValueIsEmptyViewVISIBLEViewGONE = 0;
    NotificationViewModel viewModel = mViewModel;
    java.util.List<jp.co.talterix.catalog.model.data.NotificationData> viewModelNotificationsGetValue = null;
    boolean viewModelNotificationsGetValueIsEmpty = false;
    androidx.lifecycle.LiveData<java.util.List<jp.co.talterix.catalog.model.data.NotificationData>> viewModelNotifications = null;

    if ((dirtyFlags & 0x7L) != 0) {

      if ((dirtyFlags & 0x7L) != 0) {

        if (viewModel != null) {
          // read viewModel.notifications
          viewModelNotifications = viewModel.getNotifications();
        }
        // Registering even a null LiveData drops the observer on a previous model's notifications,
        // so an old list no longer triggers rebinds here.
        updateLiveDataRegistration(0, viewModelNotifications);

        if (viewModelNotifications != null) {
          // read viewModel.notifications.getValue()
          viewModelNotificationsGetValue = viewModelNotifications.getValue();
        }


        // A null list leaves isEmpty false, so the empty message is hidden. An empty list gives
        // true and VISIBLE; a list of three items gives GONE.
        if (viewModelNotificationsGetValue != null) {
          // read viewModel.notifications.getValue().isEmpty()
          viewModelNotificationsGetValueIsEmpty = viewModelNotificationsGetValue.isEmpty();
        }
        if ((dirtyFlags & 0x7L) != 0) {
          if (viewModelNotificationsGetValueIsEmpty) {
            dirtyFlags |= 0x10L;
          } else {
            dirtyFlags |= 0x8L;
          }
        }


        // read viewModel.notifications.getValue().isEmpty() ? View.VISIBLE : View.GONE
        viewModelNotificationsGetValueIsEmptyViewVISIBLEViewGONE =
            ((viewModelNotificationsGetValueIsEmpty) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
      }
    }
    if ((dirtyFlags & 0x7L) != 0) {

      this.emptyMessage.setVisibility(viewModelNotificationsGetValueIsEmptyViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // The LiveData itself, not its current value, goes to the list helper, and it is null when
      // no view model is set.
      ListBindingAdapters.setList(this.notificationList, viewModelNotifications);
    }
  }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Variables are set through the typed setters; nothing is bound by id.
        return false;
    }
}
