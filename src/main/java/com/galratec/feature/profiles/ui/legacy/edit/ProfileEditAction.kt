/*
 * A sealed set of actions the profile-edit screen can emit: expanding or scrolling to a section,
 * closing the keyboard, and navigating to other screens. Each action carries the data its
 * destination needs. Because the class is sealed, a `when` over it can be exhaustive, so a new
 * subtype makes every such handler cover it.
 */
package com.galratec.feature.profiles.ui.legacy.edit

import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

sealed class ProfileEditAction {
     data class SectionExpanded(val sectionPosition: Int) : ProfileEditAction()
     /**
      * A data object because it carries no data; every use refers to the same single instance.
      */
     data object CloseKeyboard : ProfileEditAction()
     data class ScrollToSection(val sectionPosition: Int) : ProfileEditAction()
     data class NavigateBack(val focusOnPersona: PersonaModel?) : ProfileEditAction()
     data class NavigateToDownloads(val focusOnPersona: PersonaModel?) : ProfileEditAction()
     data class NavigateToAvatarSelector(
          val persona: PersonaModel,
          val selectedAvatarView: ProfileAvatarView?
     ) : ProfileEditAction()
     data class NavigateToWhosWatching(val focusOnPersona: PersonaModel?, val clearStack: Boolean) : ProfileEditAction()
     data class NavigateToPasswordVerification(
          val persona: PersonaModel,
          val labelTitle: String,
          val labelSubtitle: String,
          val profileSettingsSectionIdToUnlock: String
     ) : ProfileEditAction()
}
