/*
 * Keeps composable lambdas as fields of a singleton object, so each lambda instance is built once.
 * animatedVisibilityLambda draws a dimmed full-screen overlay with a centred resume/pause button.
 * screenLambda feeds renderZentaBexContent a state that cycles between loading and a sample feed,
 * and it drops every dispatched action.
 */
package com.galratec.feature.zentabex.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.newrelic.agent.android.instrumentation.Instrumented
import ui.resumepause.ResumePauseButton
import kotlinx.coroutines.delay
import modifiers.spanColumns
import feed.vertical.ZentaBexScreenFactory

@Instrumented
object ZentaBexScreenSingletons {
    /**
     * The receiver is AnimatedVisibilityScope, so this fits an AnimatedVisibility content slot.
     * The 0.4 alpha black layer dims what lies beneath it.
     */
    val animatedVisibilityLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.4f)),
            contentAlignment = Alignment.TopStart,
        ) {
            ResumePauseButton(
                Modifier
                    .align(Alignment.Center)
                    .spanColumns(4)
                    .aspectRatio(1f),
                false,
                false,
                onClick = null,
            )
        }
    }

    /**
     * remember keeps the state across recompositions, and LaunchedEffect(Unit) starts the loop
     * once when this enters composition. Leaving composition cancels it at a delay.
     */
    private val screenLambda: @Composable () -> Unit = {
        val state = remember { mutableStateOf(ZentaBexState()) }
        // Alternates between the loading state and a sample feed every two seconds.
        LaunchedEffect(Unit) {
            while (true) {
                state.value = ZentaBexState(
                    collectionState = ZentaBexState.CollectionState.Loading,
                )
                delay(2000)
                state.value = ZentaBexScreenFactory.LongformFeedScreen(true).screen
                delay(2000)
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.k()),
            contentAlignment = Alignment.TopStart
        ) {
            // The dispatch lambda ignores its argument, so taps and swipes here change nothing.
            renderZentaBexContent(
                state = state.value,
                dispatch = { _: ZentaBexAction -> },
            )
        }
    }
}
