/*
 * Defines the chainable setter contract for the call-to-action buttons model: each method records
 * one piece of button state and returns the builder so calls can be chained, and CtaButtonsModel
 * implements it with return types of its own class.
 */
package app.pdp4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.hero.CtaButtonsData;

import kotlin.Unit;

// @formatter:off
@com.newrelic.agent.android.instrumentation.Instrumented()
public interface CtaButtonsModelBuilder {

  CtaButtonsModelBuilder watchlistData(@Nullable CtaButtonsData.WatchlistData watchlistData);

  CtaButtonsModelBuilder watchNowData(@Nullable CtaButtonsData.WatchNowData watchNowData);

  CtaButtonsModelBuilder watchlistClickListener(
      @NonNull kotlin.jvm.functions.Function0<Unit> watchlistButtonClickListener);

  CtaButtonsModelBuilder watchNowClickListener(
      @NonNull kotlin.jvm.functions.Function0<Unit> watchNowButtonClickListener);

  CtaButtonsModelBuilder downloadData(@Nullable CtaButtonsData.DownloadData downloadData);

  CtaButtonsModelBuilder downloadClickListener(
      @NonNull kotlin.jvm.functions.Function0<Unit> downloadButtonClickListener);

  CtaButtonsModelBuilder isUpcoming(boolean upcoming);

  CtaButtonsModelBuilder isAutoplayEnabled(boolean autoplayEnabled);

  CtaButtonsModelBuilder showButtons(boolean ctaVisible);

  CtaButtonsModelBuilder id(@Nullable CharSequence title);
}
// @formatter:on
