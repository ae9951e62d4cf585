/*
 * Collects origin, experience, initiation, playlist context and an optional id, then turns them
 * into a Session.Info. Any value not set keeps the default declared below.
 */
package com.dortano.player.models

public class SessionInfoBuilder {
    /**
     * Passed to Session.Info as experienceIdentifier, and stays null unless setSessionId is
     * called.
     */
    private var sessionId: String? = null

    private var origin: Session.Info.Origin = Session.Info.Origin.UnknownOrigin
    /**
     * In build, type becomes videoExperience and trigger becomes videoInitiate.
     */
    private var type = Session.Info.VideoExperience.None
    private var trigger = Session.Info.VideoInitiate.Manual
    private var playlistContext: Session.Info.PlaylistContext = Session.Info.PlaylistContext.NotInPlaylist

    /**
     * Each call constructs a new Info from whatever the fields hold at that moment.
     */
    public fun build(): Session.Info = Session.Info(
        origin = origin,
        videoExperience = type,
        videoInitiate = trigger,
        playlistContext = playlistContext,
        experienceIdentifier = sessionId,
    )

    public fun setPlaylistContext(playlistContext: Session.Info.PlaylistContext) {
        this.playlistContext = playlistContext
    }

    public fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    public fun setOrigin(origin: Session.Info.Origin) {
        this.origin = origin
    }

    public fun setType(type: Session.Info.VideoExperience) {
        this.type = type
    }

    public fun setTrigger(trigger: Session.Info.VideoInitiate) {
        this.trigger = trigger
    }
}
