/*
 * View binding for the channels_info_panel layout. inflate builds the view tree and passes it to
 * bind, which looks up the two child views by id and hands them, with the root, to the private
 * constructor; the fields are final and set once there.
 */
package com.dortano.feature.channels.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

/**
 * Holds the views of the channels_info_panel layout: the panel's container, its background image
 * and its text.
 */
@Instrumented
public final class ChannelsInfoPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView imgErrorStateOverlayBg;

  @NonNull
  public final TextView text;

  private ChannelsInfoPanelBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull ImageView imgErrorStateOverlayBg, @NonNull TextView text) {
    this.rootView = rootView;
    this.container = container;
    this.imgErrorStateOverlayBg = imgErrorStateOverlayBg;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelsInfoPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the root itself, so the returned view is the layout's
    // own root; with attachToParent true, a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.channels_info_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The container is the layout's root. The first null lookup aborts with that view's resource
   * name.
   */
  @NonNull
  public static ChannelsInfoPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A root that is not a FrameLayout throws ClassCastException here, before any lookup.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.imgErrorStateOverlayBg;
      ImageView imgErrorStateOverlayBg = ViewBindings.findChildViewById(rootView, id);
      if (imgErrorStateOverlayBg == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ChannelsInfoPanelBinding((FrameLayout) rootView, container, imgErrorStateOverlayBg,
          text);
    }
    // Reached only by a break; id was set before each lookup, so it names the view that came back
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
