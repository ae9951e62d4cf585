/*
 * Runs a tile trailer's show and hide steps by calling toggle callbacks in a timed order inside a
 * coroutine. When the player is visible and content is not paused, it shows the button, hides the
 * tile metadata, expands, flags the size animation, then shows the expanded metadata. When the
 * player is not visible, it undoes those steps. A helper also resets the expanded metadata, the
 * button and the expansion from a setOnResume callback, using a state flag.
 */
package com.dortano.ui.collections.tiles.showcase

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import com.dortano.ui.lifecycle.LifecycleEffect
import kotlinx.coroutines.delay
import kotlin.time.Duration

@Composable
@Suppress("ComplexMethod")
internal fun HandlePlayerAnimationsState(
    isPlayerVisible: Boolean,
    isContentPaused: () -> Boolean,
    metadataDelayMillis: Long,
    trailerExpandDelay: Duration,
    tileMetadataToggle: (Boolean) -> Unit,
    expandedMetadataToggle: (Boolean) -> Unit,
    expandedToggle: (Boolean) -> Unit,
    isExpandingToggle: (Boolean) -> Unit,
    buttonAnimationToggle: (Boolean) -> Unit,
    playerSizeAnimationDurationMillis: Long,
) {
    // rememberUpdatedState lets the running effect call the newest callbacks, so a caller passing
    // new lambdas does not restart the sequence.
    val latestOnTileMetadataToggle by rememberUpdatedState(tileMetadataToggle)
    val latestOnExpandedMetadataToggle by rememberUpdatedState(expandedMetadataToggle)
    val latestExpandedToggle by rememberUpdatedState(expandedToggle)
    val latestIsExpandingToggle by rememberUpdatedState(isExpandingToggle)
    val latestButtonAnimationToggle by rememberUpdatedState(buttonAnimationToggle)
    HandleLifecycle(expandedMetadataToggle, expandedToggle, buttonAnimationToggle)

    // The pause state is read during composition, so the effect key sees a change only when this
    // function recomposes.
    val isContentPaused = isContentPaused()

    // The key joins both booleans as text, e.g. "truefalse", so a change to either cancels the
    // running sequence and restarts it. If the player is visible but paused, no branch runs and
    // the current toggles stay as they are.
    LaunchedEffect("$isPlayerVisible$isContentPaused") {
        if (isPlayerVisible && !isContentPaused) {
            // Launch trailer/Player
            latestButtonAnimationToggle(true)
            delay(metadataDelayMillis)
            latestOnTileMetadataToggle(false)
            delay(trailerExpandDelay)
            latestExpandedToggle(true)
            // With a zero duration the expanding flag stays false, and delay(0) returns at once.
            latestIsExpandingToggle(playerSizeAnimationDurationMillis != 0L)
            delay(playerSizeAnimationDurationMillis)
            latestIsExpandingToggle(false)
            delay(300)
            latestOnExpandedMetadataToggle(true)
        } else if (!isPlayerVisible) {
            // Hide trailer
            latestOnExpandedMetadataToggle(false)
            delay(50)
            latestButtonAnimationToggle(false)
            latestExpandedToggle(false)
            latestIsExpandingToggle(false)
            latestOnTileMetadataToggle(true)
        }
    }
}

@Composable
private fun HandleLifecycle(
    onShowExpandedMetadataChange: (Boolean) -> Unit,
    onExpandedChange: (Boolean) -> Unit,
    onShowButtonChange: (Boolean) -> Unit,
) {
    val expandedMetadataChanges by rememberUpdatedState(onShowExpandedMetadataChange)
    val latestExpandedToggle by rememberUpdatedState(onExpandedChange)
    val latestButtonAnimationToggle by rememberUpdatedState(onShowButtonChange)
    // The resume callback sets this flag, and the effect below acts on it and then clears it.
    var hidePlayer by remember { mutableStateOf(false) }
    LifecycleEffect {
        setOnResume {
            expandedMetadataChanges(false)
            latestButtonAnimationToggle(false)
            hidePlayer = true
        }
    }
    // Clearing the flag restarts this effect with false, which does nothing.
    LaunchedEffect(hidePlayer) {
        if (hidePlayer) {
            delay(50)
            latestExpandedToggle(false)
            latestButtonAnimationToggle(false)
            // hidePlayer only triggers this reset once per resume
            hidePlayer = false
        }
    }
}
