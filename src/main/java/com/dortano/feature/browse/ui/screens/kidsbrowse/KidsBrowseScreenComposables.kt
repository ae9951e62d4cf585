/*
 * Holds two composable lambdas: a private preview that draws the kids browse screen with sample
 * binge and group data, and a rail renderer that draws only the bottom navigation spacer.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import androidx.compose.runtime.Composable

import binge.FetchNextBingeItemUseCase

import browse.ui.components.bottomNavSpacer

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.DataState

import chromecast.ConnectionState

import app.collections.group.GroupListSource

@Instrumented
internal object KidsBrowseScreenComposables {

    // Preview content: the kids browse screen with sample data and a no-op event handler.
    private val previewLambda: @Composable () -> Unit = @Composable {
        // The sample state is fully loaded: group progress is Success, isLoading is false and the
        // cast connection is Connected, while onInvokeCta ignores every call.
        KidsBrowseScreen(
            state = KidsBrowseUiState(
                binge = FetchNextBingeItemUseCase().items().asSequence(),
                groupProgress = DataState.Success(
                    KidsBrowseUiState.Group(GroupListSource().items().asSequence())
                ),
                connectionState = ConnectionState.Connected,
                isLoading = false,
            ),
            onInvokeCta = { },
        )
    }

    /**
     * Unlike the preview, this lambda is public, and it draws nothing except bottomNavSpacer.
     */
    val renderRail: @Composable () -> Unit = @Composable { bottomNavSpacer() }
}
