/*
 * Builds the zip screen state, marking the zip complete and offering Done only when it is exactly
 * five characters long.
 */
package com.galratec.feature.profiles.ui.legacy.createedit

import com.galratec.feature.profiles.ui.legacy.createedit.datacapture.zip.ZipState
import com.galratec.feature.profiles.ui.legacy.model.AvatarModel
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel

internal class ZipStateCollector {

    suspend operator fun invoke(
        avatar: AvatarModel,
        personaType: PersonaModel.PersonaType,
        zip: String
    ): ZipState {
        // Only the length is checked, not the digits: "12345" and "abcde" both count as complete,
        // while "1234" gives Skip.
        val isValidZip = zip.length == 5
        return ZipState(
            avatar = avatar,
            personaType = personaType,
            zip = zip,
            isZipComplete = isValidZip,
            callToActionType = if (!isValidZip) ZipState.CallToActionType.Skip else ZipState.CallToActionType.Done
        )
    }
}
