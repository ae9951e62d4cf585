package app.pdp4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.hero.CtaButtonsData;

import sn0.o0_2;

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
      @NonNull go0.a_2<o0_2> watchlistButtonClickListener);

  CtaButtonsModelBuilder setWatchNowClickListener(
      @NonNull go0.a_2<o0_2> watchNowButtonClickListener);

  CtaButtonsModelBuilder setDownloadData(@Nullable CtaButtonsData.DownloadData downloadData);

  CtaButtonsModelBuilder setDownloadClickListener(
      @NonNull go0.a_2<o0_2> downloadButtonClickListener);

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
