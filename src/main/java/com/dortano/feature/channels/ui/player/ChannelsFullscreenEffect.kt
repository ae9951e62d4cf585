package com.dortano.feature.channels.ui.player

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import com.dortano.ui.core.extensions.getSmallestWindowSize
import com.dortano.ui.lifecycle.LifecycleEffect
import fullscreen.rememberOrientationController
import fullscreen.rememberSystemBarsController

/**
 * Effect that handles transitioning to fullscreen mode when requested.
 * Manages activity orientation, system bars appearance, and state restoration.
 *
 * @param playerManager The player manager for accessing window size helper
 * @param isFullscreen Whether fullscreen mode is requested (from state holder)
 */
@Composable
fun ChannelsFullscreenEffect(
    playerManager: ChannelsPlayerManager,
    isFullscreen: Boolean,
) {
    // Without a ComponentActivity there is nothing to control, so the effect registers nothing and
    // leaves bars and orientation untouched.
    val context = LocalActivity.current as? ComponentActivity ?: return
    // The lifecycle callback outlives recompositions; reading through rememberUpdatedState lets
    // onStart see the latest flag instead of the one captured first.
    val currentIsFullscreen by rememberUpdatedState(isFullscreen)
    val systemBarsController = rememberSystemBarsController(context)
    val orientationController = rememberOrientationController(context)
    val smallestWindowSize = getSmallestWindowSize(context)
    
    var shouldUsePortraitOrientation by remember { mutableStateOf(false) }
    
    // Determine orientation requirement when window size changes
    LaunchedEffect(smallestWindowSize) {
        // Recomputed only when the smallest window size changes; until then the flag stays false,
        // so fullscreen starts in landscape and may re-apply once this lands.
        shouldUsePortraitOrientation = playerManager.windowSizeHelper.isSmallestWindowSizeExcluded(smallestWindowSize)
    }
    
    // Handle fullscreen entry/exit
    DisposableEffect(isFullscreen, shouldUsePortraitOrientation) {
        if (isFullscreen) {
            systemBarsController.hideSystemBars()
            orientationController.applyFullscreenOrientation(shouldUsePortraitOrientation)
        } else {
            systemBarsController.showSystemBars()
            orientationController.restoreOrientation()
        }
        
        // Disposal always shows bars and restores orientation, so leaving composition while
        // fullscreen never strands the activity hidden or rotated.
        ChannelsFullscreenEffectDisposable(
            systemBarsController = systemBarsController,
            orientationController = orientationController,
        )
    }
    
    // Handle activity lifecycle events
    LifecycleEffect {
        // The system can show the bars again when the activity returns to the foreground, so they
        // are hidden again while still fullscreen.
        setOnStart {
            if (currentIsFullscreen) {
                systemBarsController.hideSystemBars()
            }
        }
    }
}
