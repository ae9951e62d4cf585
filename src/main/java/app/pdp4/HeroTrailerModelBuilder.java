/*
 * Defines the chainable setter contract for the hero trailer model, covering its player view,
 * trailer-ended callback, exiting flag, aspect ratio, background image and the background-image
 * and restart-button visibility flags; HeroTrailerModel implements each method and returns itself.
 */
package app.pdp4;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortano.legacy.monolith.pdp.epoxy.view.PdpEpoxyPlayerView;

import kotlin.Unit;

// @formatter:off
@com.newrelic.agent.android.instrumentation.Instrumented()
public interface HeroTrailerModelBuilder {

  HeroTrailerModelBuilder playerView(@NonNull PdpEpoxyPlayerView playerView);

  HeroTrailerModelBuilder onTrailerEnded(@NonNull kotlin.jvm.functions.Function0<Unit> onTrailerEnded);

  HeroTrailerModelBuilder isExiting(boolean exiting);

  HeroTrailerModelBuilder trailerContainerAspectRatio(float trailerContainerAspectRatio);

  HeroTrailerModelBuilder backgroundImageUrl(@Nullable String backgroundImageUrl);

  HeroTrailerModelBuilder showBackgroundImage(boolean showBackgroundImage);

  HeroTrailerModelBuilder showRestartButton(boolean showRestartButton);

  HeroTrailerModelBuilder id(@Nullable CharSequence title);
}
// @formatter:on
