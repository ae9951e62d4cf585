/*
 * Builds player sessions and wraps them, together with the caller's ids, in Velletix live playback
 * sources. createSource first calls createSession, which reads the picture-in-picture bitrate cap
 * from the app config and fills the session info and options through the two companion helpers.
 * The finished session and the content type's asset type string then go into the source.
 */
package com.galratec.feature.courtsidelive.ui.helper

import com.galratec.feature.courtsidelive.ui.playback.VelletixLivePlaybackSource
import com.dortano.player.models.PlaybackSource
import com.dortano.player.models.Session
import com.dortano.player.models.SessionBuilder
import com.dortano.player.models.SessionInfoBuilder
import com.dortano.player.models.SessionOptionsBuilder
import app.playback.MuteState
import app.provider.Provider2
import appconfig.AppConfig

/**
 * Default [PlaybackSourceFactory] implementation that builds the [Session] and wraps it in a
 * [VelletixLivePlaybackSource].
 */
internal class DefaultPlaybackSourceFactory(
    private val configs: Provider2<AppConfig>,
) : PlaybackSourceFactory {

    /**
     * Creates the [Session] for the given video experience and content type.
     */
    private fun createSession(
        videoExperience: Session.Info.VideoExperience,
        contentType: ContentType2,
    ): Session {
        val builder = SessionBuilder()
        // Only the VelletixLivePip experience gets the muted, bitrate-capped options.
        val isPip = videoExperience == Session.Info.VideoExperience.VelletixLivePip
        // Read on each call, so a config change applies to the next session; the value is passed
        // even when isPip is false and then goes unused.
        val maxBitrate = configs.get().velletixLive().pictureInPicture().maxBitrate()
        builder.configureInfo { applyInfo(videoExperience, this) }
        builder.configureOptions { applyOptions(contentType, isPip, maxBitrate, this) }
        return builder.build()
    }

    /**
     * Factory method for creating the [PlaybackSource].
     */
    override fun createSource(
        providerVariantId: String,
        contentId: String?,
        videoExperience: Session.Info.VideoExperience,
        contentType: ContentType2,
        userExperienceType: String?,
    ): PlaybackSource {
        val session = createSession(videoExperience, contentType)

        return VelletixLivePlaybackSource(
            providerVariantId = providerVariantId,
            contentId = contentId,
            type = contentType.assetType,
            userExperienceType = userExperienceType,
            session = session,
        )
    }

    private companion object {

        fun applyInfo(videoExperience: Session.Info.VideoExperience, info: SessionInfoBuilder) {
            info.setOrigin(Session.Info.Origin.VelletixLiveOrigin)
            info.setTrigger(Session.Info.VideoInitiate.Manual)
            info.setType(videoExperience)
        }

        /**
         * Every session has autoplay off and low latency on; SingleLiveEvent clears the timeout,
         * while ShortformClip keeps whatever timeout the builder already holds.
         */
        fun applyOptions(contentType: ContentType2, isPip: Boolean, maxBitrate: Int, options: SessionOptionsBuilder) {
            options.setUpdateMode(Session.Options.AutoPlayState.Play)
            options.setAutoPlay(false)
            options.setLowLatencyEnabled(true)

            if (contentType == ContentType2.SingleLiveEvent) {
                options.setTimeout(null)
            }

            if (isPip) {
                options.setConfig(MuteState.Muted)
                options.setMaxBitrate(maxBitrate)
            }

            // Text height is 20 in every case; preferred languages are an empty list in
            // picture-in-picture and null otherwise.
            options.setSubtitles(Session.Options.Subtitles(preferredLang = if (isPip) emptyList() else null, textHeight = 20f))
        }
    }
}
