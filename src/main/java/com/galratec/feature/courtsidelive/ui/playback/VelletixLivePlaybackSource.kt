/*
 * Holds the ids, type string and session that identify a live asset for playback, and round-trips
 * them through an Android Parcel in a fixed field order. Both public constructors chain to a
 * private no-arg constructor that sets defaults before assigning. Because the session is lateinit,
 * each constructor must set it before use. copy rebuilds the source with a transformed session and
 * the other fields unchanged.
 */
package com.galratec.feature.courtsidelive.ui.playback

import android.os.Parcel
import android.os.Parcelable

import androidx.core.os.ParcelCompat

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.models.PlaybackSource
import com.dortano.player.models.Session
import com.dortano.player.models.SessionBuilder

import kotlinx.serialization.Serializable

/**
 * Playback source for a velletix live asset, carried between components as a Parcelable and also
 * marked serializable.
 */
@Instrumented
@Serializable
internal class VelletixLivePlaybackSource private constructor() : PlaybackSource {

    var providerVariantId: String? = null
        private set

    /**
     * contentId is never null, because a null argument or parcel value is replaced with an empty
     * string.
     */
    var contentId: String = ""
        private set

    var type: String? = null
        private set

    override var userExperienceType: String? = null
        private set

    override lateinit var session: Session
        private set

    constructor(
        providerVariantId: String?,
        contentId: String?,
        type: String?,
        userExperienceType: String?,
        session: Session,
    ) : this() {
        this.providerVariantId = providerVariantId
        this.contentId = contentId ?: ""
        this.type = type
        this.userExperienceType = userExperienceType
        this.session = session
    }

    /**
     * Reads must follow writeToParcel's order exactly: variant id, content id, type, experience
     * type, then session.
     */
    constructor(parcel: Parcel) : this() {
        providerVariantId = parcel.readString()
        contentId = parcel.readString() ?: ""
        type = parcel.readString()
        userExperienceType = parcel.readString()
        // Falls back to a fresh session when none was written to the parcel.
        session = ParcelCompat.readParcelable(parcel, Session::class.java.classLoader, Session::class.java)
            ?: SessionBuilder().build()
    }

    /**
     * The lambda receives the current session, so the new one can be derived from it. A new object
     * is returned and this one is left as it was.
     */
    override fun copy(newSessionBuilder: (Session) -> Session): PlaybackSource {
        return VelletixLivePlaybackSource(
            providerVariantId = providerVariantId,
            contentId = contentId,
            type = type,
            userExperienceType = userExperienceType,
            session = newSessionBuilder(session)
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(providerVariantId)
        parcel.writeString(contentId)
        parcel.writeString(type)
        parcel.writeString(userExperienceType)
        parcel.writeParcelable(session, flags)
    }

    /**
     * Android's Parcelable unmarshalling looks up the CREATOR object, which delegates to the
     * parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<VelletixLivePlaybackSource> {
        override fun createFromParcel(parcel: Parcel) =
            VelletixLivePlaybackSource(parcel)

        override fun newArray(size: Int) = arrayOfNulls<VelletixLivePlaybackSource>(size)
    }

}
