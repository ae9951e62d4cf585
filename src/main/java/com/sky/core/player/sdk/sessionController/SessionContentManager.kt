package com.sky.core.player.sdk.sessionController

import app.player3.SessionItemBase
import app.player3.SessionMetadata
import app.player3.SessionOptions
import app.player.errors.OvpException
import com.sky.core.player.sdk.userExperience.UserExperienceController
import com.sky.core.player.sdk.vpi.VideoPlatformIntegrationProvider

/**
 * The SessionContentManager is an interface that outlines the actions needed to process content.
 */
internal interface SessionContentManager {

    /**
     * Id of the content session on the video platform: the session id of the OVP session item of
     * the latest playout request; null before one, or for items that are not OVP items.
     */
    val contentSessionId: String?

    /**
     * updatePenalizedCdn propagates a SessionItem used to track which cdn is penalized.
     */
    /**
     * Propagates updated session options.
     */
    fun updateSessionOptions(newSessionOptions: SessionOptions)

    /**
     * Sets the listener that gets session events raised while content is processed.
     */
    fun setSessionListener(sessionListener: SessionEventListener?)

    /**
     * Propagates the VideoPlatformIntegrationProvider.Listener.
     */
    fun addContentListener(listener: VideoPlatformIntegrationProvider.Listener)

    /**
     * Requests the playout and passes its result to [response].
     */
    fun requestPlayout(
        sessionItem: SessionItemBase,
        pinAttempts: Int,
        isPrefetchEnabled: Boolean,
        penalizedCdnName: String?,
        userExperienceController: UserExperienceController?,
        response: (SessionContentResponse) -> Unit
    )

    /**
     * Reads streamPosition as a function so the current position is taken when needed, not when
     * the call is made; failures are passed to onError instead of being thrown.
     */
    fun prepareContent(sessionItem: SessionItemBase)

    fun loadContent(sessionItem: SessionItemBase)

    fun refreshSession(
        sessionItem: SessionItemBase,
        sessionMetadata: SessionMetadata,
        streamPosition: () -> Int,
        onError: (OvpException) -> Unit
    )

    /**
     * setSessionItem propagates the SessionItem that is used in the Session.
     */
    /** Gets the penalized CDN name */
    fun getPenalizedCdnName(): String?
}
