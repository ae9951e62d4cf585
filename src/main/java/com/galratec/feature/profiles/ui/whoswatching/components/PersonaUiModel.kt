/*
 * Holds one profile's display data as a Persona, passing each shared field to the base class and
 * adding an avatar model and a PersonaType.
 */
package com.galratec.feature.profiles.ui.whoswatching.components

import avatar.AvatarUiModel
import com.galratec.feature.profiles.ui.components.PersonaType

/**
 * Data-class equality and copy cover avatar and type as well as the overridden fields.
 */
data class PersonaUiModel(
    override val id: String,
    override val name: String,
    override val canEdit: Boolean,
    override val isPinProtected: Boolean,
    override val isAccountHolder: Boolean,
    override val ambientColor: String,
    override val isFailover: Boolean,
    val avatar: AvatarUiModel,
    val type: PersonaType,
) : Persona(
    id = id,
    name = name,
    canEdit = canEdit,
    isPinProtected = isPinProtected,
    isAccountHolder = isAccountHolder,
    ambientColor = ambientColor,
    isFailover = isFailover,
)
