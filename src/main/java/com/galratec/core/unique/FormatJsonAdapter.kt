/*
 * Converts Format values to and from JSON objects with six keys: contentId, startOfCredits,
 * eventStage, availability, audioTracks and markers. Each key has its own adapter, which the
 * constructor obtains from Moshi, so nested values such as Availability and Markers are handled by
 * whatever adapters Moshi supplies for those types. fromJson fills local variables as keys arrive
 * in any order and builds the Format only after the closing brace. Unknown keys are skipped, and
 * missing keys stay null. toJson writes all six keys in the declared order.
 */
package com.galratec.core.unique

import offer.OfferStage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class FormatJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Format>() {

    /**
     * The index of each name here is the case number used in fromJson, from contentId at 0 to
     * markers at 5.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("contentId", "startOfCredits", "eventStage", "availability",
            "audioTracks", "markers")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "contentId")

    /**
     * javaObjectType selects the boxed java.lang.Long rather than the primitive long, so the
     * adapter is typed as Long? to match the nullable startOfCredits.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "startOfCredits")

    private val nullableOfferStageAdapter: JsonAdapter<OfferStage?> =
            moshi.adapter(OfferStage::class.java, emptySet(), "eventStage")

    private val nullableAvailabilityAdapter: JsonAdapter<Availability?> =
            moshi.adapter(Availability::class.java, emptySet(), "availability")

    /**
     * The adapter is looked up for List<AudioTrack>, while the Kotlin type allows both the list
     * and its elements to be null.
     */
    private val nullableListOfNullableAudioTrackAdapter:
            JsonAdapter<List<AudioTrack?>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            AudioTrack::class.java), emptySet(), "audioTracks")

    private val nullableMarkersAdapter: JsonAdapter<Markers?> =
            moshi.adapter(Markers::class.java, emptySet(), "markers")

    override fun fromJson(reader: JsonReader): Format =
            reader.run {
        var contentId: String? = null
        var startOfCredits: Long? = null
        var eventStage: OfferStage? = null
        var availability: Availability? = null
        var audioTracks: List<AudioTrack?>? = null
        var markers: Markers? = null
        beginObject()
        while (hasNext()) {
            // For example, {"contentId":"c1","markers":{...},"x":1} sets contentId (0) and markers
            // (5), skips x (-1) and leaves the other four fields null.
            when (selectName(options)) {
                -1 -> {
                    skipName()
                    skipValue()
                }
                0 -> contentId = stringAdapter.fromJson(this)
                1 -> startOfCredits = longAdapter.fromJson(this)
                2 -> eventStage = nullableOfferStageAdapter.fromJson(this)
                3 -> availability = nullableAvailabilityAdapter.fromJson(this)
                4 -> audioTracks = nullableListOfNullableAudioTrackAdapter.fromJson(this)
                5 -> markers = nullableMarkersAdapter.fromJson(this)
            }
        }
        endObject()
        // No field is required, so an empty JSON object produces a Format whose properties are all
        // null.
        Format(contentId = contentId, startOfCredits = startOfCredits, eventStage = eventStage, availability = availability, audioTracks = audioTracks, markers = markers)
    }

    override fun toJson(writer: JsonWriter, value_: Format?) {
        writer.run {
            // A null value is rejected rather than written as JSON null, and the message names
            // nullSafe as the way to allow it.
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            beginObject()
            writer.name("contentId")
            stringAdapter.toJson(writer, value_.contentId)
            writer.name("startOfCredits")
            longAdapter.toJson(writer, value_.startOfCredits)
            writer.name("eventStage")
            nullableOfferStageAdapter.toJson(writer, value_.eventStage)
            writer.name("availability")
            nullableAvailabilityAdapter.toJson(writer, value_.availability)
            writer.name("audioTracks")
            nullableListOfNullableAudioTrackAdapter.toJson(writer, value_.audioTracks)
            writer.name("markers")
            nullableMarkersAdapter.toJson(writer, value_.markers)
            endObject()
        }
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Format)"
    }
}
