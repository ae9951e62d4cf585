/*
 * Combines the state of every HUD feature into one value with seven read-only fields, where mute
 * is a plain Boolean and every other field is its own feature state type. Being a data class, it
 * compares all seven fields for equality and can produce changed copies with copy().
 */
package hud.state

import com.dortano.player.ui.hudv2.features.metadata.MetadataState
import com.dortano.player.ui.hudv2.features.playpause.PlayState
import com.dortano.player.ui.hudv2.features.secondaryactions.SecondaryActionsState
import com.dortano.player.ui.hudv2.features.seek.SeekState
import com.dortano.player.ui.hudv2.features.settings.SettingsState
import com.dortano.player.ui.hudv2.features.uicontrols.UiControlsState

internal data class HudState(
    val metadataState: MetadataState,
    val uiControlsState: UiControlsState,
    val playState: PlayState,
    val muted: Boolean,
    val settingsState: SettingsState,
    val secondaryActionItemsState: SecondaryActionsState,
    val seekAccumulatorState: SeekState
)
