/*
 * Binds the two required views of a merged picture-in-picture HUD layout. `inflate` adds the
 * layout's children into the caller's parent and then binds against that parent. `bind` looks each
 * view up in turn and either returns the holder or throws, naming the first absent view. The
 * parent doubles as the root, because the layout is merged rather than given its own root view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerComposeView;
import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

/**
 * Holds the views of the picture_in_picture_hud layout, merged into a PictureInPictureHud: the
 * loading spinner and the ad break countdown. Both are required; the first missing one aborts
 * with its resource name.
 */
@Instrumented
public final class PictureInPictureHudBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Looked up under `R.id.loadingSpinner`, so the field name and the layout id differ.
   */
  @NonNull
  public final ProgressBar spinnerLoading;

  /**
   * Found under `R.id.composeViewId`, not under an id that matches the field name.
   */
  @NonNull
  public final AdCountDownDisclaimerComposeView adBreakCountdownView;

  private PictureInPictureHudBinding(@NonNull View rootView, @NonNull ProgressBar spinnerLoading,
      @NonNull AdCountDownDisclaimerComposeView adBreakCountdownView) {
    this.rootView = rootView;
    this.spinnerLoading = spinnerLoading;
    this.adBreakCountdownView = adBreakCountdownView;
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
  public static PictureInPictureHudBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.picture_in_picture_hud, parent);
    return bind(parent);
  }

  @NonNull
  public static PictureInPictureHudBinding bind(@NonNull View rootView) {
    int id;
    // After a break, `id` still holds the id just tried. The error message turns it into its full
    // resource name, of the form package:type/entry.
    missingId: {
      id = R.id.loadingSpinner;
      ProgressBar spinnerLoading = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLoading == null) {
        break missingId;
      }

      id = R.id.composeViewId;
      AdCountDownDisclaimerComposeView adBreakCountdownView = ViewBindings.findChildViewById(rootView, id);
      if (adBreakCountdownView == null) {
        break missingId;
      }

      return new PictureInPictureHudBinding(rootView, spinnerLoading, adBreakCountdownView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
