/*
 * Records a brand logo timestamp keyed by the current group's id, passing an empty string when no
 * group ui model is present.
 */
package com.dortano.feature.browse.ui.screens.group

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class BrandLogoEventHandler(
    private val viewModel: GroupDetailViewModel,
    private val state: GroupDetailUiState,
) {
    suspend operator fun invoke() {
        viewModel.setBrandLogoTimestamp.updateTimestamp(
            groupId = state.group.current?.uiModel?.id?.value ?: "",
        )
    }
}
