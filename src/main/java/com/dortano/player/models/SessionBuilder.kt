/*
 * Assembles a Session from an Info that starts with fixed defaults and from Options that stay null
 * unless configureOptions runs.
 */
package com.dortano.player.models

public class SessionBuilder {
    private var info: Session.Info = Session.Info(
        origin = Session.Info.Origin.UnknownOrigin,
        videoExperience = Session.Info.VideoExperience.None,
        videoInitiate = Session.Info.VideoInitiate.Manual
    )

    private var options: Session.Options? = null

    /**
     * Each call builds from a fresh SessionInfoBuilder, so a second call replaces the first result
     * entirely instead of merging with it.
     */
    public fun configureInfo(init: SessionInfoBuilder.() -> Unit) {
        val builder = SessionInfoBuilder()
        builder.init()
        info = builder.build()
    }

    public fun configureOptions(init: SessionOptionsBuilder.() -> Unit) {
        val builder = SessionOptionsBuilder()
        builder.init()
        options = builder.build()
    }

    public fun build(): Session {
        return Session(info, options)
    }
}
