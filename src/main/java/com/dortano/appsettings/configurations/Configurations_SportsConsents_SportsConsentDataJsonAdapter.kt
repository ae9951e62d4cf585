/*
 * Converts a SportsConsentData to and from a JSON object with the string keys type and
 * seasonStartDate, both handled by one String adapter. The date stays the raw JSON string, and
 * nothing here parses or checks its format. Parsing accepts any key order and extra keys, rejects
 * explicit nulls, and falls back to a cached reflective default-arguments constructor when either
 * key is missing. Writing emits both keys, type first.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.SportsConsents
import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class Configurations_SportsConsents_SportsConsentDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<SportsConsents.SportsConsentData>() {
    @Volatile
    private var constructorRef: Constructor<SportsConsents.SportsConsentData>? = null

    /**
     * selectName returns the position in this list, so the order must match the branch numbers 0
     * and 1 below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "type",
        "seasonStartDate"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "type")

    override fun fromJson(reader: JsonReader): SportsConsents.SportsConsentData {
        var type: String? = null
        var seasonStartDate: String? = null
        // Bit 0 tracks type and bit 1 tracks seasonStartDate. A duplicate key just overwrites the
        // earlier value, and clearing a bit that is already cleared changes nothing.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
                        reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    seasonStartDate = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("seasonStartDate", "seasonStartDate", reader)
                    mask0 = mask0 and 2.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == -4) {
            return SportsConsents.SportsConsentData(
                type!!,
                seasonStartDate!!
            )
        } else {
            // Some fields were absent; the synthetic constructor applies their defaults.
            val localConstructor: Constructor<SportsConsents.SportsConsentData> = this.constructorRef
                ?: SportsConsents.SportsConsentData::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // With only type present, mask0 is -2. The constructor keeps type and applies the
            // default for seasonStartDate, ignoring the null passed here.
            return localConstructor.newInstance(type, seasonStartDate,
                    mask0, null) as SportsConsents.SportsConsentData
        }
    }

    override fun toJson(writer: JsonWriter, value: SportsConsents.SportsConsentData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("seasonStartDate")
        stringAdapter.toJson(writer, value.seasonStartDate)
        writer.endObject()
    }

    /**
     * 69 matches the length of the appended text exactly.
     */
    override fun toString(): String = buildString(69) {
        append("GeneratedJsonAdapter(").append("Configurations.SportsConsents.SportsConsentData").append(')')
    }
}
