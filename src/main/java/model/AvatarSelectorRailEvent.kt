package model

import com.dortano.ui.arch.UiEvent

/**
 * Events sent from the avatar rail screen to AvatarSelectorRailViewModel.
 */
sealed interface AvatarSelectorRailEvent : UiEvent {
    data object BackClicked : AvatarSelectorRailEvent

    data class AvatarClicked(val avatarId: String) : AvatarSelectorRailEvent
}
