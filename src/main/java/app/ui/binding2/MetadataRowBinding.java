/*
 * Binds an existing metadata row whose root ConstraintLayout doubles as the container field. With
 * no inflate method, callers pass an already inflated view to bind. bind looks up ten required
 * children by id in a fixed order. It returns a binding holding all of them or throws a
 * NullPointerException naming the first one missing.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.LayoutRes;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.selnelix.corecomponents.view.widget.manhattanDownloadButton.ManhattanDownloadButton;
import com.fenrario.feature.contentratings.ui.ContentRatingBadgesView;
import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

@Instrumented
public final class MetadataRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final TextView channelText;

  @NonNull
  public final ImageView channelIcon;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ManhattanDownloadButton downloadButton;

  @NonNull
  public final ContentRatingBadgesView ratingBadges;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView extraIcon;

  @NonNull
  public final TextView metadataLabelText;

  /**
   * Private, and bind is its only caller, so each instance holds non-null references in all its
   * fields.
   */
  private MetadataRowBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badgeText,
      @NonNull TextView channelText, @NonNull ImageView channelIcon,
      @NonNull TextView durationText, @NonNull ConstraintLayout container,
      @NonNull ManhattanDownloadButton downloadButton,
      @NonNull ContentRatingBadgesView ratingBadges, @NonNull ImageView statusIcon,
      @NonNull TextView statusText, @NonNull ImageView extraIcon,
      @NonNull TextView metadataLabelText) {
    this.rootView = rootView;
    this.badgeText = badgeText;
    this.channelText = channelText;
    this.channelIcon = channelIcon;
    this.durationText = durationText;
    this.container = container;
    this.downloadButton = downloadButton;
    this.ratingBadges = ratingBadges;
    this.statusIcon = statusIcon;
    this.statusText = statusText;
    this.extraIcon = extraIcon;
    this.metadataLabelText = metadataLabelText;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, which Java
   * permits as a covariant return.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Does not inflate anything: rootView must already be the row's ConstraintLayout with all ten
   * children beneath it.
   */
  @NonNull
  public static MetadataRowBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // A break here bypasses the return, so the code after the block runs only when a lookup has
    // returned null.
    missingId: {
      id = LayoutRes.badgeText;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = LayoutRes.channelText;
      TextView channelText = ViewBindings.findChildViewById(rootView, id);
      if (channelText == null) {
        break missingId;
      }

      id = LayoutRes.channelIcon;
      ImageView channelIcon = ViewBindings.findChildViewById(rootView, id);
      if (channelIcon == null) {
        break missingId;
      }

      id = LayoutRes.durationText;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // The cast comes after four lookups. A root of another type is detected only once badgeText
      // through durationText have been found, and then as a ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = LayoutRes.downloadButton;
      ManhattanDownloadButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = LayoutRes.ratingBadges;
      ContentRatingBadgesView ratingBadges = ViewBindings.findChildViewById(rootView, id);
      if (ratingBadges == null) {
        break missingId;
      }

      id = LayoutRes.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = LayoutRes.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = LayoutRes.extraIcon;
      ImageView extraIcon = ViewBindings.findChildViewById(rootView, id);
      if (extraIcon == null) {
        break missingId;
      }

      id = LayoutRes.metadataLabelText;
      TextView metadataLabelText = ViewBindings.findChildViewById(rootView, id);
      if (metadataLabelText == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so container and rootView end up as
      // the same instance.
      return new MetadataRowBinding((ConstraintLayout) rootView, badgeText, channelText,
          channelIcon, durationText, container, downloadButton, ratingBadges, statusIcon,
          statusText, extraIcon, metadataLabelText);
    }
    // Only the first failing id is named: with both statusIcon and extraIcon missing, the message
    // names statusIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
