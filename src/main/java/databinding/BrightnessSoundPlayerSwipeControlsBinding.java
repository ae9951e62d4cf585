/*
 * View binding for a merge layout, whose children land directly in the given parent. getRoot
 * therefore answers that parent, not a view the layout created. The four children are looked up in
 * a fixed order inside one labelled block, and the constructor runs only when every lookup
 * succeeded.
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
 * Holds the views of the brightness_sound_player_swipe_controls layout, merged into a
 * BrightnessSoundPlayerSwipeControlsView: the brightness and sound levels and icons. All are
 * required; the first missing one aborts with its resource name.
 */
@Instrumented
public final class BrightnessSoundPlayerSwipeControlsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar brightnessProgressBar;

  @NonNull
  public final ImageView brightnessIcon;

  @NonNull
  public final ProgressBar soundProgressBar;

  @NonNull
  public final ImageView soundIcon;

  private BrightnessSoundPlayerSwipeControlsBinding(@NonNull View rootView,
      @NonNull ProgressBar brightnessProgressBar, @NonNull ImageView brightnessIcon,
      @NonNull ProgressBar soundProgressBar, @NonNull ImageView soundIcon) {
    this.rootView = rootView;
    this.brightnessProgressBar = brightnessProgressBar;
    this.brightnessIcon = brightnessIcon;
    this.soundProgressBar = soundProgressBar;
    this.soundIcon = soundIcon;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates the merge layout into parent, which then holds the views; a merge layout needs
   * attachToParent true.
   */
  @NonNull
  public static BrightnessSoundPlayerSwipeControlsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.brightness_sound_player_swipe_controls, parent, true);
    // Binding on parent works because the merged children now sit directly under it.
    return bind(parent);
  }

  @NonNull
  public static BrightnessSoundPlayerSwipeControlsBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    // A failed lookup breaks out of this block, skipping the constructor and reaching the throw
    // below. Reaching the return means all four views were found.
    missingId: {
      id = R.id.brightnessProgressBar;
      ProgressBar brightnessProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (brightnessProgressBar == null) {
        break missingId;
      }

      id = R.id.brightnessIcon;
      ImageView brightnessIcon = ViewBindings.findChildViewById(rootView, id);
      if (brightnessIcon == null) {
        break missingId;
      }

      id = R.id.soundProgressBar;
      ProgressBar soundProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (soundProgressBar == null) {
        break missingId;
      }

      id = R.id.soundIcon;
      ImageView soundIcon = ViewBindings.findChildViewById(rootView, id);
      if (soundIcon == null) {
        break missingId;
      }

      return new BrightnessSoundPlayerSwipeControlsBinding(rootView, brightnessProgressBar,
          brightnessIcon, soundProgressBar, soundIcon);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // missing view instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
