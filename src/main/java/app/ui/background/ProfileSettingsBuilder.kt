/*
 * Turns a PlayerStateSnapshot into DrareLiaMetadata, which holds a screen title, the persona's
 * display name, a flat list of settings rows and the save-button flag. createUiState returns a
 * default metadata when required state is missing. Otherwise buildSettingsItems joins three blocks
 * in fixed order: page header, profile and playback rows, then data capture rows. Rows inside a
 * group go through addWithBackground, which sets each row's SectionPosition so
 * SectionItemDecoration can space groups. Feature flags and persona properties decide which rows
 * exist, and every row gets a literal id per section type.
 */
package app.ui.background

import com.galratec.feature.profiles.ui.legacy.edit.DrareLiaMetadata
import com.galratec.feature.profiles.ui.legacy.edit.PlayerStateSnapshot
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

import app.jalrolio.JalroLioModel
import app.avatar.AvatarSectionModel
import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.talbetix.TalbeTixModel
import app.talvitia.TalviTiaSectionModel
import app.pin.section.PinSectionModel
import app.ui.persona.DeleteSectionModel
import app.ui.sections.PageTitleSectionModel
import app.ui.sections.TitleSectionModel
import autoplay.AutoplayNextVideoModel
import autoplay.AutoplayPreviewsModel
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import language.settings.LanguageSectionModel
import profile.name.NameSectionModel
import quadenex.QuadeNexSectionModel
import zipcode.ZipCodeSectionModel

object ProfileSettingsBuilder {
    /**
     * Returns either DrareLiaMetadata() with its defaults or one built from the snapshot.
     * validYears only feeds the age row of the data capture block.
     */
    fun PlayerStateSnapshot.createUiState(
        validYears: List<Int>,
        featureFlags: FeatureFlags,
        labels: Labels
    ): DrareLiaMetadata {
        // Without an android persona no row can be built, so the default metadata is returned.
        val persona = androidPersona ?: return DrareLiaMetadata()
        // talbeTixState must have options and talviTiaSectionState must have a current selection.
        // For example, an empty options list yields the default metadata even when the persona is
        // present.
        if (talbeTixState.options.isEmpty() || talviTiaSectionState.currentSelection == null) {
            return DrareLiaMetadata()
        }
        val items = buildSettingsItems(
            this,
            persona,
            jalroLioState,
            talbeTixState,
            zipCodeSectionState,
            talviTiaSectionState,
            validYears,
            featureFlags,
            labels
        )
        // The first two positional arguments are the screen title label and the persona's display
        // name. saveChanges copies saveChangesButtonEnabled from the snapshot.
        return DrareLiaMetadata(
            labels.getLabel(LabelStringIds.screenTitle),
            persona.displayName,
            items = items,
            saveChanges = saveChangesButtonEnabled
        )
    }

    // PRIVATE FUNCTIONS

    private fun MutableList<ProfileSettingsItem>.addWithBackground(block: MutableList<ProfileSettingsItem>.() -> Unit) {
        // The block fills a private list first because each position depends on the final group
        // size, which is only known after the block has run.
        val itemsList = mutableListOf<ProfileSettingsItem>()

        itemsList.block()

        // mapIndexed is used for its side effect: each item's position is set in place and the
        // same item is returned. The original objects then go into the receiver in order through
        // addAll.
        itemsList.mapIndexed { index, item ->
            item.position =
            when {
                // With more than two rows the first is Top, the last is Bottom and every row
                // between is Middle. For example, three rows give Top, Middle, Bottom.
                itemsList.size > 2 ->
                    when (index) {
                        0 -> SectionPosition.Top
                        itemsList.size - 1 -> SectionPosition.Bottom
                        else -> SectionPosition.Middle
                    }
                itemsList.size == 2 ->
                    if (index == 0) {
                        SectionPosition.Top
                    } else {
                        SectionPosition.Bottom
                    }
                // A lone row is a whole group and gets All. The None branch never assigns
                // anything, since an empty list has no items to map.
                itemsList.size == 1 -> SectionPosition.All
                else -> SectionPosition.None
            }
            item
        }.also { addAll(it) }
    }

    /**
     * Appends a builder's result unless it is empty or holds only TitleSectionModel rows, so a
     * title is never added without content.
     */
    private fun addItemsIfNeeded(list: MutableList<ProfileSettingsItem>, items: List<ProfileSettingsItem>?) {
        // The safe calls make both checks false for null, so a null list falls through to !! and
        // throws. Every caller here passes a built list.
        if (items?.isEmpty() == true) {
            return
        } else if (items?.all { it is TitleSectionModel } == true) {
            return
        }
        list.addAll(items!!)
    }

    /**
     * Builds one page header row with id 1 and a primary and fallback label. It does not go
     * through addWithBackground, so its position stays None.
     */
    private fun buildHeaderItems(labels: Labels): List<PageTitleSectionModel> {
        val items = mutableListOf<PageTitleSectionModel>()

        items.add(
            PageTitleSectionModel(
                id = 1,
                headerText = labels.getLabel(LabelStringIds.pageHeader),
                fallbackHeaderText = labels.getLabel(LabelStringIds.pageHeaderFallback)
            )
        )

        return items.toList()
    }

    /**
     * Builds the avatar row (id 3) and then the name row (id 4) for the same persona. Only the
     * avatar row receives the animation flag.
     */
    private fun buildNameItems(
        persona: PersonaModel,
        nameSectionState: NameSectionModel.NameSectionState,
        hasSharedAnimationEnded: Boolean,
        labels: Labels
    ): List<ProfileSettingsItem> {
        val items = mutableListOf<ProfileSettingsItem>()

        // avatar
        items.add(
            AvatarSectionModel(
                id = 3,
                headerText = labels.getLabel(LabelStringIds.avatarHeader),
                persona = persona,
                hasSharedAnimationEnded = hasSharedAnimationEnded
            )
        )

        // profile name
        items.add(
            NameSectionModel(
                id = 4,
                headerText = labels.getLabel(LabelStringIds.nameHeader),
                persona = persona,
                state = nameSectionState
            )
        )

        return items.toList()
    }

    /**
     * Builds a title row (id 2) followed by the grouped profile rows. When binge autoplay is on,
     * it also adds a second title (id 15) and a grouped playback block. The flag decides where
     * previews (id 8) and delete (id 9) go: into the profile group when off, into the playback
     * group when on, so each row appears at most once.
     */
    private fun buildPlaybackItems(
        persona: PersonaModel,
        nameSectionState: NameSectionModel.NameSectionState,
        hasSharedAnimationEnded: Boolean,
        talviTiaState: TalviTiaSectionModel.State,
        languageState: LanguageSectionModel.LanguageSettingsSectionState,
        pinState: PinSectionModel.State,
        deleteProfileState: DeleteSectionModel.DeleteSectionState,
        autoplayNextVideoState: AutoplayNextVideoModel.State,
        autoplayPreviewsState: AutoplayPreviewsModel.PreviewsState,
        quadeNexCreationState: QuadeNexSectionModel.State,
        featureFlags: FeatureFlags,
        labels: Labels
    ): List<ProfileSettingsItem> {
        val items = mutableListOf<ProfileSettingsItem>()
        val enableBingeAutoplay = featureFlags.isEnabled(FeatureFlag2.ProfileSettingsBingeAutoplay)

        // teen profile type subtitle
        val isTeenSelectorEnabled = persona.type == PersonaModel.PersonaType.Teen &&
            featureFlags.isEnabled(FeatureFlag2.TeenProfileTypeSelector)
        // Kid personas always get a subtitle. Teen personas get one only when
        // TeenProfileTypeSelector is also on, and all others get null.
        val subTitle = when {
            persona.type == PersonaModel.PersonaType.Kid -> labels.getLabel(LabelStringIds.kidProfileSubtitle)
            isTeenSelectorEnabled -> labels.getLabel(LabelStringIds.teenProfileSubtitle)
            else -> null
        }

        // add title
        items.add(
            TitleSectionModel(
                id = 2,
                headerText = labels.getLabel(LabelStringIds.profileSettingsTitle),
                subTitle = subTitle
            )
        )

        // The title row stays outside the group and keeps None. The grouped rows get Top, Middle
        // and Bottom, or All, among themselves.
        items.addWithBackground {
            addProfileItems(
                persona,
                nameSectionState,
                hasSharedAnimationEnded,
                labels,
                featureFlags,
                languageState,
                talviTiaState,
                pinState,
                quadeNexCreationState,
                enableBingeAutoplay,
                autoplayPreviewsState,
                deleteProfileState,
                this
            )
        }

        // With the flag on, the profile group ends at the QuadeNex row or the pin row, and
        // previews and delete move under this second title.
        if (enableBingeAutoplay) {
            items.add(TitleSectionModel(id = 15, headerText = labels.getLabel(LabelStringIds.playbackTitle)))

            items.addWithBackground {
                addPlaybackItems(labels, persona, autoplayNextVideoState, autoplayPreviewsState, deleteProfileState, this)
            }
        }

        return items.toList()
    }

    /**
     * Adds rows in a fixed order: avatar, name, optional language, talviTia, pin, optional
     * QuadeNex, then previews and optional delete when binge autoplay is off. itemsList is the
     * addWithBackground receiver, so this order becomes the group's top-to-bottom order.
     */
    private fun addProfileItems(
        persona: PersonaModel,
        nameSectionState: NameSectionModel.NameSectionState,
        hasSharedAnimationEnded: Boolean,
        labels: Labels,
        featureFlags: FeatureFlags,
        languageState: LanguageSectionModel.LanguageSettingsSectionState,
        talviTiaState: TalviTiaSectionModel.State,
        pinState: PinSectionModel.State,
        quadeNexCreationState: QuadeNexSectionModel.State,
        enableBingeAutoplay: Boolean,
        autoplayPreviewsState: AutoplayPreviewsModel.PreviewsState,
        deleteProfileState: DeleteSectionModel.DeleteSectionState,
        itemsList: MutableList<ProfileSettingsItem>
    ) {
        // profile name and avatar
        itemsList.addAll(buildNameItems(persona, nameSectionState, hasSharedAnimationEnded, labels))

        // language
        val languageItems = buildLanguageItems(
            featureFlags.isEnabled(FeatureFlag2.ProfileSettingsLanguage),
            languageState,
            labels
        )

        itemsList.addAll(languageItems)

        // maturity rating, pin code, restrict profile creation
        itemsList.addAll(
            buildProfileItems(
                persona,
                talviTiaState,
                pinState,
                quadeNexCreationState,
                labels
            )
        )

        // autoplay previews and delete section are only shown here when binge autoplay is disabled
        if (!enableBingeAutoplay) {
            // autoplay previews
            itemsList.add(
                AutoplayPreviewsModel(
                    id = 8,
                    headerText = labels.getLabel(LabelStringIds.autoplayHeader),
                    profileId = persona.profileId,
                    isEnabledBySubscriptionPlan = persona.autoplay?.autoplayPreviews ?: false,
                    state = autoplayPreviewsState
                )
            )

            // delete profile
            if (persona.canDelete) {
                // Without a deletable persona, the previews row closes the group and becomes
                // Bottom.
                itemsList.add(
                    DeleteSectionModel(
                        id = 9,
                        title = labels.getLabel(LabelStringIds.profileSettingsTitle),
                        persona = persona,
                        state = deleteProfileState
                    )
                )
            }
        }
    }

    /**
     * Adds autoplay next (id 14), previews (id 8), then delete (id 9) only if the persona can
     * delete. A null persona.autoplay makes both subscription flags false.
     */
    private fun addPlaybackItems(
        labels: Labels,
        persona: PersonaModel,
        autoplayNextVideoState: AutoplayNextVideoModel.State,
        autoplayPreviewsState: AutoplayPreviewsModel.PreviewsState,
        deleteProfileState: DeleteSectionModel.DeleteSectionState,
        itemsList: MutableList<ProfileSettingsItem>
    ) {
        // autoplay next video
        itemsList.add(
            AutoplayNextVideoModel(
                id = 14,
                headerText = labels.getLabel(LabelStringIds.autoplayHeader),
                isEnabledBySubscriptionPlan = persona.autoplay?.autoplayVideo ?: false,
                state = autoplayNextVideoState
            )
        )

        // autoplay previews
        itemsList.add(
            AutoplayPreviewsModel(
                id = 8,
                headerText = labels.getLabel(LabelStringIds.autoplayHeader),
                profileId = persona.profileId,
                isEnabledBySubscriptionPlan = persona.autoplay?.autoplayPreviews ?: false,
                state = autoplayPreviewsState
            )
        )

        // delete profile
        if (persona.canDelete) {
            // Uses the same id and row as in addProfileItems; for a given flag value only one of
            // the two paths runs.
            itemsList.add(
                DeleteSectionModel(
                    id = 9,
                    title = labels.getLabel(LabelStringIds.profileSettingsTitle),
                    persona = persona,
                    state = deleteProfileState
                )
            )
        }
    }

    /**
     * Returns zero rows when the flag is off, otherwise one row. Its options are the names from
     * languagesAvailable in list order, and currentSelection and the whole state are passed
     * through unchanged.
     */
    private fun buildLanguageItems(
        profileSettingsLanguage: Boolean,
        languageState: LanguageSectionModel.LanguageSettingsSectionState,
        labels: Labels
    ): List<LanguageSectionModel> {
        val items = mutableListOf<LanguageSectionModel>()

        if (profileSettingsLanguage) {
            items.add(
                LanguageSectionModel(
                    id = 5,
                    headerText = labels.getLabel(LabelStringIds.languageHeader),
                    languageOptions = languageState.languagesAvailable.map { language -> language.name },
                    selectedOption = languageState.currentSelection,
                    languageSectionState = languageState
                )
            )
        }
        return items.toList()
    }

    /**
     * Always includes talviTia (id 6) and pin (id 7). QuadeNex (id 16) is added only for the
     * account holder, so the result has two or three rows.
     */
    private fun buildProfileItems(
        persona: PersonaModel,
        talviTiaState: TalviTiaSectionModel.State,
        pinState: PinSectionModel.State,
        quadeNexCreationState: QuadeNexSectionModel.State,
        labels: Labels
    ): List<ProfileSettingsItem> {
        val items = mutableListOf<ProfileSettingsItem>()

        // maturity rating
        items.add(
            TalviTiaSectionModel(
                id = 6,
                headerText = labels.getLabel(LabelStringIds.talviTiaHeader),
                persona = persona,
                state = talviTiaState
            )
        )

        // pin
        items.add(
            PinSectionModel(
                id = 7,
                headerText = labels.getLabel(LabelStringIds.pinHeader),
                persona = persona,
                state = pinState
            )
        )

        // restrict profile creation
        if (persona.isAccountHolder) {
            items.add(
                QuadeNexSectionModel(
                    id = 16,
                    headerText = labels.getLabel(LabelStringIds.quadeNexCreationHeader),
                    persona = persona,
                    state = quadeNexCreationState
                )
            )
        }

        return items.toList()
    }

    /**
     * Joins the header, profile/playback and data capture blocks in this order, each through
     * addItemsIfNeeded, and returns a read-only copy. The ageState, genderState, zipCodeState and
     * talviTiaState values arrive as parameters, while other section states are read from the
     * snapshot.
     */
    private fun buildSettingsItems(
        state: PlayerStateSnapshot,
        persona: PersonaModel,
        ageState: JalroLioModel.JalroLioState,
        genderState: TalbeTixModel.State,
        zipCodeState: ZipCodeSectionModel.State,
        talviTiaState: TalviTiaSectionModel.State,
        validYears: List<Int>,
        featureFlags: FeatureFlags,
        labels: Labels
    ): List<ProfileSettingsItem> {
        val items = mutableListOf<ProfileSettingsItem>()

        // header
        addItemsIfNeeded(items, buildHeaderItems(labels))

        // profile settings
        addItemsIfNeeded(
            items,
            buildPlaybackItems(
                persona,
                state.name,
                state.shouldAnimateProfileChanges,
                talviTiaState,
                state.languageSectionState,
                state.pinSectionState,
                state.deleteSectionState,
                state.autoplayNextVideoModelState,
                state.autoplayPreviewsModelState,
                state.quadeNexCreationState,
                featureFlags,
                labels
            )
        )

        // data capture fields
        val isDataCaptureEnabled = featureFlags.isEnabled(FeatureFlag2.DataCapture)
        // With data capture off this block is an empty list and nothing is added.
        addItemsIfNeeded(
            items,
            buildDataCaptureItems(
                persona,
                ageState,
                genderState,
                zipCodeState,
                validYears,
                isDataCaptureEnabled,
                labels
            )
        )

        return items.toList()
    }

    private fun buildDataCaptureItems(
        persona: PersonaModel,
        ageState: JalroLioModel.JalroLioState,
        genderState: TalbeTixModel.State,
        zipCodeState: ZipCodeSectionModel.State,
        validYears: List<Int>,
        isDataCaptureEnabled: Boolean,
        labels: Labels
    ): List<ProfileSettingsItem> {
        val items = mutableListOf<ProfileSettingsItem>()

        // All three conditions must hold; otherwise the result is empty. A non-empty result is
        // always the title (id 10), which keeps None, plus three grouped rows.
        if (isDataCaptureEnabled && persona.isAccountHolder && persona.personalInfo != null) {
            // add title
            items.add(
                TitleSectionModel(
                    id = 10,
                    headerText = labels.getLabel(LabelStringIds.dataCaptureHeader),
                    titleLabelText = labels.getLabel(LabelStringIds.dataCaptureTitle),
                    fallbackTitleLabelText = labels.getLabel(LabelStringIds.dataCaptureFallbackTitle)
                ))

            // Exactly three rows are added, so they come out as Top (age), Middle, then Bottom
            // (zip code).
            items.addWithBackground {
                addDataCaptureItems(labels, persona, validYears, ageState, genderState, zipCodeState, this)
            }
        }

        return items.toList()
    }

    /**
     * Each !! on personalInfo relies on the non-null check in buildDataCaptureItems, its only
     * caller. validYears becomes the age options and birthYear the preselected value.
     */
    private fun addDataCaptureItems(
        labels: Labels,
        persona: PersonaModel,
        validYears: List<Int>,
        ageState: JalroLioModel.JalroLioState,
        genderState: TalbeTixModel.State,
        zipCodeState: ZipCodeSectionModel.State,
        itemList: MutableList<ProfileSettingsItem>
    ) {
        // add age
        itemList.add(
            JalroLioModel(
                id = 11,
                headerText = labels.getLabel(LabelStringIds.ageHeader),
                optionsList = validYears,
                ageSelection = persona.personalInfo!!.birthYear,
                jalroLioState = ageState
            )
        )
        // add gender
        itemList.add(
            TalbeTixModel(
                id = 12,
                headerText = labels.getLabel(LabelStringIds.genderHeader),
                genderOptions = (persona.personalInfo!!.gender),
                state = genderState
            )
        )

        // add zip code
        itemList.add(
            ZipCodeSectionModel(
                id = 13,
                headerText = labels.getLabel(LabelStringIds.zipCodeHeader),
                zipCodeValue = persona.personalInfo!!.zipCode,
                zipCodeSectionState = zipCodeState
            )
        )
    }
}
