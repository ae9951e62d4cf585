/*
 * Maps a sections DTO to a help widget, turning items into help articles and the optional group
 * into a group of them; a null items list or group stays null.
 */
package app.mapping.sections

import app.settings3.SettingsHelpWidget
import widget.dto.SectionsDto

fun SectionsDto.GroupDto.toGroup(): SettingsHelpWidget.Group =
    SettingsHelpWidget.Group(items.map { it.toSectionItem() })

fun SectionsDto.ItemDto.toSectionItem(): SettingsHelpWidget.HelpArticle =
    SettingsHelpWidget.HelpArticle(heading = title, detailedDescription = description)

fun SectionsDto.toSettingsHelpWidget(): SettingsHelpWidget =
    SettingsHelpWidget(
        items?.map { it.toSectionItem() },
        group?.toGroup(),
    )
