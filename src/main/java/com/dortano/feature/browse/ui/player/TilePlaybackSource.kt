/*
 * Describes a playable browse tile: tile, rail, page and parent-page ids, a provider variant id, a
 * trailer flag and a player session. Ids are stored as raw strings, which are what go into kotlinx
 * serialization and into the Parcel. The getters normalize or validate those strings on every
 * read. The public constructor sends ids through private setters that also fill the transient
 * mirrors. `copy` rebuilds an instance from the getters with a transformed session.
 */
package com.dortano.feature.browse.ui.player

import android.os.Parcel
import android.os.Parcelable

import androidx.core.os.ParcelCompat

import com.dortano.player.models.PlaybackSource
import com.dortano.player.models.Session
import com.dortano.player.models.SessionBuilder

import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The private no-arg constructor leaves every field at its default and `session` unassigned; the
 * other two constructors build on it.
 */
@Serializable
public class TilePlaybackSource private constructor() : PlaybackSource {
    @SerialName(value = "_tileId")
    private var tileId: String = ""

    @SerialName(value = "_railId")
    private var railId: String? = null

    @SerialName(value = "_pageId")
    private var pageId: String? = null

    @SerialName(value = "_parentPageId")
    private var parentPageId: String? = null

    // Last values handed to the setters; kept out of serialization and parcels.
    @Transient
    private var normalizedTileId: String = Content.Id.normalize(tileId)

    @Transient
    private var rail: RailDefinition.ContentId? = null

    @Transient
    private var pageIdValue: String? = null
    @Transient
    private var parentPageIdValue: String? = null
    /**
     * `providerVariantId` and `showTrailer` have no SerialName, so they are serialized under their
     * property names.
     */
    private var providerVariantId: String? = null
    private var showTrailer: Boolean = false
    /**
     * `session` is lateinit with a private setter, so reading it before a constructor assigns it
     * throws `UninitializedPropertyAccessException`.
     */
    override lateinit var session: Session
        private set

    @Suppress("LongParameterList")
    public constructor(
        tileId: String,
        rail: RailDefinition.ContentId?,
        pageId: String?,
        providerVariantId: String?,
        showTrailer: Boolean,
        session: Session,
        parentPageId: String? = null
    ) : this() {
        // Ids go through the setters so the stored value and its transient mirror are set
        // together.
        setTileId(tileId)
        setRail(rail)
        setPageId(pageId)
        setParentPageId(parentPageId)
        this.providerVariantId = providerVariantId
        this.showTrailer = showTrailer
        this.session = session
    }

    /**
     * Normalization happens on read, so the stored `tileId` keeps the exact string passed in.
     */
    public fun getTileId(): String = Content.Id.normalize(tileId)
    /**
     * A new `ContentId` is built from the stored string on each call, and a null `railId` yields
     * null.
     */
    public fun getRail(): RailDefinition.ContentId? = railId?.let { RailDefinition.ContentId.of(it) }
    public fun getPageId(): String? = pageId?.let { ContentItem.Id.validate(it) }
    public fun getParentPageId(): String? = parentPageId?.let { ContentItem.Id.validate(it) }
    public fun getProviderVariantId(): String? = providerVariantId
    public fun isShowTrailer(): Boolean = showTrailer

    private fun setTileId(tileId: String) {
        this.tileId = tileId
        normalizedTileId = tileId
    }

    private fun setRail(rail: RailDefinition.ContentId?) {
        this.rail = rail
        this.railId = rail?.value
    }

    private fun setPageId(pageId: String?) {
        this.pageId = pageId
        pageIdValue = pageId
    }

    private fun setParentPageId(parentPageId: String?) {
        this.parentPageId = parentPageId
        parentPageIdValue = parentPageId
    }

    /**
     * Because the ids come from the getters, the copy stores their normalized or validated forms.
     * `session` becomes the builder's result for the current one.
     */
    override fun copy(newSessionBuilder: (Session) -> Session): PlaybackSource = TilePlaybackSource(
        tileId = getTileId(),
        rail = getRail(),
        pageId = getPageId(),
        providerVariantId = providerVariantId,
        showTrailer = showTrailer,
        session = newSessionBuilder(session),
        parentPageId = getParentPageId()
    )

    /**
     * Fields are read in exactly the order `writeToParcel` writes them, so reordering either side
     * misaligns every later field. A null tile id becomes an empty string, and a missing session
     * falls back to a freshly built one.
     */
    public constructor(parcel: Parcel) : this() {
        tileId = parcel.readString().orEmpty()
        railId = parcel.readString()
        pageId = parcel.readString()
        parentPageId = parcel.readString()
        providerVariantId = parcel.readString()
        showTrailer = ParcelCompat.readBoolean(parcel)
        session = ParcelCompat.readParcelable(parcel, Session::class.java.classLoader, Session::class.java)
            ?: SessionBuilder().build()
    }

    override fun describeContents(): Int = 0

    /**
     * Writes the raw stored strings, not the getter results.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(tileId)
        parcel.writeString(railId)
        parcel.writeString(pageId)
        parcel.writeString(parentPageId)
        parcel.writeString(providerVariantId)
        ParcelCompat.writeBoolean(parcel, showTrailer)
        parcel.writeParcelable(session, flags)
    }

    public companion object {
        @JvmField
        public val CREATOR: Parcelable.Creator<TilePlaybackSource> = object : Parcelable.Creator<TilePlaybackSource> {
            override fun createFromParcel(parcel: Parcel): TilePlaybackSource {
                return TilePlaybackSource(parcel)
            }

            // Returns a null-filled array of the requested size.
            override fun newArray(size: Int): Array<TilePlaybackSource?> = arrayOfNulls(size)
        }
    }
}
