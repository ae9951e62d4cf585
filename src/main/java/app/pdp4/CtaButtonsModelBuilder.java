package app.pdp4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.hero.CtaButtonsData;

import kotlin.Unit;

// @formatter:off
@com.newrelic.agent.android.instrumentation.Instrumented()
public interface CtaButtonsModelBuilder {

  /**
   * Every setter returns the builder so calls can be chained; the nullable data setters accept
   * null to mean absent data.
   */
  CtaButtonsModelBuilder setWatchlistData(@Nullable CtaButtonsData.WatchlistData watchlistData);

  CtaButtonsModelBuilder setWatchNowData(@Nullable CtaButtonsData.WatchNowData watchNowData);

  CtaButtonsModelBuilder setWatchlistClickListener(
      @NonNull kotlin.jvm.functions.Function0<Unit> watchlistButtonClickListener);

  CtaButtonsModelBuilder setWatchNowClickListener(
      @NonNull kotlin.jvm.functions.Function0<Unit> watchNowButtonClickListener);

  CtaButtonsModelBuilder setDownloadData(@Nullable CtaButtonsData.DownloadData downloadData);

  CtaButtonsModelBuilder setDownloadClickListener(
      @NonNull kotlin.jvm.functions.Function0<Unit> downloadButtonClickListener);

  /**
   * The builder parameter names differ from the model's stored properties; each implementation
   * maps them.
   */
  CtaButtonsModelBuilder setUpcomingAsset(boolean upcoming);

  CtaButtonsModelBuilder setAutoplayEnabled(boolean autoplayEnabled);

  CtaButtonsModelBuilder setShowButtons(boolean ctaVisible);

  CtaButtonsModelBuilder setTitle(@Nullable CharSequence title);
}
// @formatter:on
