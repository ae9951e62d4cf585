/*
 * Holds the views of a season card inflated directly into a caller's parent, which then acts as
 * the binding root. inflate attaches the layout to parent and calls bind on parent. bind looks up
 * seventeen required children in a fixed order and builds the binding only when all are present.
 * Otherwise it throws a NullPointerException named after the first missing id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;

import app.resources2.LayoutRes;
import app.resources2.RawRes;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.selnelix.corecomponents.view.collections.ManhattanImageView;
import com.dortano.ui.core.components.logo.LogoImageView;
import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

@Instrumented
public final class SeasonCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ManhattanImageView artwork;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final LogoImageView networkLogo;

  @NonNull
  public final ManhattanImageView posterImage;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  /**
   * Every argument comes from a successful lookup in bind, so no field is null after construction.
   */
  private SeasonCardBinding(@NonNull View rootView, @NonNull TextView badgeText,
      @NonNull Guideline guidelineBottom, @NonNull FrameLayout contentFrame,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull ManhattanImageView artwork,
      @NonNull ProgressBar loadingSpinner, @NonNull TextView progressText,
      @NonNull LogoImageView networkLogo, @NonNull ManhattanImageView posterImage,
      @NonNull TextView subtitleText, @NonNull TextView ratingText,
      @NonNull TextView timeText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.badgeText = badgeText;
    this.guidelineBottom = guidelineBottom;
    this.contentFrame = contentFrame;
    this.guidelineEnd = guidelineEnd;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.artwork = artwork;
    this.loadingSpinner = loadingSpinner;
    this.progressText = progressText;
    this.networkLogo = networkLogo;
    this.posterImage = posterImage;
    this.subtitleText = subtitleText;
    this.ratingText = ratingText;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SeasonCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit null check despite the annotation: a null parent fails here with the message
    // parent, before the inflater is used.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent. That is why the next line binds parent, not the inflater's return value.
    inflater.inflate(RawRes.seasonCard, parent);
    return bind(parent);
  }

  /**
   * Can be called on its own with a view that already contains the card's children; it never
   * inflates.
   */
  @NonNull
  public static SeasonCardBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // The labelled block stops at the first null. A failure at badgeText means none of the
    // remaining sixteen lookups are attempted.
    missingId: {
      id = LayoutRes.badgeText;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = LayoutRes.guidelineBottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = LayoutRes.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = LayoutRes.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = LayoutRes.guidelineLeft;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = LayoutRes.guidelineRight;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = LayoutRes.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      // Season cards have a top guideline that the episode card in this package lacks; the rest of
      // the guideline set matches it.
      id = LayoutRes.guidelineTop;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = LayoutRes.artwork;
      ManhattanImageView artwork = ViewBindings.findChildViewById(rootView, id);
      if (artwork == null) {
        break missingId;
      }

      id = LayoutRes.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = LayoutRes.progressText;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = LayoutRes.networkLogo;
      LogoImageView networkLogo = ViewBindings.findChildViewById(rootView, id);
      if (networkLogo == null) {
        break missingId;
      }

      // posterImage is fetched after networkLogo. Reordering these lookups would change which id
      // the exception reports when several are missing.
      id = LayoutRes.posterImage;
      ManhattanImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = LayoutRes.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = LayoutRes.ratingText;
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = LayoutRes.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = LayoutRes.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView is passed unchanged, so getRoot returns exactly the view given to bind: the
      // parent when the binding was created via inflate.
      return new SeasonCardBinding(rootView, badgeText, guidelineBottom, contentFrame,
          guidelineEnd, guidelineLeft, guidelineRight, guidelineStart, guidelineTop, artwork,
          loadingSpinner, progressText, networkLogo, posterImage, subtitleText, ratingText,
          timeText, titleText);
    }
    // The name is resolved through rootView's Resources, so the message shows the resource name,
    // not the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    // concat joins the fixed prefix and the name. The exception type is NullPointerException, the
    // same type inflate uses for a null parent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
