/*
 * Inflates the toggle_item layout and binds its child views to typed fields. inflate inflates
 * without attaching, then looks up each required child in a fixed order. It either builds the
 * binding or throws an exception naming the first missing view. The constructor stores references
 * only and checks nothing.
 */
package com.lansano.otpublishers.headless.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

@Instrumented
public final class ToggleItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final SwitchCompat toggle;

  @NonNull
  public final TextView title;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView description;

  @NonNull
  public final RelativeLayout container;

  public ToggleItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull SwitchCompat toggle, @NonNull TextView title, @NonNull View divider,
      @NonNull TextView description, @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.icon = icon;
    this.toggle = toggle;
    this.title = title;
    this.divider = divider;
    this.description = description;
    this.container = container;
  }

  @NonNull
  public static ToggleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // attachToRoot is false, so parent only supplies layout parameters and the caller must add the
    // returned root itself. parent may be null.
    View root = inflater.inflate(R.layout.toggle_item, parent, false);
    // Every child view is required; the first missing one is reported by its id
    int id = R.id.icon;
    // id is reassigned before each lookup, so when a lookup returns null the throw below reports
    // that view. For example, if title is missing, id holds R.id.title.
    ImageView icon = (ImageView) ViewBindings.findChildViewById(root, id);
    if (icon != null) {
      id = R.id.toggle;
      SwitchCompat toggle = (SwitchCompat) ViewBindings.findChildViewById(root, id);
      if (toggle != null) {
        id = R.id.title;
        TextView title = (TextView) ViewBindings.findChildViewById(root, id);
        if (title != null) {
          id = R.id.divider;
          View divider = ViewBindings.findChildViewById(root, id);
          if (divider != null) {
            id = R.id.description;
            TextView description = (TextView) ViewBindings.findChildViewById(root, id);
            if (description != null) {
              id = R.id.container;
              RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(root, id);
              if (container != null) {
                // The cast assumes the layout's root is a RelativeLayout; any other root type
                // fails with ClassCastException.
                return new ToggleItemBinding((RelativeLayout) root, icon, toggle, title, divider,
                    description, container);
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null. getResourceName turns the int id into its full
    // resource name for the message.
    String resourceName = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
