/*
 * Exposes a callable that records whether the brand animation is playable, updating view model
 * state to a copy with only that flag changed.
 */
package com.dortano.feature.browse.ui.screens.group

internal fun interface PlayableStateUpdate {
    operator fun invoke(isPlayable: Boolean)
}

@Suppress("FunctionName")
internal fun PlayableStateUpdate(viewModel: GroupDetailViewModel) = PlayableStateUpdate { isPlayable ->
    viewModel.setState { it.withBrandAnimationPlayable(isPlayable) }
}

private fun GroupDetailUiState.withBrandAnimationPlayable(isPlayable: Boolean): GroupDetailUiState =
    copy(isBrandAnimationPlayable = isPlayable)
