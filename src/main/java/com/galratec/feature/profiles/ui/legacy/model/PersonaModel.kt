/*
 * Holds one persona's profile data as an immutable value that Android can pass in a Parcel.
 * PersonaModel writes its fields in a fixed order, putting a 1 or 0 int flag ahead of each
 * nullable nested model. PersonaModelCreator reads them back in the same order and hands nested
 * parts to their own CREATOR objects; the nested ID holder follows the same pattern. A Parcel
 * carries no field names, so any change to the order on one side must be mirrored on the other.
 */
package com.galratec.feature.profiles.ui.legacy.model

import android.os.Parcel
import android.os.Parcelable
import app.profile.settings.Persona.Segment as ContentSegment
import com.newrelic.agent.android.instrumentation.Instrumented
import java.util.ArrayList

@Instrumented
data class PersonaModel(
    override val id: String,
    val name: String,
    val avatar: AvatarModel,
    val isAccountHolder: Boolean,
    val type: PersonaType,
    val isFailover: Boolean,
    val dataCapture: DataCaptureModel?,
    val obfuscatedIds: ObfuscatedId?,
    val subtitleLanguage: String?,
    val pinProtected: Boolean,
    val canEdit: Boolean,
    val canDelete: Boolean,
    val controls: ControlsModel?,
    val displayLanguage: String?,
    val autoplay: VideoPlaybackSettings?,
    val onboarding: Onboarding?,
    val segments: List<ContentSegment>
): PersonaStateBase(), Parcelable {

    /**
     * True when there is no data-capture model at all, or when birth year, gender and zip code are
     * all non-null; a model with only gender set gives false.
     */
    val isDataCaptureComplete: Boolean
        get() = (dataCapture == null) || (dataCapture.birthYear != null && dataCapture.gender != null && dataCapture.zipCode != null)

    val isKid: Boolean
        get() = type == PersonaType.Kid

    /**
     * Returns the adobeAnalytics entry, falling back to an empty string when either the ID holder
     * or that entry is null.
     */
    val obfuscatedIdValue: String
        get() = obfuscatedIds?.adobeAnalytics ?: ""

    /**
     * Returns the model itself to satisfy PersonaStateBase.
     */
    override val asPersona: PersonaModel
        get() = this

    @Instrumented
    enum class PersonaType {
        Kid,
        Teen,
        Adult;

        companion object {
            /**
             * Retrieve persona type from name.
             */
            fun fromName(name: String?): PersonaType? {
                // Matching is case-sensitive, so a null or unknown name such as "kid" yields null
                // instead of throwing as valueOf would.
                for (type in entries) {
                    if (type.name == name) return type
                }
                return null
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the format that PersonaModelCreator.createFromParcel reads back. Booleans are
     * written as 1 or 0, and type is written by its enum name, so the reader's valueOf must find
     * that same name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        avatar.writeToParcel(dest, flags)
        dest.writeInt(if (isAccountHolder) 1 else 0)
        dest.writeString(type.name)
        dest.writeInt(if (isFailover) 1 else 0)
        // Each nullable nested model is preceded by a presence flag: 0 means null and nothing more
        // is written for it, while 1 means the nested model's own fields follow.
        if (dataCapture == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dataCapture.writeToParcel(dest, flags)
        }
        if (obfuscatedIds == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            obfuscatedIds.writeToParcel(dest, flags)
        }
        dest.writeString(subtitleLanguage)
        dest.writeInt(if (pinProtected) 1 else 0)
        dest.writeInt(if (canEdit) 1 else 0)
        dest.writeInt(if (canDelete) 1 else 0)
        if (controls == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            controls.writeToParcel(dest, flags)
        }
        dest.writeString(displayLanguage)
        if (autoplay == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            autoplay.writeToParcel(dest, flags)
        }
        if (onboarding == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            onboarding.writeToParcel(dest, flags)
        }
        // Segments are written as a count followed by each enum name; for example, two segments
        // write 2 and then two strings.
        dest.writeInt(segments.size)
        for (segment in segments) {
            dest.writeString(segment.name)
        }
    }

    @Instrumented
    data class ObfuscatedId(
        val freewheel: String?,
        val adProfiler: String?,
        val adSmart: String?,
        val adobeAnalytics: String?,
        val braze: String?,
        val conviva: String?,
        val mParticle: String?,
        val algolia: String?,
        val gaming: String?
    ): Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * All nine IDs are written in constructor order, nulls included, and the creator reads
         * them by position, so reordering either side swaps values between fields.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(freewheel)
            dest.writeString(adProfiler)
            dest.writeString(adSmart)
            dest.writeString(adobeAnalytics)
            dest.writeString(braze)
            dest.writeString(conviva)
            dest.writeString(mParticle)
            dest.writeString(algolia)
            dest.writeString(gaming)
        }

        @Instrumented
        class ObfuscatedIdCreator : Parcelable.Creator<ObfuscatedId> {
            override fun createFromParcel(source: Parcel): ObfuscatedId {
                return ObfuscatedId(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<ObfuscatedId?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ObfuscatedId> = ObfuscatedIdCreator()
        }
    }

    @Instrumented
    class PersonaModelCreator : Parcelable.Creator<PersonaModel> {
        override fun createFromParcel(source: Parcel): PersonaModel {
            // Reads must match writeToParcel step for step. The !! calls throw on a null for the
            // non-null fields, and valueOf throws on an unknown type name.
            val id = source.readString()!!
            val name = source.readString()!!
            val avatar = AvatarModel.CREATOR.createFromParcel(source)
            val isAccountHolder = source.readInt() != 0
            val type = PersonaType.valueOf(source.readString()!!)
            val isFailover = source.readInt() != 0
            // A zero flag means the writer stored null and skipped the nested fields, so nothing
            // more is read for this field.
            val dataCapture = if (source.readInt() == 0) null else DataCaptureModel.CREATOR.createFromParcel(source)
            val obfuscatedIds = if (source.readInt() == 0) null else ObfuscatedId.CREATOR.createFromParcel(source)
            val subtitleLanguage = source.readString()
            val pinProtected = source.readInt() != 0
            val canEdit = source.readInt() != 0
            val canDelete = source.readInt() != 0
            val controls = if (source.readInt() == 0) null else ControlsModel.CREATOR.createFromParcel(source)
            val displayLanguage = source.readString()
            val autoplay = if (source.readInt() == 0) null else VideoPlaybackSettings.CREATOR.createFromParcel(source)
            val onboarding = if (source.readInt() == 0) null else Onboarding.CREATOR.createFromParcel(source)
            val segmentCount = source.readInt()
            // Capacity comes from the written count, and each entry is rebuilt with
            // ContentSegment.valueOf, which throws for a name it does not know.
            val segments = ArrayList<ContentSegment>(segmentCount)
            repeat(segmentCount) {
                segments.add(ContentSegment.valueOf(source.readString()!!))
            }

            return PersonaModel(
                id, name, avatar, isAccountHolder, type, isFailover, dataCapture, obfuscatedIds,
                subtitleLanguage, pinProtected, canEdit, canDelete, controls,
                displayLanguage, autoplay, onboarding, segments
            )
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator
         * requires.
         */
        override fun newArray(size: Int): Array<PersonaModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PersonaModel> = PersonaModelCreator()
    }
}
