/*
 * Binds an existing hero banner whose root ConstraintLayout is also exposed as
 * heroBannerContainer. The class has no inflate, so the view tree must already exist before bind
 * is called. bind makes seventeen child lookups in a fixed order plus one cast of the root. It
 * returns the binding only if each lookup finds its view; otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.resources2.LayoutRes;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.selnelix.corecomponents.view.widget.manhattanDownloadImage.ManhattanDownloadImage;
import com.dortano.ui.core.components.logo.LogoImageView;
import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

@Instrumented
public final class HeroBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineMiddle;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineText;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ConstraintLayout heroBannerContainer;

  @NonNull
  public final ImageView artwork;

  @NonNull
  public final ProgressBar loadingSpinner;

  @NonNull
  public final LogoImageView logo;

  @NonNull
  public final TextView overlayText;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ManhattanDownloadImage posterImage;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView titleText;

  /**
   * Private and only stores references. Every check happens in bind, so any instance was built
   * from views that were all found.
   */
  private HeroBannerBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull Guideline guidelineBottom, @NonNull FrameLayout contentFrame,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineMiddle, @NonNull Guideline guidelineRight,
      @NonNull Guideline guidelineText, @NonNull Guideline guidelineTop,
      @NonNull ConstraintLayout heroBannerContainer, @NonNull ImageView artwork,
      @NonNull ProgressBar loadingSpinner, @NonNull LogoImageView logo,
      @NonNull TextView overlayText, @NonNull ImageView playIcon,
      @NonNull ManhattanDownloadImage posterImage, @NonNull TextView captionText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.guidelineBottom = guidelineBottom;
    this.contentFrame = contentFrame;
    this.guidelineEnd = guidelineEnd;
    this.guidelineLeft = guidelineLeft;
    this.guidelineMiddle = guidelineMiddle;
    this.guidelineRight = guidelineRight;
    this.guidelineText = guidelineText;
    this.guidelineTop = guidelineTop;
    this.heroBannerContainer = heroBannerContainer;
    this.artwork = artwork;
    this.loadingSpinner = loadingSpinner;
    this.logo = logo;
    this.overlayText = overlayText;
    this.playIcon = playIcon;
    this.posterImage = posterImage;
    this.captionText = captionText;
    this.titleText = titleText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The only way to construct this class, because the constructor is private. It does not inflate,
   * so rootView must already contain every required child.
   */
  @NonNull
  public static HeroBannerBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // Order matters only for the error: the first id that comes back null is the one named in
      // the exception, and later views are not looked up.
      id = LayoutRes.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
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

      id = LayoutRes.guidelineMiddle;
      Guideline guidelineMiddle = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMiddle == null) {
        break missingId;
      }

      id = LayoutRes.guidelineRight;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = LayoutRes.guidelineText;
      Guideline guidelineText = ViewBindings.findChildViewById(rootView, id);
      if (guidelineText == null) {
        break missingId;
      }

      id = LayoutRes.guidelineTop;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      // This cast comes after the nine lookups above. If rootView is not a ConstraintLayout, a
      // ClassCastException is thrown here only when those lookups have all succeeded; otherwise
      // the missing-id exception comes first.
      ConstraintLayout heroBannerContainer = (ConstraintLayout) rootView;

      id = LayoutRes.artwork;
      ImageView artwork = ViewBindings.findChildViewById(rootView, id);
      if (artwork == null) {
        break missingId;
      }

      id = LayoutRes.loadingSpinner;
      ProgressBar loadingSpinner = ViewBindings.findChildViewById(rootView, id);
      if (loadingSpinner == null) {
        break missingId;
      }

      id = LayoutRes.logo;
      LogoImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = LayoutRes.overlayText;
      TextView overlayText = ViewBindings.findChildViewById(rootView, id);
      if (overlayText == null) {
        break missingId;
      }

      id = LayoutRes.playIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = LayoutRes.posterImage;
      // Here the poster is a ManhattanDownloadImage, unlike the ManhattanImageView used for
      // posterImage in the card bindings of this package.
      ManhattanDownloadImage posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = LayoutRes.captionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = LayoutRes.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Casts rootView again for the root field. This cannot fail, since the same cast already
      // succeeded for heroBannerContainer.
      return new HeroBannerBinding((ConstraintLayout) rootView, barrier, guidelineBottom,
          contentFrame, guidelineEnd, guidelineLeft, guidelineMiddle, guidelineRight,
          guidelineText, guidelineTop, heroBannerContainer, artwork, loadingSpinner, logo,
          overlayText, playIcon, posterImage, captionText, titleText);
    }
    // getResourceName maps the numeric id back to its package-qualified name, so the message
    // identifies the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
