/*
 * Handles one page load result: on success it finds the target rail link's index in the loaded
 * group and forwards both to the view model; on failure it forwards the error.
 */
package com.dortano.feature.browse.ui.screens.kidsbrowse

import app.collections.group.GroupUiModel
import raillink.indexOfRailLink
import common.result.Result
import kotlin.jvm.internal.Ref

private fun observePageResult(
    result: Result<GroupUiModel, Throwable>,
    targetRailLinkId: Ref.ObjectRef<String?>,
    viewModel: KidsBrowseViewModel,
) {
    when (result) {
        is Result.Success -> {
            val group = result.value
            val index = indexOfRailLink(group, targetRailLinkId.element)
            // The target rail link is resolved only once.
            targetRailLinkId.element = null
            viewModel.forwardGroupAndRail(group, index)
        }

        is Result.Failure -> viewModel.forwardLoadError(result.error)
    }
}
