package com.galratec.feature.profiles.ui.legacy.createedit.delete

import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

/**
 * What the delete-profile screen shows: the persona about to be deleted (its avatar and colours).
 */
internal data class DeleteProfileState(val persona: PersonaModel)
