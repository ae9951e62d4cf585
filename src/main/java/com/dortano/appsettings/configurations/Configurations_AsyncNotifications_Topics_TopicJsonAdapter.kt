/*
 * Moshi adapter for a single topic entry, which has an int qos and a String topic. fromJson uses
 * no mask because both properties are required: a missing name fails with missingProperty, a JSON
 * null fails with unexpectedNull, and unknown names are skipped. toJson writes qos, then topic.
 */
package com.dortano.appsettings.configurations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import jsonutil.JsonUtil

internal class Configurations_AsyncNotifications_Topics_TopicJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.AsyncNotifications.Topics.Topic>() {

    private val options: Options = Options.of("qos", "topic")

    private val qosAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "qos")

    private val topicAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "topic")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Configurations.AsyncNotifications.Topics.Topic {
        // Null here means the name has not been read yet; the checks in the constructor call turn
        // it into a missingProperty error.
        var qos: Int? = null
        var topic: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A repeated name overwrites the earlier value, so the last occurrence wins.
                0 -> qos = qosAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("qos", "qos", reader)
                1 -> topic = topicAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("topic", "topic", reader)
            }
        }
        reader.endObject()
        return Configurations.AsyncNotifications.Topics.Topic(
            qos = qos ?: throw JsonUtil.missingProperty("qos", "qos", reader),
            topic = topic ?: throw JsonUtil.missingProperty("topic", "topic", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Configurations.AsyncNotifications.Topics.Topic?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("qos")
        this.qosAdapter.toJson(writer, value_.qos)
        writer.name("topic")
        this.topicAdapter.toJson(writer, value_.topic)
        writer.endObject()
    }

    /**
     * Capacity 68 is the exact length: 21 for the prefix, 46 for the type name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(capacity = 68) {
        append("GeneratedJsonAdapter(")
        append("Configurations.AsyncNotifications.Topics.Topic")
        append(')')
    }
}
