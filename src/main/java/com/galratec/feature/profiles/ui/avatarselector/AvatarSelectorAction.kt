/*
 * Defines the two UI events the avatar selector screen can emit: choosing an avatar, or closing
 * the screen.
 */
package com.galratec.feature.profiles.ui.avatarselector

import avatar.AvatarUiModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.UiEvent

@Instrumented
sealed class AvatarSelectorAction : UiEvent {
    data class OnAvatarSelected(val avatarModel: AvatarUiModel) : AvatarSelectorAction()
    data object Close : AvatarSelectorAction()
}
