/*
 * Groups a root CoordinatorLayout with a nested ContentBinding header and a LinearLayout
 * container, so callers reach each part through a final field.
 */
package com.lansano.otpublishers.headless.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class CoordinatorLinearBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final ContentBinding header;

  @NonNull
  public final LinearLayout container;

  /**
   * Only stores the three references it is given; it does not look up or attach any views.
   */
  public CoordinatorLinearBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentBinding header, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.header = header;
    this.container = container;
  }
}
