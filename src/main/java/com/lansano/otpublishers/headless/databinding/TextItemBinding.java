/*
 * Gives typed access to a text row: a RelativeLayout root holding title, label, description and
 * footer TextViews, a switch, a divider and an inner container. The constructor stores the
 * references as given, and getRoot returns rootView.
 */
package com.lansano.otpublishers.headless.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class TextItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView titleView;

  /**
   * container is a RelativeLayout distinct from rootView.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final SwitchCompat toggle;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView footerText;

  /**
   * Four TextView parameters share a type, so their order must match the fields. A swapped pair
   * compiles but binds the wrong views.
   */
  public TextItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleView,
      @NonNull RelativeLayout container, @NonNull TextView labelView,
      @NonNull TextView descriptionView, @NonNull SwitchCompat toggle, @NonNull View divider,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.container = container;
    this.labelView = labelView;
    this.descriptionView = descriptionView;
    this.toggle = toggle;
    this.divider = divider;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
