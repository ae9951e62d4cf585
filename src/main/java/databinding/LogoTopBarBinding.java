package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortano.feature.applogo.ui.AppLogo;
import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

/**
 * Holds the views of the logo_top_bar layout, merged into a LogoTopBar: the logo and the actions
 * container. Both are required; the first missing one aborts with its resource name.
 */
@Instrumented
public final class LogoTopBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppLogo imgLogo;

  @NonNull
  public final LinearLayout containerActions;

  private LogoTopBarBinding(@NonNull View rootView, @NonNull AppLogo imgLogo,
      @NonNull LinearLayout containerActions) {
    this.rootView = rootView;
    this.imgLogo = imgLogo;
    this.containerActions = containerActions;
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
  public static LogoTopBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.logo_top_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static LogoTopBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgLogo;
      AppLogo imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.containerActions;
      LinearLayout containerActions = ViewBindings.findChildViewById(rootView, id);
      if (containerActions == null) {
        break missingId;
      }

      return new LogoTopBarBinding(rootView, imgLogo, containerActions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
