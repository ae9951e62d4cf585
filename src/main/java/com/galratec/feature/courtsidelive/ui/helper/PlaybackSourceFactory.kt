/*
 * Contract for turning one item's ids, experience and content type into a playback source.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.dortano.player.models.PlaybackSource
import com.dortano.player.models.Session

internal interface PlaybackSourceFactory {
    fun createSource(
        providerVariantId: String,
        contentId: String?,
        videoExperience: Session.Info.VideoExperience,
        contentType: ContentType2,
        userExperienceType: String?,
    ): PlaybackSource
}
