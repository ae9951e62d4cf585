/*
 * Decides whether the PDP share button is shown and writes that into the UI state. Sharing is
 * allowed when the feature flag is on, the PDP type is not Epg and the current persona is not a
 * kid. The share data is valid only when the title, the analytics id and the shareable id are all
 * non-empty.
 */
package com.dortano.legacy.monolith.pdp.viewmodel

import com.selnelix.domain.pdp.PdpType
import com.dortano.legacy.monolith.pdp.delegation.socialshare.providerIdFor
import app.features.FeatureFlag
import kotlinx.coroutines.flow.update
import logging.Log
import logging.logDataOf
import app.profile.settings.Persona
import app.report.ErrorReport

/** Handles social share configuration and feature capability evaluation. */
internal class SocialShareHandler(private val viewModel: PdpViewModel) {

    suspend operator fun invoke() {
        val itemTitle = viewModel.pdpArgs.itemBasicDetails?.itemTitle
        val shareableId =
            viewModel.pdpArgs.itemBasicDetails?.let { providerIdFor(it, viewModel.pdpArgs.pdpType) }
        val socialSharingEnabled = viewModel.featureFlags.isEnabled(FeatureFlag.PdpSocialSharing)

        // If it's a kid persona social share is disabled
        val isKidPersona =
            viewModel.currentPersona()?.type == Persona.PersonaType.Kid
        val analyticsId = viewModel.socialShareKochavaId()
        val isSharingAllowed =
            socialSharingEnabled &&
                viewModel.pdpArgs.pdpType != PdpType.Epg &&
                !isKidPersona

        // Example: title "Movie", an empty analyticsId and any shareableId make this false.
        val sharingInfoValid = !(
            itemTitle.isNullOrEmpty() ||
                analyticsId.isEmpty() ||
                shareableId.isNullOrEmpty()
        )

        // Allowed but invalid data logs a warning and returns without touching
        // isShareButtonVisible, so it keeps its previous value.
        if (isSharingAllowed && !sharingInfoValid) {
            Log.w(
                cause = ErrorReport()
                    .withData(
                        logDataOf(
                            "errorType" to "PdpSocialShareInvalidInfo",
                            "shareableId" to shareableId,
                            "kochavaId" to analyticsId,
                            "title" to itemTitle,
                        ),
                    ),
                tag = "pdpSocialShareError",
            ) {
                "Not possible to share title=$itemTitle with shareableId=$shareableId"
            }
            return
        }

        // Reached when sharing is not allowed, which sets visibility false whatever the data, or
        // when sharing is allowed and the data is valid, which sets it true.
        viewModel.uiStateFlow.update {
            it.copy(isShareButtonVisible = isSharingAllowed)
        }
    }
}
