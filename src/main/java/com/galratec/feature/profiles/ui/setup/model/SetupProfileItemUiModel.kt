/*
 * Models the entries of the profile setup list as a sealed type: either an existing persona or a
 * single "create" entry. Both expose an id and an ambient color, so the list can key and tint
 * every entry the same way. Persona holds nested Parcelable DataCapture and Onboarding records.
 */
package com.galratec.feature.profiles.ui.setup.model

import android.os.Parcelable
import avatar.AvatarUiModel
import com.galratec.feature.profiles.ui.components.PersonaType
import kotlinx.parcelize.Parcelize

sealed interface SetupProfileItemUiModel {
    val id: String
    val ambientColor: String

    data class Persona(
        override val id: String,
        val name: String,
        override val ambientColor: String,
        val canEdit: Boolean,
        val isAccountHolder: Boolean,
        val isFailover: Boolean,
        val isPinProtected: Boolean,
        val avatar: AvatarUiModel,
        val type: PersonaType,
        val displayLanguage: String?,
        val segments: List<String>,
        val dataCapture: DataCapture?,
        val onboarding: Onboarding?
    ) : SetupProfileItemUiModel {

        /**
         * A null dataCapture counts as complete. Otherwise all three fields must be non-null, so
         * birthYear "1990" with gender set but zipCode null returns false.
         */
        fun isDataCaptureComplete(): Boolean =
            dataCapture == null || with(dataCapture) {
                birthYear != null && gender != null && zipCode != null
            }

        @Parcelize
        data class Onboarding(
            val isEligible: Boolean?,
            val isOngoing: Boolean?
        ) : Parcelable

        @Parcelize
        data class DataCapture(
            val gender: String?,
            val birthYear: String?,
            val zipCode: String?
        ) : Parcelable
    }

    data class Create(
        val name: String,
        override val ambientColor: String
    ) : SetupProfileItemUiModel {
        /**
         * The id is constant, so every Create entry shares the key "create".
         */
        override val id = "create"
    }
}
