/*
 * Converts AsyncNotifications to and from a JSON object where both eventType and eventTimestamp
 * are required and non-null. The EventType and Instant adapters come from the Moshi instance at
 * construction. As a result, how those values are parsed and written depends on what that instance
 * has registered for them. Reading rejects explicit nulls per key, and rejects missing keys after
 * the loop.
 */
package com.dortano.feature.asyncnotifications.model

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.time.Instant

public class AsyncNotificationsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AsyncNotifications>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("eventType", "eventTimestamp")

    /**
     * The adapter is resolved once, so every later call uses whatever Moshi supplied for EventType
     * when this adapter was built.
     */
    private val eventTypeAdapter: JsonAdapter<AsyncNotifications.EventType> =
        moshi.adapter(AsyncNotifications.EventType::class.java, emptySet(), "eventType")

    /**
     * Timestamp conversion is delegated entirely to the Instant adapter that Moshi provides for
     * this type.
     */
    private val eventTimestampAdapter: JsonAdapter<Instant> =
        moshi.adapter(Instant::class.java, emptySet(), "eventTimestamp")

    public override fun fromJson(reader: JsonReader): AsyncNotifications {
        var _reader: JsonReader = reader
        _reader.beginObject()
        var eventType: AsyncNotifications.EventType? = null
        var eventTimestamp: Instant? = null
        while (_reader.hasNext()) {
            when (_reader.selectName(this.options)) {
                // An explicit JSON null for eventType throws at once, with the reader's path in
                // the message.
                0 ->
                    eventType = this.eventTypeAdapter.fromJson(_reader)
                    ?: throw JsonUtil.unexpectedNull("eventType", "eventType",
                        _reader)

                1 ->
                    eventTimestamp = this.eventTimestampAdapter.fromJson(_reader)
                    ?: throw JsonUtil.unexpectedNull("eventTimestamp",
                        "eventTimestamp", _reader)

                -1 -> {
                    // Unknown name, skip it.
                    _reader.skipName()
                    // Any extra keys, with their values, are skipped so that unknown fields do not
                    // break parsing.
                    _reader.skipValue()
                }
            }
        }
        _reader.endObject()
        // A key absent from the object throws missingProperty here. For example,
        // {"eventType":"ENTITLEMENT_CHANGE"} with no eventTimestamp fails even if the type itself
        // parses.
        return AsyncNotifications(
            eventType = eventType ?: throw JsonUtil.missingProperty("eventType",
                "eventType", _reader),
            eventTimestamp = eventTimestamp ?: throw JsonUtil.missingProperty("eventTimestamp",
                "eventTimestamp", _reader),
        )
    }

    public override fun toJson(writer: JsonWriter, value_: AsyncNotifications?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both properties are written in declaration order through the same delegates used for
        // reading.
        writer.beginObject()
        writer.name("eventType")
        this.eventTypeAdapter.toJson(writer, value_.eventType)
        writer.name("eventTimestamp")
        this.eventTimestampAdapter.toJson(writer, value_.eventTimestamp)
        writer.endObject()
    }

    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AsyncNotifications").append(')')
    }
}
