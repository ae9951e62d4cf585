/*
 * Binds the kids_main_fragment layout to typed fields. inflate creates the layout and passes its
 * root to bind, which looks up the three required views under it and either builds the binding or
 * throws with the missing view's resource name. The constructor is private, so construction goes
 * only through inflate or bind, and every binding has all three views non-null.
 */
package com.dortano.feature.mainnavigation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerView;
import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

/**
 * Holds the views of the kids_main_fragment layout: the tab fragment container, the Chromecast
 * drawer and the bottom navigation compose view.
 */
@Instrumented
public final class KidsMainFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to LinearLayout, so the layout's root must be
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ChromecastDrawerView chromecastDrawer;

  @NonNull
  public final ComposeView bottomNavigation;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private KidsMainFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ChromecastDrawerView chromecastDrawer, @NonNull ComposeView bottomNavigation,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.chromecastDrawer = chromecastDrawer;
    this.bottomNavigation = bottomNavigation;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KidsMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so that the inflater returns the layout root itself rather than
    // the parent; the root is then attached by hand. With attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.kids_main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KidsMainFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup, so when a lookup gives null and the labelled block is left, id names
    // that view; for example, a missing bottomNavigation leaves R.id.bottomNavigation here.
    int id;
    missingId: {
      id = R.id.chromecastDrawer;
      ChromecastDrawerView chromecastDrawer = ViewBindings.findChildViewById(rootView, id);
      if (chromecastDrawer == null) {
        break missingId;
      }

      id = R.id.bottomNavigation;
      ComposeView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded.
      return new KidsMainFragmentBinding((LinearLayout) rootView, chromecastDrawer, bottomNavigation,
          fragmentContainer);
    }
    // Reached only by a break; the missing id's resource name, in package:type/entry form, goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
