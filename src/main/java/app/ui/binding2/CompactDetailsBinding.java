/*
 * Wraps a compact details layout whose root ConstraintLayout is also exposed as tileContainerView,
 * plus nested bindings for its hero banner and metadata row. inflate builds the view tree and
 * hands it to bind. bind finds each required child by id, builds the nested bindings and throws a
 * NullPointerException naming the first id it cannot find.
 */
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

@Instrumented
public final class CompactDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout tileContainerView;

  @NonNull
  public final CompactHeroBannerBinding heroBanner;

  @NonNull
  public final CompactMetadataRowBinding metadataRow;

  private CompactDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout tileContainerView, @NonNull CompactHeroBannerBinding heroBanner,
      @NonNull CompactMetadataRowBinding metadataRow) {
    this.rootView = rootView;
    this.tileContainerView = tileContainerView;
    this.heroBanner = heroBanner;
    this.metadataRow = metadataRow;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompactDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params. Attaching, when asked,
    // happens in the next step, and bind always starts from the inflated root, not from parent.
    View root = inflater.inflate(RawRes.compactDetails, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompactDetailsBinding bind(@NonNull View rootView) {
    ConstraintLayout tileContainerView = (ConstraintLayout) rootView;
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // A break here skips the return, so the method ends either with a complete binding or with the
    // exception after the block.
    missingId: {
      id = LayoutRes.heroBanner;
      View heroBanner = ViewBindings.findChildViewById(rootView, id);
      if (heroBanner == null) {
        break missingId;
      }
      // The found banner view becomes the root of a nested CompactHeroBannerBinding; lookups
      // inside it are left to that class's bind.
      CompactHeroBannerBinding heroBannerBinding = CompactHeroBannerBinding.bind(heroBanner);

      id = LayoutRes.metadataRow;
      View metadataRow = ViewBindings.findChildViewById(rootView, id);
      if (metadataRow == null) {
        break missingId;
      }
      CompactMetadataRowBinding metadataRowBinding = CompactMetadataRowBinding.bind(metadataRow);

      return new CompactDetailsBinding((ConstraintLayout) rootView, tileContainerView,
          heroBannerBinding, metadataRowBinding);
    }
    // getResourceName turns the numeric id into its resource name for the message, so only the
    // first missing id in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
