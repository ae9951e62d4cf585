/*
 * Gives typed access to a list screen's views: two icons, a RecyclerView, title, subtitle and
 * header text, a switch, an inner container and a SearchView. All sit under a RelativeLayout root,
 * which getRoot returns.
 */
package com.lansano.otpublishers.headless.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PurposeListBinding implements ViewBinding {
  /**
   * This field is named root rather than rootView, and getRoot returns it.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView title;

  @NonNull
  public final SwitchCompat toggle;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final RelativeLayout container;

  /**
   * Here header is a TextView, unlike the ContentBinding header in CoordinatorLinearBinding.
   */
  @NonNull
  public final TextView header;

  @NonNull
  public final SearchView searchView;

  /**
   * Three TextViews and two ImageViews share types, so swapped arguments of the same type still
   * compile but bind the wrong views.
   */
  public PurposeListBinding(@NonNull RelativeLayout root, @NonNull ImageView icon,
      @NonNull ImageView closeIcon, @NonNull RecyclerView list, @NonNull TextView title,
      @NonNull SwitchCompat toggle, @NonNull TextView subtitle, @NonNull RelativeLayout container,
      @NonNull TextView header, @NonNull SearchView searchView) {
    this.root = root;
    this.icon = icon;
    this.closeIcon = closeIcon;
    this.list = list;
    this.title = title;
    this.toggle = toggle;
    this.subtitle = subtitle;
    this.container = container;
    this.header = header;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
