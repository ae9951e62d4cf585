/*
 * Reads and writes DownloadMarker as a JSON object with five keys. fromJson scans keys through a
 * fixed options table, records in mask0 which defaulted parameters appeared, then calls the
 * primary constructor when all of them did, or the Kotlin defaults constructor otherwise. That
 * constructor is found by reflection on first need and kept in constructorRef. toJson writes all
 * five keys in one fixed order.
 */
package com.dortano.feature.downloads.analytics.marker

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import java.time.Instant

class DownloadMarkerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DownloadMarker>() {
    /**
     * Each name's position is the index selectName returns, which the when branches in fromJson
     * and the mask bit positions both rely on; reordering it breaks parsing.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contentId", "isFinished",
        "startedTime", "eventName", "attributes")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "contentId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isFinished")

    private val instantAdapter: JsonAdapter<Instant?> = moshi.adapter(Instant::class.java,
        emptySet(), "startedTime")

    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Any::class.java), emptySet(), "attributes")

    @Volatile
    private var constructorRef: Constructor<DownloadMarker>? = null

    override fun toString(): String = "GeneratedJsonAdapter(DownloadMarker)"

    override fun fromJson(reader: JsonReader): DownloadMarker {
        var contentId: String? = null
        var isFinished: Boolean? = false
        var startedTime: Instant? = null
        var eventName: String? = null
        var attributes: Map<String, Any>? = null
        // Starts with every bit set; a branch clears bit n when parameter n is read, and bits
        // still set tell the defaults constructor to use that parameter's default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1 and are skipped along with their values; a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // contentId and eventName have no default, so they clear no bit; an explicit null
                // throws here, and a missing key throws missingProperty after the loop.
                0 -> contentId = stringAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("contentId", "contentId", reader)
                1 -> {
                    isFinished = booleanAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("isFinished", "isFinished", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    startedTime = instantAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> eventName = stringAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("eventName", "eventName", reader)
                4 -> {
                    attributes = nullableMapOfStringAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // Only bits 1, 2 and 4 (isFinished, startedTime, attributes) are ever cleared, so
        // 0xffffffe9 means all three keys were present. Example: with only contentId and
        // eventName, mask0 stays -1 and the reflective path fills all three defaults.
        if (mask0 == 0xffffffe9.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return DownloadMarker(
                contentId = contentId ?: throw JsonUtil.missingProperty("contentId", "contentId",
                    reader),
                isFinished = isFinished!!,
                startedTime = startedTime,
                eventName = eventName ?: throw JsonUtil.missingProperty("eventName", "eventName",
                    reader),
                attributes = attributes
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST") val localConstructor = this.constructorRef ?:
                DownloadMarker::class.java.getDeclaredConstructor(String::class.java,
                    Boolean::class.javaPrimitiveType, Instant::class.java, String::class.java,
                    Map::class.java, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The trailing arguments are the mask and null for the DEFAULT_CONSTRUCTOR_MARKER
            // parameter, matching the signature looked up above.
            return localConstructor.newInstance(
                contentId ?: throw JsonUtil.missingProperty("contentId", "contentId", reader),
                isFinished,
                startedTime,
                eventName ?: throw JsonUtil.missingProperty("eventName", "eventName", reader),
                attributes,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DownloadMarker?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable" +
                " values.")
        }
        writer.beginObject()
        writer.name("contentId")
        stringAdapter.toJson(writer, value_.contentId)
        writer.name("isFinished")
        booleanAdapter.toJson(writer, value_.isFinished)
        writer.name("startedTime")
        instantAdapter.toJson(writer, value_.startedTime)
        writer.name("eventName")
        stringAdapter.toJson(writer, value_.eventName)
        writer.name("attributes")
        // Goes through getAttributes because the attributes property is private.
        nullableMapOfStringAnyAdapter.toJson(writer, value_.getAttributes())
        writer.endObject()
    }
}
