/*
 * Turns a ChannelScheduleItem into a four-key JSON object and back, handing each field to a Moshi
 * adapter looked up once in the constructor. fromJson accepts keys in any order and maps each one
 * to a slot through the options table. It skips unknown keys and rejects an explicit null. Once
 * the object closes, any key that was never seen raises a missing-property error. toJson writes
 * the same four keys in a fixed order, so its output reads back through fromJson.
 */
package com.galratec.core.unique.channels

import com.galratec.core.unique.channels.ChannelScheduleItem.Data
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import jsonutil.JsonUtil

class ChannelScheduleItemJsonAdapter(moshi: Moshi) : JsonAdapter<ChannelScheduleItem>() {
    /**
     * selectName returns the position of a key in this list, so this order must match the when
     * branches 0 to 3 in fromJson; reordering it would send values to the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "startTimeUTC",
            "durationSeconds", "data"
    )

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val startTimeUtcAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "startTimeUtc")

    private val durationSecondsAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "durationSeconds")

    private val dataAdapter: JsonAdapter<Data> = moshi.adapter(Data::class.java, emptySet(), "data")

    override fun toString(): String = "GeneratedJsonAdapter(ChannelScheduleItem)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ChannelScheduleItem {
        reader.beginObject()
        var itemId: String? = null
        var startTimeUtc: Long? = null
        var durationSeconds: Int? = null
        var data: Data? = null
        while (reader.hasNext()) {
            // An unknown key yields -1 and is not consumed, which is why skipName runs before
            // skipValue. A key that appears twice overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> itemId = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id",
                        "id", reader)
                1 -> startTimeUtc = startTimeUtcAdapter.fromJson(reader) ?:
                        throw JsonUtil.unexpectedNull("startTimeUtc", "startTimeUTC",
                                reader)
                2 -> durationSeconds = durationSecondsAdapter.fromJson(reader) ?:
                        throw JsonUtil.unexpectedNull("durationSeconds",
                                "durationSeconds", reader)
                3 -> data = dataAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("data_",
                        "data", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each required field is checked for presence only here. For example, an object with id,
        // startTimeUTC and durationSeconds but no data fails on the last argument.
        return ChannelScheduleItem(itemId ?: throw JsonUtil.missingProperty("id", "id", reader),
                startTimeUtc ?: throw JsonUtil.missingProperty("startTimeUtc", "startTimeUTC", reader),
                durationSeconds ?: throw JsonUtil.missingProperty("durationSeconds", "durationSeconds", reader),
                data ?: throw JsonUtil.missingProperty("data_", "data", reader))
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ChannelScheduleItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.itemId)
        writer.name("startTimeUTC")
        startTimeUtcAdapter.toJson(writer, value_.startTimeUtc)
        writer.name("durationSeconds")
        durationSecondsAdapter.toJson(writer, value_.durationSeconds)
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
