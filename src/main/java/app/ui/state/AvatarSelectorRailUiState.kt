/*
 * Avatar rail state: avatars grouped under franchise keys, plus single-entry franchise avatars,
 * both empty by default.
 */
package app.ui.state

import avatar.AvatarUiModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.UiState

@Instrumented
data class AvatarSelectorRailUiState(
    val multiEntryFranchises: Map<String, List<AvatarUiModel>> = emptyMap(),
    val singleEntryFranchises: List<AvatarUiModel> = emptyList(),
) : UiState
