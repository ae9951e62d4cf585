/*
 * Immutable state of the password screen: title and subtitle text plus an optional persona model.
 */
package com.galratec.feature.profiles.ui.account

import avatar.AvatarUiModel
import com.galratec.feature.profiles.ui.components.PersonaType
import com.dortano.ui.arch.UiState

internal data class AccountPasswordUiState(
    val title: String = "",
    val subTitle: String = "",
    val uiModel: AccountPasswordProfileUiModel? = null,
) : UiState {

    /**
     * Display data for the profile being unlocked; avatar may be null when the persona has none.
     */
    data class AccountPasswordProfileUiModel(
        val avatar: AvatarUiModel?,
        val personaId: String,
        val personaType: PersonaType,
    )

    companion object {
        /**
         * Shared default with empty text and no persona model.
         */
        val EMPTY = AccountPasswordUiState()
    }
}
