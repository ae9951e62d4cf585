package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.LayoutIds;
import resources.ViewIds;
import w7.a_2;
import w7.b_2;

/**
 * Holds the views of the image_row layout. The root is the parent passed to inflate, which is why
 * it is typed View and not the layout's own root.
 */
@Instrumented
public final class ImageRowBinding implements a_2 {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView label;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  private ImageRowBinding(@NonNull View rootView, @NonNull ConstraintLayout container,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage, @NonNull TextView label,
      @NonNull View firstDivider, @NonNull View secondDivider) {
    this.rootView = rootView;
    this.container = container;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.label = label;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
  }

  /**
   * Every view here is required. The first null lookup aborts with that view's resource name.
   */
  @NonNull
  public static ImageRowBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    missingId: {
      id = ViewIds.imageRowContainer;
      ConstraintLayout container = b_2.a(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.imageRowFirstImage;
      ImageView firstImage = b_2.a(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ViewIds.imageRowSecondImage;
      ImageView secondImage = b_2.a(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ViewIds.label;
      TextView label = b_2.a(rootView, id);
      if (label == null) {
        break missingId;
      }

      // firstDivider is found by the gradient ID and secondDivider by the divider ID. Swapping
      // these lookups swaps the two fields.
      id = ViewIds.gradient;
      View firstDivider = b_2.a(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = ViewIds.divider;
      View secondDivider = b_2.a(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      return new ImageRowBinding(rootView, container, firstImage, secondImage, label, firstDivider,
          secondDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * The layout's views are added straight into parent, so parent is mandatory and becomes the
   * binding root.
   */
  @NonNull
  public static ImageRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails early with "parent" because inflating into a null parent would leave nothing to bind.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(LayoutIds.image_row, parent);
    // Binds parent, not the inflated view, since the children now live directly under parent.
    return bind(parent);
  }
}
