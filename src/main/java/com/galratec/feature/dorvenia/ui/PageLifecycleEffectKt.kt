/*
 * Reports carousel focus changes from the page lifecycle for one player. While this player is the
 * focused one, a resume reports it focused again with the current index and a pause reports it
 * unfocused.
 */
package com.galratec.feature.dorvenia.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import com.galratec.feature.dorvenia.ui.DorveNiaEvent.ShowcaseCarouselItemChange
import com.galratec.feature.dorvenia.ui.DorveNiaUiState.InFocusObject
import com.dortano.player.ui.StringViewId
import com.dortano.ui.lifecycle.LifecycleEffect

@Composable
internal fun PageLifecycleEffect(
    inFocusObject: InFocusObject,
    playerId: StringViewId,
    report: (ShowcaseCarouselItemChange) -> Unit,
) {
    // Only the composable whose player id matches the focused one registers lifecycle callbacks,
    // so other players report nothing.
    if (inFocusObject.playerId != playerId) {
        return
    }
    val hasDorveNiaOpened = remember { mutableStateOf(false) }
    // The callbacks read the latest index through this holder rather than the value captured when
    // they were created.
    val currentInFocusObject = rememberUpdatedState(inFocusObject)
    LifecycleEffect {
        onResume {
            // The first call is skipped; later ones report the item as focused again.
            if (!hasDorveNiaOpened.value) {
                hasDorveNiaOpened.value = true
                return@onResume
            }
            report(
                ShowcaseCarouselItemChange.ItemFocused(
                    playerId,
                    currentInFocusObject.value.index,
                    ShowcaseCarouselItemChange.ItemFocused.Trigger.Resume,
                ),
            )
        }
        // Pause has no skip, so each pause reports the player unfocused.
        onPause {
            report(
                ShowcaseCarouselItemChange.ItemUnfocused(playerId),
            )
        }
    }
}
