/*
 * Converts a SportsConsents value to and from a JSON object with the keys "config" and "data",
 * passing each value to a Moshi adapter obtained in the constructor. fromJson accepts the keys in
 * any order, skips unknown keys, rejects an explicit null for either key and records which keys it
 * saw in a bit mask. toJson always writes both keys, config first. When a key is missing, the
 * object is built through a reflectively found default-arguments constructor, which is looked up
 * once and then cached.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.SportsConsents
import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class Configurations_SportsConsentsJsonAdapter(moshi: Moshi) : JsonAdapter<SportsConsents>() {
    @Volatile
    private var constructorRef: Constructor<SportsConsents>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "config",
        "data"
    )

    private val configAdapter: JsonAdapter<SportsConsents.SportsConsentConfig> =
        moshi.adapter(SportsConsents.SportsConsentConfig::class.java, emptySet(), "config")

    /**
     * Built from a parameterized List type, so Moshi resolves the element adapter for
     * SportsConsentData.
     */
    private val dataAdapter: JsonAdapter<List<SportsConsents.SportsConsentData>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            SportsConsents.SportsConsentData::class.java), emptySet(), "data")

    override fun fromJson(reader: JsonReader): SportsConsents {
        var config: SportsConsents.SportsConsentConfig? = null
        var data: List<SportsConsents.SportsConsentData>? = null
        // Starts with every bit set. Bit 0 is cleared once config is read and bit 1 once data is
        // read, so reading both turns -1 into -4.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    config = configAdapter.fromJson(reader) ?: throw
                        JsonUtil.unexpectedNull("config", "config", reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    data = dataAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("data_",
                        "data", reader)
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
        // -4 means both keys appeared. The !! calls below cannot fail, because each bit is cleared
        // only after a non-null value was stored.
        if (mask0 == -4) {
            return SportsConsents(
                config!!,
                data!!
            )
        } else {
            // Some fields were absent; the synthetic constructor applies their defaults.
            val localConstructor: Constructor<SportsConsents> = this.constructorRef
                ?: SportsConsents::class.java.getDeclaredConstructor(
                    SportsConsents.SportsConsentConfig::class.java, List::class.java,
                    Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Bits still set in mask0 tell the constructor which arguments to replace with
            // defaults. For input holding only config, mask0 is -2 (bit 1 still set), and data
            // goes in as null.
            return localConstructor.newInstance(
                    config, data, mask0, null
            ) as SportsConsents
        }
    }

    override fun toJson(writer: JsonWriter, value: SportsConsents?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("config")
        configAdapter.toJson(writer, value.config)
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    /**
     * 51 is the exact length of the appended text: 21 characters of prefix, 29 of name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("Configurations.SportsConsents").append(')')
    }
}
