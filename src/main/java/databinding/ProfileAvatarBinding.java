/*
 * Binds the views of a single profile item whose root is a `LinearLayout`. Unlike the merged
 * layouts, this one is inflated into a fresh root view. `inflate` builds that root without
 * attaching it, optionally adds it to the parent, and then hands the root to `bind`. `bind` looks
 * up the six child views in order and returns the holder, or throws naming the first one missing.
 * The holder keeps the root typed as `LinearLayout`, so callers of `getRoot` need no cast.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortano.ui.core.components.ScaledClickContainer;
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView;
import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

/**
 * Holds the views of the whos_watching_profile_item layout: one profile of the legacy
 * who's-watching carousel. Every view is required; the first missing one aborts with its resource
 * name.
 */
@Instrumented
public final class ProfileAvatarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from `R.id.avatarClickContainer`; the field name and the id name differ.
   */
  @NonNull
  public final ScaledClickContainer clickContainer;

  @NonNull
  public final ProfileAvatarView viewProfileAvatar;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageButton btnEditProfile;

  @NonNull
  public final ProgressBar progressBar;

  private ProfileAvatarBinding(@NonNull LinearLayout rootView,
      @NonNull ScaledClickContainer clickContainer, @NonNull ProfileAvatarView viewProfileAvatar,
      @NonNull TextView subtitleText, @NonNull TextView titleText,
      @NonNull ImageButton btnEditProfile, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.clickContainer = clickContainer;
    this.viewProfileAvatar = viewProfileAvatar;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.btnEditProfile = btnEditProfile;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must add the returned root to a view
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `attachToRoot` is always false here, so a given parent only supplies layout parameters for
    // the root. The explicit `addView` below does the attaching when `attachToParent` is true, and
    // in that case the parent must be non-null.
    View root = inflater.inflate(R.layout.whos_watching_profile_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileAvatarBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites `id` before searching, so a break leaves the missing view's id. For
    // example, a missing edit button leaves `R.id.btnEditProfile` for the message.
    missingId: {
      id = R.id.avatarClickContainer;
      ScaledClickContainer clickContainer = ViewBindings.findChildViewById(rootView, id);
      if (clickContainer == null) {
        break missingId;
      }

      id = R.id.viewProfileAvatar;
      ProfileAvatarView viewProfileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (viewProfileAvatar == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.btnEditProfile;
      ImageButton btnEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (btnEditProfile == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires `rootView` to be a `LinearLayout`. Any other view type throws
      // `ClassCastException`, and it does so only after all six lookups have succeeded.
      return new ProfileAvatarBinding((LinearLayout) rootView, clickContainer, viewProfileAvatar,
          subtitleText, titleText, btnEditProfile, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
