/*
 * Binds the four views of a delete-profile options layout through bind, which looks up each child
 * by id in a fixed order and hands them to the private constructor. The fields are public and
 * final, so callers read the views straight from the binding once bind returns, and getRoot gives
 * back the root LinearLayout.
 */
package ui.binding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortano.ui.core.components.ScaledClickContainer;
import com.newrelic.agent.android.instrumentation.Instrumented;

import resources.R;

/**
 * Holds the views of the profiles_delete_profile_options layout: the keep option (firstOption with
 * its label btnNo) and the delete option (secondOption with its label btnYes).
 */
@Instrumented
public final class ProfilesDeleteProfileOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScaledClickContainer firstOption;

  @NonNull
  public final TextView btnNo;

  @NonNull
  public final ScaledClickContainer secondOption;

  @NonNull
  public final TextView btnYes;

  private ProfilesDeleteProfileOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull ScaledClickContainer firstOption, @NonNull TextView btnNo,
      @NonNull ScaledClickContainer secondOption, @NonNull TextView btnYes) {
    this.rootView = rootView;
    this.firstOption = firstOption;
    this.btnNo = btnNo;
    this.secondOption = secondOption;
    this.btnYes = btnYes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Every view is required: the first missing one aborts with its resource name.
   */
  @NonNull
  public static ProfilesDeleteProfileOptionsBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that, after a break, it still holds the id of
    // the lookup that failed, which the message below names.
    int id;
    // Each lookup that returns null breaks out of this block, and only when all four are found
    // does the return inside it run.
    missingId: {
      id = R.id.firstOption;
      ScaledClickContainer firstOption = ViewBindings.findChildViewById(rootView, id);
      if (firstOption == null) {
        break missingId;
      }

      id = R.id.btnNo;
      TextView btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.secondOption;
      ScaledClickContainer secondOption = ViewBindings.findChildViewById(rootView, id);
      if (secondOption == null) {
        break missingId;
      }

      id = R.id.btnYes;
      TextView btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      // The cast takes the bound root to be a LinearLayout: a root of any other type raises
      // ClassCastException here, after all four children were found.
      return new ProfilesDeleteProfileOptionsBinding((LinearLayout) rootView, firstOption, btnNo,
          secondOption, btnYes);
    }
    // Reached only by a break: for example, if btnNo is absent, id was last set to R.id.btnNo, so
    // the message carries that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
