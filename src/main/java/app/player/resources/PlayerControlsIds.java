package app.player.resources;

import com.newrelic.agent.android.instrumentation.Instrumented;

/** The raw Lottie animations of the app's animation specs (app.ui.layout.PlayerControlsLayout). */
@Instrumented
public final class PlayerControlsIds {
  public static int small = resources.R.raw.player_controls_small;

  public static int large = resources.R.raw.player_controls_large;

  public static int primary = resources.R.raw.player_controls_primary;

  public static int secondary = resources.R.raw.player_controls_secondary;
}
