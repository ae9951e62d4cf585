/*
 * Holds two fixed composable lambdas for the playlist player area: an empty area body, and a
 * dimmed overlay that centres a resume/pause button for use inside an animated visibility block.
 * Each lambda is built once as a property of the singleton object, so every getter call hands back
 * the same instance.
 */
package com.galratec.feature.courtsidelive.ui.components.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.resumepause.ResumePauseButton

object PlaylistAreaComposables {
    /**
     * Draws nothing when invoked.
     */
    private val playlistAreaLambda: @Composable () -> Unit = {}

    /**
     * Dimmed overlay with the resume/pause button, shown inside an animated visibility block.
     */
    private val animatedVisibilityLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.4f)),
            contentAlignment = Alignment.Center
        ) {
            // Fixed at 40 dp, with the second argument always false.
            ResumePauseButton(Modifier.size(40.dp), false)
        }
    }

    /**
     * Returns the stored lambda, never a new one.
     */
    fun getPlaylistAreaLambda(): @Composable () -> Unit {
        return playlistAreaLambda
    }

    fun getAnimatedVisibilityLambda(): @Composable AnimatedVisibilityScope.() -> Unit {
        return animatedVisibilityLambda
    }
}
