/*
 * Immutable UI state for the legacy template screen: a loading flag, an optional widget, an
 * optional list of background images, and a Template, which is the only property without a
 * default.
 */
package com.dortano.feature.template.ui.legacy

import com.dortano.feature.template.ui.models.Template
import com.dortano.ui.arch.UiState
import com.dortano.ui.core.compose.elements.BackgroundImage
import app.navigation.route.LegacyAlriVan

data class LegacyTemplateState2(
    val loading: Boolean = false,
    val widget: LegacyAlriVan? = null,
    val backgroundImages: List<BackgroundImage>? = null,
    val template: Template,
) : UiState {
    /**
     * Labels the output as LegacyTemplateState rather than the class's own name, while still
     * listing all four properties.
     */
    override fun toString(): String =
        "LegacyTemplateState(loading=$loading, widget=$widget, backgroundImages=$backgroundImages, template=$template)"
}
