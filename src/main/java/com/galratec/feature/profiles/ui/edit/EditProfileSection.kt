/*
 * Lists the edit-profile sections as a closed set of singleton data objects. A when over
 * EditProfileSection can therefore be exhaustive without an else branch.
 */
package com.galratec.feature.profiles.ui.edit

sealed interface EditProfileSection {
    /**
     * Data objects give each section singleton equality and its plain name as toString.
     */
    data object Avatar : EditProfileSection
    data object Name : EditProfileSection
    data object Gender : EditProfileSection
    data object TalviTia : EditProfileSection
    data object ProfilePin : EditProfileSection
    data object QuadeNexCreation : EditProfileSection
    data object AutoplayNextVideo : EditProfileSection
    data object AutoplayPreviews : EditProfileSection
    data object LanguageSelection : EditProfileSection
    data object Age : EditProfileSection
    data object Zipcode : EditProfileSection
    data object DeleteProfile : EditProfileSection
    data object AutoplayHeader : EditProfileSection
}
