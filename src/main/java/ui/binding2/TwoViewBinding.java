/*
 * Binds two plain views that the two_view layout adds directly to a caller's parent. inflate
 * attaches the content to parent and binds the parent itself. bind requires both views and reports
 * the first missing one by resource name.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.LayoutIds;
import resources.ViewIds;

@Instrumented
public final class TwoViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Any View with ID ViewIds.firstView; no type beyond View is required.
   */
  @NonNull
  public final View firstView;

  @NonNull
  public final View secondView;

  private TwoViewBinding(@NonNull View rootView, @NonNull View firstView,
      @NonNull View secondView) {
    this.rootView = rootView;
    this.firstView = firstView;
    this.secondView = secondView;
  }

  @NonNull
  public static TwoViewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its ID for the error below.
    int id;
    missingId: {
      id = ViewIds.firstView;
      View firstView = ViewBindings.findChildViewById(rootView, id);
      if (firstView == null) {
        break missingId;
      }

      id = ViewIds.secondView;
      View secondView = ViewBindings.findChildViewById(rootView, id);
      if (secondView == null) {
        break missingId;
      }

      return new TwoViewBinding(rootView, firstView, secondView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TwoViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A runtime check behind the @NonNull annotation: a null parent fails with the message
    // "parent" before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(LayoutIds.two_view, parent);
    // parent now holds the inflated views, so it is searched and kept as the root.
    return bind(parent);
  }
}
