/*
 * Converts Configurations.AsyncNotifications to and from a JSON object with the keys
 * brokerEndpoint, topics and retries; topics and retries go to the adapters Moshi provides for
 * their nested types. fromJson reads the keys in any order and clears bit 0, 1 or 2 of a mask as
 * each one arrives, skipping unknown keys and rejecting nulls. When all three arrived it calls the
 * constructor directly. Otherwise it passes the mask to the reflective default-argument
 * constructor, cached in constructorRef, so the missing properties take their declared defaults.
 * toJson writes the three keys in the listed order.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_AsyncNotificationsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations.AsyncNotifications>() {
    /**
     * The index selectName returns for each name is its position here, and that is also the bit
     * the name clears in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("brokerEndpoint", "topics",
            "retries")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "brokerEndpoint")

    private val topicsAdapter: JsonAdapter<Configurations.AsyncNotifications.Topics> =
            moshi.adapter(Configurations.AsyncNotifications.Topics::class.java, emptySet(),
            "topics")

    private val retriesAdapter: JsonAdapter<Configurations.AsyncNotifications.Retries> =
            moshi.adapter(Configurations.AsyncNotifications.Retries::class.java, emptySet(),
            "retries")

    /**
     * It is set on the first incomplete object and then reused, and the volatile field publishes
     * the reference to other threads.
     */
    @Volatile
    private var constructorRef: Constructor<Configurations.AsyncNotifications>? = null

    override fun fromJson(reader: JsonReader): Configurations.AsyncNotifications {
        var brokerEndpoint: String? = null
        var topics: Configurations.AsyncNotifications.Topics? = null
        var retries: Configurations.AsyncNotifications.Retries? = null

        // One bit per property; a bit is cleared once that property has been read.
        var mask0 = -1

        // beginObject throws if the next token is not an object, so a JSON array or primitive is
        // rejected before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    brokerEndpoint = stringAdapter.fromJson(reader) ?:
                            throw JsonUtil.unexpectedNull("brokerEndpoint", "brokerEndpoint", reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    topics = topicsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("topics", "topics", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    retries = retriesAdapter.fromJson(reader) ?:
                            throw JsonUtil.unexpectedNull("retries", "retries", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: a payload with brokerEndpoint and retries but no topics clears bits 0 and 2,
        // leaving 0xfffffffa instead of 0xfffffff8. topics then gets its default through the
        // reflective path.
        if (mask0 == (0xfffffff8).toInt()) {
            return Configurations.AsyncNotifications(
                brokerEndpoint = brokerEndpoint as String,
                topics = topics as Configurations.AsyncNotifications.Topics,
                retries = retries as Configurations.AsyncNotifications.Retries
            )
        } else {
            val localConstructor: Constructor<Configurations.AsyncNotifications> =
                constructorRef ?:
                        Configurations.AsyncNotifications::class.java.getDeclaredConstructor(
                        String::class.java, Configurations.AsyncNotifications.Topics::class.java,
                        Configurations.AsyncNotifications.Retries::class.java, Int::class.java,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The arguments follow the declared parameter types above: the three values, then the
            // mask, then null for the marker parameter.
            return localConstructor.newInstance(
                    brokerEndpoint,
                    topics,
                    retries,
                    mask0,
                    /*DefaultConstructorMarker*/null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.AsyncNotifications?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }

        writer.beginObject()
        writer.name("brokerEndpoint")
        stringAdapter.toJson(writer, value_.brokerEndpoint)

        writer.name("topics")
        topicsAdapter.toJson(writer, value_.topics)

        writer.name("retries")
        retriesAdapter.toJson(writer, value_.retries)

        writer.endObject()
    }

    /**
     * The capacity of 55 is the 21-character prefix, the 33-character type name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(55) {
            append("GeneratedJsonAdapter(").append("Configurations.AsyncNotifications")
            append(')')
        }
}
