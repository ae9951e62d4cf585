package app.pdp4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortano.legacy.monolith.pdp.epoxy.view.PdpEpoxyPlayerView;

import kotlin.Unit;

// @formatter:off
@com.newrelic.agent.android.instrumentation.Instrumented()
public interface HeroTrailerModelBuilder {

  /**
   * Only whether a player view is set takes part in model equality, not which view.
   */
  HeroTrailerModelBuilder setPlayerView(@NonNull PdpEpoxyPlayerView playerView);

  HeroTrailerModelBuilder setOnTrailerEnded(@NonNull kotlin.jvm.functions.Function0<Unit> onTrailerEnded);

  HeroTrailerModelBuilder setExiting(boolean exiting);

  /**
   * Aspect ratio is compared with Float.compare, so NaN equals NaN and 0.0 differs from -0.0.
   */
  HeroTrailerModelBuilder setTrailerContainerAspectRatio(float trailerContainerAspectRatio);

  HeroTrailerModelBuilder setBackgroundImageUrl(@Nullable String backgroundImageUrl);

  HeroTrailerModelBuilder setShowBackgroundImage(boolean showBackgroundImage);

  HeroTrailerModelBuilder setShowRestartButton(boolean showRestartButton);

  HeroTrailerModelBuilder setTitle(@Nullable CharSequence title);
}
// @formatter:on
