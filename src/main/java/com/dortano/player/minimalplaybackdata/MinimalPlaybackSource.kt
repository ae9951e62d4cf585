/*
 * Holds the minimal data needed to start playback: a provider variant id, an asset type string and
 * a session. It is stored both through kotlinx serialization, which uses the private no-argument
 * constructor, and through Parcelable, whose write and read paths must keep the same field order.
 */
package com.dortano.player.minimalplaybackdata

import android.os.Parcel
import android.os.Parcelable
import com.dortano.player.models.PlaybackSource
import com.dortano.player.models.Session
import com.dortano.player.models.SessionBuilder
import androidx.core.os.ParcelCompat
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public class MinimalPlaybackSource private constructor() : PlaybackSource {

    public var providerVariantId: String? = null
        private set

    /**
     * Serialized under this key rather than under the property name, so stored data depends on
     * this key staying unchanged.
     */
    @SerialName("minimalPlaybackSourceType")
    public var type: String? = null
        private set

    override lateinit var session: Session
        private set

    public constructor(
        providerVariantId: String?,
        type: String?,
        session: Session,
    ) : this() {
        this.providerVariantId = providerVariantId
        this.type = type
        this.session = session
    }

    /**
     * Keeps the id and type and replaces only the session with the builder's result, returning a
     * new object.
     */
    override fun copy(newSessionBuilder: (Session) -> Session): PlaybackSource {
        return MinimalPlaybackSource(
            providerVariantId = providerVariantId,
            type = type,
            session = newSessionBuilder(session),
        )
    }

    // Parcelable implementation
    constructor(parcel: Parcel) : this() {
        // Reads must follow the order writeToParcel uses: variant id, then type, then session.
        providerVariantId = parcel.readString()
        type = parcel.readString()
        // A missing session falls back to a freshly built default, so the lateinit property is
        // never left unset.
        session = ParcelCompat.readParcelable(parcel, Session::class.java.classLoader, Session::class.java)
            ?: SessionBuilder().build()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(providerVariantId)
            writeString(type)
            writeParcelable(session, flags)
        }
    }

    override fun describeContents(): Int = 0

    public companion object CREATOR : Parcelable.Creator<MinimalPlaybackSource> {
        override fun createFromParcel(parcel: Parcel): MinimalPlaybackSource {
            return MinimalPlaybackSource(parcel)
        }

        override fun newArray(size: Int): Array<MinimalPlaybackSource?> {
            return arrayOfNulls(size)
        }
    }
}
