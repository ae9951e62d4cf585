/*
 * Holds shared composable content for the group detail screen. The header slot only adds the
 * bottom navigation spacer. A preview lambda renders GroupDetailScreen with fixed sample state.
 */
package com.dortano.feature.browse.ui.screens.group

import androidx.compose.runtime.Composable
import app.collections.ui.CollectionBackgroundImageUiModel
import chromecast.ConnectionState
import app.collections.group.GroupListSource
import app.collections.group.GroupUiModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.DataState
import components.bottomNavSpacer

@Instrumented
object GroupDetailScreenComposables {

    /**
     * The header shows nothing but the spacer.
     */
    val headerContent: @Composable () -> Unit = {
        bottomNavSpacer()
    }

    /**
     * Rails come from GroupListSource, cast is shown as connected, and isPreview is true. Events
     * are discarded by the empty onEvent.
     */
    private val previewContent: @Composable () -> Unit = {
        GroupDetailScreen(
            uiState = GroupDetailUiState(
                visibleLabelRails = DataState.Success(
                    GroupDetailUiState.Group(
                        rails = GroupListSource().items.toList(),
                    ),
                ),
                topBar = GroupDetailUiState.TopBar(
                    groupId = GroupUiModel.GroupId("1"),
                    title = "Group Title",
                    null,
                ),
                chromecastState = ConnectionState.Connected,
                backgroundImage = CollectionBackgroundImageUiModel(),
                isError = false,
                isPreview = true,
            ),
            onEvent = {},
        )
    }
}
