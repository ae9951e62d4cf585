package com.dortano.player.models

import android.os.Parcelable

import androidx.annotation.Keep

@Keep
/**
 * Describes the source of what is to be played on the player
 */
public interface PlaybackSource : Parcelable {
    /**
     * A [Session] created specifically for this PlaybackSource
     */
    public val session: Session

    /**
     * Create a new [PlaybackSource] instance with a session created by the builder.
     */
    public fun copy(newSessionBuilder: (Session) -> Session): PlaybackSource

    /**
     * Supplementary information about the type of user experience.
     */
    public val userExperienceType: String?
        get() = null
}
