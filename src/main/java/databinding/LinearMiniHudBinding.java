/*
 * Binds the three required views of a merged HUD layout to typed fields. `inflate` adds the
 * layout's children straight into the given parent, then hands that parent to `bind`. `bind` looks
 * each view up under the parent and builds the holder, or throws naming the first view it could
 * not find. The parent itself serves as the root, because a merge layout has no root of its own.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

/**
 * Holds the views of the linear_mini_hud layout, merged into a LinearMiniHudView: the fallback
 * image, the black scrim and the loading spinner. All are required; the first missing one aborts
 * with its resource name.
 */
@Instrumented
public final class LinearMiniHudBinding implements ViewBinding {
  /**
   * The container the views were found under; when the binding comes from `inflate`, this is the
   * caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView imageFallback;

  @NonNull
  public final View blackScrim;

  @NonNull
  public final ProgressBar loadingSpinner;

  private LinearMiniHudBinding(@NonNull View rootView, @NonNull ImageView imageFallback,
      @NonNull View blackScrim, @NonNull ProgressBar loadingSpinner) {
    this.rootView = rootView;
    this.imageFallback = imageFallback;
    this.blackScrim = blackScrim;
    this.loadingSpinner = loadingSpinner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates the merge layout into parent, which then holds the views.
   */
  @NonNull
  public static LinearMiniHudBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the argument name, because the merge layout cannot be inflated without a
    // container to receive its children.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.linear_mini_hud, parent);
    return bind(parent);
  }

  @NonNull
  public static LinearMiniHudBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets `id` before searching, so a break leaves the missing view's id for the
    // error below. For example, if the scrim is absent, `id` is `R.id.blackScrim` when the block
    // exits.
    missingId: {
      id = R.id.imageFallback;
      ImageView imageFallback = ViewBindings.findChildViewById(rootView, id);
      if (imageFallback == null) {
        break missingId;
      }

      id = R.id.blackScrim;
      View blackScrim = ViewBindings.findChildViewById(rootView, id);
      if (blackScrim == null) {
        break missingId;
      }

      id = R.id.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      return new LinearMiniHudBinding(rootView, imageFallback, blackScrim, loadingSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
