/*
 * Maps badging sections to guide UI models in the same order, using each section's channels as its
 * channel service keys.
 */
package app.guide

import app.badging.Section

fun Section.toSectionUiModel(): SectionUiModel = SectionUiModel(
    code = this.code,
    name = this.name,
    channelServiceKeys = this.channels,
)

fun List<Section>.toSectionUiModels(): List<SectionUiModel> = this.map { it.toSectionUiModel() }
