package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

/**
 * Holds the views of the view_vod_rewind_double_tap layout, merged into a RewindDoubleTapView: the
 * gradient and the text switcher. Both are required; the first missing one aborts with its
 * resource name.
 */
@Instrumented
public final class ViewVodRewindDoubleTapBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View gradient;

  @NonNull
  public final TextSwitcher textSwitcher;

  private ViewVodRewindDoubleTapBinding(@NonNull View rootView, @NonNull View gradient,
      @NonNull TextSwitcher textSwitcher) {
    this.rootView = rootView;
    this.gradient = gradient;
    this.textSwitcher = textSwitcher;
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
  public static ViewVodRewindDoubleTapBinding bind(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_vod_rewind_double_tap, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewVodRewindDoubleTapBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gradient;
      View gradient = ViewBindings.findChildViewById(rootView, id);
      if (gradient == null) {
        break missingId;
      }

      id = R.id.textSwitcher;
      TextSwitcher textSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (textSwitcher == null) {
        break missingId;
      }

      return new ViewVodRewindDoubleTapBinding(rootView, gradient, textSwitcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
