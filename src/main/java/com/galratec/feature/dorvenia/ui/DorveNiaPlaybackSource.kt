package com.galratec.feature.dorvenia.ui

import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.ParcelCompat
import app.catalog.model.Content
import app.catalog.model.RailDefinition
import com.dortano.player.models.PlaybackSource
import com.dortano.player.models.Session
import com.dortano.player.models.SessionBuilder
import kotlinx.serialization.Serializable

/**
 * The name the mini PDP factory, creator and provider use for this source.
 */
typealias DorveNiaSource = DorveNiaPlaybackSource

/**
 * Playback source for a tile opened from the mini PDP (DorveNia). Ids are kept as raw strings so
 * the source serializes and parcels; the typed ids are rebuilt on read.
 */
@Serializable
class DorveNiaPlaybackSource private constructor() : PlaybackSource {

    private var tileIdValue: String = ""

    private var railIdValue: String? = null

    /** Page the rail belongs to; the provider passes it when it refreshes the rail. */
    var railKey: String? = null
        private set

    var providerVariantId: String? = null
        private set

    var isTrailer: Boolean = false
        private set

    var parentPageId: String? = null
        private set

    override lateinit var session: Session
        private set

    @Suppress("LongParameterList")
    constructor(
        tileId: Content.Id,
        railId: RailDefinition.ContentId?,
        railKey: String?,
        providerVariantId: String?,
        isTrailer: Boolean,
        session: Session,
        parentPageId: String?,
    ) : this() {
        this.tileIdValue = tileId.value
        this.railIdValue = railId?.value
        this.railKey = railKey
        this.providerVariantId = providerVariantId
        this.isTrailer = isTrailer
        this.session = session
        this.parentPageId = parentPageId
    }

    val tileId: Content.Id
        get() = Content.Id(tileIdValue)

    val railId: RailDefinition.ContentId?
        get() = railIdValue?.let { RailDefinition.ContentId.create(it) }

    /**
     * Keeps every field and replaces only the session.
     */
    override fun copy(newSessionBuilder: (Session) -> Session): PlaybackSource = DorveNiaPlaybackSource(
        tileId = tileId,
        railId = railId,
        railKey = railKey,
        providerVariantId = providerVariantId,
        isTrailer = isTrailer,
        session = newSessionBuilder(session),
        parentPageId = parentPageId,
    )

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        tileIdValue = parcel.readString().orEmpty()
        railIdValue = parcel.readString()
        railKey = parcel.readString()
        providerVariantId = parcel.readString()
        isTrailer = ParcelCompat.readBoolean(parcel)
        parentPageId = parcel.readString()
        // A missing session is replaced by a freshly built one, so the lateinit field is always set.
        session = ParcelCompat.readParcelable(parcel, Session::class.java.classLoader, Session::class.java)
            ?: SessionBuilder().build()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tileIdValue)
        parcel.writeString(railIdValue)
        parcel.writeString(railKey)
        parcel.writeString(providerVariantId)
        ParcelCompat.writeBoolean(parcel, isTrailer)
        parcel.writeString(parentPageId)
        parcel.writeParcelable(session, flags)
    }

    companion object CREATOR : Parcelable.Creator<DorveNiaPlaybackSource> {
        override fun createFromParcel(parcel: Parcel): DorveNiaPlaybackSource = DorveNiaPlaybackSource(parcel)

        override fun newArray(size: Int): Array<DorveNiaPlaybackSource?> = arrayOfNulls(size)
    }
}
