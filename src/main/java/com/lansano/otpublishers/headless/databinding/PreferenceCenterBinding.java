/*
 * Gives typed access to the views of one screen layout: title and subtitle text, a switch, two
 * icons, a RecyclerView with a SearchView and TabLayout, and an apply button, footer and divider.
 * The constructor only stores references. getRoot hands back the outer RelativeLayout so a host
 * can place the whole screen.
 */
package com.lansano.otpublishers.headless.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.tabs.TabLayout;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PreferenceCenterBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final SwitchCompat toggle;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView closeIcon;

  /**
   * container and footer are RelativeLayouts distinct from rootView, and getRoot never returns
   * them.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final Button applyButton;

  @NonNull
  public final RelativeLayout footer;

  /**
   * divider is typed as a plain View, so only View methods apply to it without a cast.
   */
  @NonNull
  public final View divider;

  /**
   * Arguments must come in this exact order. Several share a type, so swapping title and subtitle,
   * or icon and closeIcon, still compiles but binds the wrong views.
   */
  public PreferenceCenterBinding(@NonNull RelativeLayout rootView, @NonNull TextView title,
      @NonNull SwitchCompat toggle, @NonNull ImageView icon, @NonNull ImageView closeIcon,
      @NonNull RelativeLayout container, @NonNull RecyclerView list, @NonNull SearchView searchView,
      @NonNull TabLayout tabs, @NonNull TextView subtitle, @NonNull Button applyButton,
      @NonNull RelativeLayout footer, @NonNull View divider) {
    this.rootView = rootView;
    this.title = title;
    this.toggle = toggle;
    this.icon = icon;
    this.closeIcon = closeIcon;
    this.container = container;
    this.list = list;
    this.searchView = searchView;
    this.tabs = tabs;
    this.subtitle = subtitle;
    this.applyButton = applyButton;
    this.footer = footer;
    this.divider = divider;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
