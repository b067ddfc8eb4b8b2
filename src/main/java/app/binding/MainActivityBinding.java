/*
 * Binds the main screen layout by looking up its fragment container, logo, tabs and toolbar under
 * a relative-layout root and returning them together as one holder; a missing view fails at once.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;

import jp.co.talterix.catalog.R;
import androidx.viewbinding.ViewBindings;

public final class MainActivityBinding {
  private final RelativeLayout rootView;

  public final FrameLayout fragmentContainer;

  public final ImageView imageLogo;

  public final TabLayout tabs;

  public final Toolbar toolbar;

  private MainActivityBinding(RelativeLayout rootView,
      FrameLayout fragmentContainer, ImageView imageLogo,
      TabLayout tabs, Toolbar toolbar) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.imageLogo = imageLogo;
    this.tabs = tabs;
    this.toolbar = toolbar;
  }

  /**
   * Looks up each required child by ID in order. The first lookup that returns null leaves the
   * labelled block, so the error names only that first missing view. The root is cast to
   * RelativeLayout, which throws if the layout's root is another type.
   */
  public static MainActivityBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.fragment_container;
      FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.image_logo;
      ImageView imageLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new MainActivityBinding((RelativeLayout) rootView, fragmentContainer, imageLogo, tabs,
          toolbar);
    }
    // id still holds the ID whose lookup failed, so its resource name is what goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
