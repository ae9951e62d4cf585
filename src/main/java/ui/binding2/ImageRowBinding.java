/*
 * Binds six views of the image_row layout, whose content inflate places straight into a caller's
 * parent; the binding's root is then that parent. IDs here come from resources.R. bind requires
 * every view and checks them in field order, from the container to the divider. It throws a
 * NullPointerException naming the first missing ID, so a layout lacking any of these views cannot
 * be bound.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

@Instrumented
public final class ImageRowBinding implements ViewBinding {
  /**
   * Not cast, so the root may be any View, including the parent passed by inflate.
   */
  @NonNull
  private final View rootView;

  /**
   * The view with ID R.id.imageRowContainer.
   */
  @NonNull
  public final ConstraintLayout containerBadge;

  /**
   * The view with ID R.id.imageRowFirstImage.
   */
  @NonNull
  public final ImageView imgAvatar;

  /**
   * The view with ID R.id.imageRowSecondImage.
   */
  @NonNull
  public final ImageView imgLock;

  /**
   * The view with ID R.id.label.
   */
  @NonNull
  public final TextView lblBadge;

  /**
   * The view with ID R.id.gradient.
   */
  @NonNull
  public final View firstDivider;

  /**
   * The view with ID R.id.divider.
   */
  @NonNull
  public final View secondDivider;

  private ImageRowBinding(@NonNull View rootView, @NonNull ConstraintLayout containerBadge,
      @NonNull ImageView imgAvatar, @NonNull ImageView imgLock, @NonNull TextView lblBadge,
      @NonNull View firstDivider, @NonNull View secondDivider) {
    this.rootView = rootView;
    this.containerBadge = containerBadge;
    this.imgAvatar = imgAvatar;
    this.imgLock = imgLock;
    this.lblBadge = lblBadge;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    missingId: {
      id = R.id.imageRowContainer;
      ConstraintLayout containerBadge = ViewBindings.findChildViewById(rootView, id);
      if (containerBadge == null) {
        break missingId;
      }

      id = R.id.imageRowFirstImage;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imageRowSecondImage;
      ImageView imgLock = ViewBindings.findChildViewById(rootView, id);
      if (imgLock == null) {
        break missingId;
      }

      id = R.id.label;
      TextView lblBadge = ViewBindings.findChildViewById(rootView, id);
      if (lblBadge == null) {
        break missingId;
      }

      // Found as a plain View, so any view type with this ID satisfies the lookup.
      id = R.id.gradient;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.divider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      return new ImageRowBinding(rootView, containerBadge, imgAvatar, imgLock, lblBadge, firstDivider,
          secondDivider);
    }
    // Reached only by a break; for example, a root lacking R.id.label makes the message end with
    // that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImageRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check because @NonNull is not enforced at runtime; a null parent fails here
    // before inflating.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the inflated content to parent; bind then searches parent, which becomes the value
    // getRoot returns.
    inflater.inflate(R.layout.image_row, parent);
    return bind(parent);
  }
}
