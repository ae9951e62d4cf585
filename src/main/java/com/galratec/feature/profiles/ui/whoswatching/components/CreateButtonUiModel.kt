/*
 * A Persona with the fixed id "create" and every flag false; only its name and ambient color vary.
 */
package com.galratec.feature.profiles.ui.whoswatching.components

data class CreateButtonUiModel(
    override val name: String,
    override val ambientColor: String,
) : Persona(
    id = "create",
    name = name,
    ambientColor = ambientColor,
    canEdit = false,
    isPinProtected = false,
    isAccountHolder = false,
    isFailover = false,
)
