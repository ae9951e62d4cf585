/*
 * Translates an ad overlay view into the ad library's FriendlyObstruction, passing the view and
 * detailed reason through unchanged and mapping only the purpose enum by matching name.
 */
package com.dortano.player.legacy.mapper

import ads.model3.FriendlyObstruction
import ads.model3.FriendlyObstructionPurpose2
import app.ads.overlay.AdOverlayView

fun AdOverlayView.toAdInteraction(): FriendlyObstruction =
    FriendlyObstruction(
        view,
        purposeType.toAdInteractionType(),
        detailedReason,
    )

/**
 * There is no else branch, so a new PurposeType constant will not compile until it gets a case
 * here.
 */
private fun AdOverlayView.PurposeType.toAdInteractionType() =
    when (this) {
        AdOverlayView.PurposeType.VIDEO_CONTROLS -> FriendlyObstructionPurpose2.VIDEO_CONTROLS
        AdOverlayView.PurposeType.CLOSE_AD -> FriendlyObstructionPurpose2.CLOSE_AD
        AdOverlayView.PurposeType.NOT_VISIBLE -> FriendlyObstructionPurpose2.NOT_VISIBLE
        AdOverlayView.PurposeType.OTHER -> FriendlyObstructionPurpose2.OTHER
    }
