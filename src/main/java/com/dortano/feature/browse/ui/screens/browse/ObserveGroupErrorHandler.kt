/*
 * Routes a group load result to the view model. A loaded group is shown, and a failure is reported
 * together with the group id.
 */
package com.dortano.feature.browse.ui.screens.browse

import com.newrelic.agent.android.instrumentation.Instrumented
import rail.indexOfRailLink
import common.result.Result
import app.collections.group.GroupUiModel

@Instrumented
internal class ObserveGroupErrorHandler(
    private val viewModel: BrowseViewModel,
    private val isMyStuff: Boolean,
    private val id: String,
    private val targetRailLinkId: String?
) {
    suspend operator fun invoke(result: Result<GroupUiModel, Throwable>) {
        when (result) {
            is Result.Success -> {
                val uiModel = result.value
                // isMyStuff is passed through unchanged. The rail link index is looked up in the
                // loaded model using targetRailLinkId, which may be null.
                viewModel.triggerShowGroup(
                    uiModel,
                    isMyStuff,
                    indexOfRailLink = uiModel.indexOfRailLink(targetRailLinkId)
                )
            }
            is Result.Failure -> viewModel.handleGroupError(result.error, id)
        }
    }
}
