/*
 * Binds the main_fragment layout to typed fields in the same way. inflate makes the layout and
 * hands its root to bind, which finds the three required views and either returns the binding or
 * throws naming the missing id. The private constructor leaves inflate and bind as the only ways
 * to build one, so each field is non-null once built.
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
 * Holds the views of the main_fragment layout: the tab fragment container, the Chromecast drawer
 * and the bottom navigation compose view.
 */
@Instrumented
public final class MainFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed ChromecastDrawerView and looked up under R.id.bottomBar, so the layout must put that
   * view type at that id.
   */
  @NonNull
  public final ChromecastDrawerView bottomBar;

  @NonNull
  public final ComposeView bottomNavigationCompose;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private MainFragmentBinding(@NonNull LinearLayout rootView, @NonNull ChromecastDrawerView bottomBar,
      @NonNull ComposeView bottomNavigationCompose, @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.bottomNavigationCompose = bottomNavigationCompose;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false makes inflate return the layout root rather than the parent, and attaching is
    // done by hand afterwards. A null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.main_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, on a break out of the labelled block, it holds the
    // failing view's id; the lookups run bottomBar, bottomNavigationCompose, then
    // fragmentContainer, and the first missing one is reported.
    int id;
    missingId: {
      id = R.id.bottomBar;
      ChromecastDrawerView bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.bottomNavigationCompose;
      ComposeView bottomNavigationCompose = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationCompose == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with another root type fails here with
      // ClassCastException.
      return new MainFragmentBinding((LinearLayout) rootView, bottomBar, bottomNavigationCompose,
          fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
