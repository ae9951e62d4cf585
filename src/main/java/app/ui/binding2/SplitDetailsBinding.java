package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.LayoutRes;
import app.resources2.RawRes;
import com.newrelic.agent.android.instrumentation.Instrumented;
import viewbinding.ViewBinding;
import viewbinding.ViewBindings;

/**
 * Wraps a layout whose two included sections are bound through their own binding classes.
 */
@Instrumented
public final class SplitDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same instance as the private root: both are the view passed to bind.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final HeroBannerBinding heroBanner;

  @NonNull
  public final MetadataRowBinding metadataRow;

  private SplitDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull HeroBannerBinding heroBanner,
      @NonNull MetadataRowBinding metadataRow) {
    this.rootView = rootView;
    this.container = container;
    this.heroBanner = heroBanner;
    this.metadataRow = metadataRow;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplitDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(RawRes.splitDetails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplitDetailsBinding bind(@NonNull View rootView) {
    ConstraintLayout container = (ConstraintLayout) rootView;
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = LayoutRes.heroBanner;
      View heroBanner = ViewBindings.findChildViewById(rootView, id);
      if (heroBanner == null) {
        break missingId;
      }
      // A missing view inside the banner throws from HeroBannerBinding.bind with that inner id, so
      // metadataRow is never looked up.
      HeroBannerBinding heroBannerBinding = HeroBannerBinding.bind(heroBanner);

      id = LayoutRes.metadataRow;
      View metadataRow = ViewBindings.findChildViewById(rootView, id);
      if (metadataRow == null) {
        break missingId;
      }
      // The same applies here: a failure inside the row reports the row's own missing child, not
      // metadataRow.
      MetadataRowBinding metadataRowBinding = MetadataRowBinding.bind(metadataRow);

      return new SplitDetailsBinding((ConstraintLayout) rootView, container, heroBannerBinding,
          metadataRowBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
