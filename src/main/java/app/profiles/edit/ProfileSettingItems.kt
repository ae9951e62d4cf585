/*
 * Turns an ordered list of edit-profile sections into rows of a lazy list, one row per entry. Each
 * row reads the persona from the state when it is composed and picks the section composable for
 * its entry. Sections that offer choices take their UI model from the state, while the persona's
 * own values are passed in directly. Every row that takes input gets the same onEvent callback, so
 * edits flow back as ProfileEditEvent values to whoever supplied it. Missing persona data becomes
 * null values or off switches rather than skipping rows.
 */
package app.profiles.edit

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.galratec.feature.profiles.ui.edit.EditProfileSection
import com.galratec.feature.profiles.ui.edit.EditProfileState
import com.galratec.feature.profiles.ui.edit.ProfileEditEvent
import com.galratec.feature.profiles.ui.edit.SectionHeader
import com.galratec.feature.profiles.ui.edit.components.sections.SectionAge
import com.galratec.feature.profiles.ui.edit.components.sections.SectionAutoplayNextVideo
import com.galratec.feature.profiles.ui.edit.components.sections.SectionAutoplayPreviews
import com.galratec.feature.profiles.ui.edit.components.sections.SectionAvatar
import com.galratec.feature.profiles.ui.edit.components.sections.SectionDeleteProfile
import com.galratec.feature.profiles.ui.edit.components.sections.SectionGender
import com.galratec.feature.profiles.ui.edit.components.sections.SectionLanguageSelection
import com.galratec.feature.profiles.ui.edit.components.sections.SectionName
import com.galratec.feature.profiles.ui.edit.components.sections.SectionProfilePin
import com.galratec.feature.profiles.ui.edit.components.sections.SectionQuadeNexCreation
import com.galratec.feature.profiles.ui.edit.components.sections.SectionTalviTia
import com.galratec.feature.profiles.ui.edit.components.sections.SectionZipcode

/**
 * One lazy row per section of [sections], in list order, each drawn by its section composable from
 * the part of [state] it shows. The persona's own values (name, avatar, data capture, autoplay)
 * are read from [EditProfileState.persona]; before it loads they are null or off.
 */
fun LazyListScope.profileSettingItems(
    sections: List<EditProfileSection>,
    state: EditProfileState,
    onEvent: (ProfileEditEvent) -> Unit,
) {
    // No key is given, so rows are identified by position, and a section listed twice is drawn
    // twice.
    items(sections) { section ->
        val persona = state.persona
        when (section) {
            EditProfileSection.Avatar -> SectionAvatar(persona?.avatar, onEvent)
            EditProfileSection.Name -> SectionName(persona?.name, onEvent)
            EditProfileSection.Gender -> SectionGender(state.genderUiModel, persona?.dataCapture?.gender, onEvent)
            EditProfileSection.TalviTia -> SectionTalviTia(state.talviTiaUiModel, onEvent)
            EditProfileSection.ProfilePin -> SectionProfilePin(state.pinUiModel, onEvent)
            // The section is enabled only once a persona has loaded and allows editing; until then
            // the name is passed as an empty string.
            EditProfileSection.QuadeNexCreation -> SectionQuadeNexCreation(
                state = state.quadeNexCreationUiModel,
                enabled = persona?.canEdit == true,
                profileName = persona?.name.orEmpty(),
                onEvent = onEvent,
            )
            // A null persona, a null autoplay block and a null flag all show as off; only a stored
            // true turns the switch on.
            EditProfileSection.AutoplayNextVideo -> SectionAutoplayNextVideo(persona?.autoplay?.autoplayVideo == true, onEvent)
            EditProfileSection.AutoplayPreviews -> SectionAutoplayPreviews(persona?.autoplay?.autoplayPreviews == true, onEvent)
            EditProfileSection.LanguageSelection -> SectionLanguageSelection(state.languageUiModel, onEvent)
            EditProfileSection.Age -> SectionAge(state.ageUiModel, persona?.dataCapture?.birthYear, onEvent)
            EditProfileSection.Zipcode -> SectionZipcode(persona?.dataCapture?.zipCode, onEvent)
            EditProfileSection.DeleteProfile -> SectionDeleteProfile(onEvent)
            // The header row only shows a label and takes no events.
            EditProfileSection.AutoplayHeader -> SectionHeader(formattedLabelComposable(LabelStringIds.autoplaySectionHeader))
        }
    }
}
