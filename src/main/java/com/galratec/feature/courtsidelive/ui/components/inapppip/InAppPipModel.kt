/*
 * Holds the identifiers and the video experience from which the pip content is built.
 */
package com.galratec.feature.courtsidelive.ui.components.inapppip

import com.dortano.player.models.Session

data class InAppPipModel(
    val providerVariantId: String,
    val contentId: String?,
    val videoExperience: Session.Info.VideoExperience,
)
