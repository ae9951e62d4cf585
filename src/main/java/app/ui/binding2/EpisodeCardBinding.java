/*
 * Holds the views of an episode card whose layout is inflated straight into a caller-supplied
 * parent, so the parent serves as the binding's root. bind looks up the eleven required children
 * by id in a fixed order. It builds the binding from all of them or throws a NullPointerException
 * naming the first id it fails to find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
public final class EpisodeCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final TextView descriptionText;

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
  public final LogoImageView logo;

  @NonNull
  public final View textDivider;

  @NonNull
  public final ManhattanImageView posterImage;

  @NonNull
  public final TextView titleText;

  private EpisodeCardBinding(@NonNull View rootView, @NonNull Guideline guidelineBottom,
      @NonNull TextView descriptionText, @NonNull FrameLayout contentFrame,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull Guideline guidelineStart,
      @NonNull LogoImageView logo, @NonNull View textDivider,
      @NonNull ManhattanImageView posterImage, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.guidelineBottom = guidelineBottom;
    this.descriptionText = descriptionText;
    this.contentFrame = contentFrame;
    this.guidelineEnd = guidelineEnd;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.guidelineStart = guidelineStart;
    this.logo = logo;
    this.textDivider = textDivider;
    this.posterImage = posterImage;
    this.titleText = titleText;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static EpisodeCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parameter is annotated non-null, but a null is still rejected here with a
    // NullPointerException whose message is the word parent, before the inflater is used.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to a non-null parent. The new children
    // therefore end up under parent, and bind searches from parent, not from the inflated view.
    inflater.inflate(RawRes.episodeCard, parent);
    return bind(parent);
  }

  @NonNull
  public static EpisodeCardBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in declaration order and the first failure stops the search. If both
    // descriptionText and logo were absent, only descriptionText would be named.
    missingId: {
      id = LayoutRes.guidelineBottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = LayoutRes.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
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

      id = LayoutRes.logo;
      LogoImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = LayoutRes.textDivider;
      View textDivider = ViewBindings.findChildViewById(rootView, id);
      if (textDivider == null) {
        break missingId;
      }

      id = LayoutRes.posterImage;
      ManhattanImageView posterImage = ViewBindings.findChildViewById(rootView, id);
      if (posterImage == null) {
        break missingId;
      }

      id = LayoutRes.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeed. rootView is stored as given, so getRoot
      // returns the parent when the binding is built through inflate.
      return new EpisodeCardBinding(rootView, guidelineBottom, descriptionText, contentFrame,
          guidelineEnd, guidelineLeft, guidelineRight, guidelineStart, logo, textDivider,
          posterImage, titleText);
    }
    // The failure is thrown as a NullPointerException, not as a resource error, so callers see the
    // same exception type as for a null parent in inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
