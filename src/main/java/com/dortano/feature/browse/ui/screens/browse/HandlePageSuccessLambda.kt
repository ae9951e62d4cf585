/*
 * After a page loads, asks the view model for the static empty background only when the group has
 * no rails and isMyStuff is set.
 */
package com.dortano.feature.browse.ui.screens.browse

import app.collections.group.GroupUiModel

internal class HandlePageSuccessLambda(
    private val group: GroupUiModel,
    private val isMyStuff: Boolean,
    private val viewModel: BrowseViewModel
) {
    suspend operator fun invoke() {
        if (group.rails.isEmpty() && isMyStuff) {
            viewModel.setEmptyBackgroundImageStatic()
        }
    }
}
