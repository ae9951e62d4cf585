/*
 * Carries one isRequesting flag for the delete section, false by default.
 */
package com.galratec.feature.profiles.ui.edit

data class DeleteSectionUiModel(
    val isRequesting: Boolean = false,
)
