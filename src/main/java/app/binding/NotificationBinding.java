/*
 * Typed binding for the notification layout that holds its title, message, icon and time views and
 * inflates that layout through the data-binding library.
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

public abstract class NotificationBinding extends PlainBinding {
	public final TextView notificationTitle;
	public final TextView notificationMessage;
	public final ImageView notificationIcon;
	public final TextView notificationTime;

	/**
	 * Forwards the component, root and observed-field count to the base binding, then stores the
	 * four views as passed.
	 */
	protected NotificationBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView notificationTitle, TextView notificationMessage, ImageView notificationIcon, TextView notificationTime) {
		super(_bindingComponent, _root, _localFieldCount);
		this.notificationTitle = notificationTitle;
		this.notificationMessage = notificationMessage;
		this.notificationIcon = notificationIcon;
		this.notificationTime = notificationTime;
	}

	/**
	 * Delegates to the four-argument form, supplying the library's default binding component.
	 */
	public static NotificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead
	 */
	@Deprecated
	public static NotificationBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
		// Inflates R.layout.view_notification, attaching it to root only when attachToRoot is
		// true, and casts the library's result to this type.
		return (NotificationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.view_notification, root, attachToRoot, component);
	}
}
