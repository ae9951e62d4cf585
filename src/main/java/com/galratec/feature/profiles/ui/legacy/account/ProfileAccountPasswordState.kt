/*
 * Holds an avatar, a persona and two labels as one immutable value; each defaults to null, so any
 * field may be absent.
 */
package com.galratec.feature.profiles.ui.legacy.account

import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

data class ProfileAccountPasswordState(
    val avatar: AvatarModel? = null,
    val persona: PersonaModel? = null,
    val labelTitle: String? = null,
    val labelSubtitle: String? = null
)
