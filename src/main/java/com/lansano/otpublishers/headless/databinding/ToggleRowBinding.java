/*
 * Gives typed access to a row with two switches, an icon, title and subtitle text, a divider and
 * an inner container. All sit under a RelativeLayout root, which getRoot returns.
 */
package com.lansano.otpublishers.headless.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ToggleRowBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final SwitchCompat toggle;

  @NonNull
  public final ImageView icon;

  /**
   * secondToggle is a second SwitchCompat, separate from toggle, and each keeps its own checked
   * state.
   */
  @NonNull
  public final SwitchCompat secondToggle;

  @NonNull
  public final TextView title;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final RelativeLayout container;

  /**
   * toggle and secondToggle share a type, as do title and subtitle, so swapping either pair still
   * compiles but binds the wrong views.
   */
  public ToggleRowBinding(@NonNull RelativeLayout root, @NonNull SwitchCompat toggle,
      @NonNull ImageView icon, @NonNull SwitchCompat secondToggle, @NonNull TextView title,
      @NonNull View divider, @NonNull TextView subtitle, @NonNull RelativeLayout container) {
    this.root = root;
    this.toggle = toggle;
    this.icon = icon;
    this.secondToggle = secondToggle;
    this.title = title;
    this.divider = divider;
    this.subtitle = subtitle;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }
}
