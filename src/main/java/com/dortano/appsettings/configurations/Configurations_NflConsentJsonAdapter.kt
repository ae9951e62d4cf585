/*
 * Converts a Configurations.NflConsent to and from a JSON object with Moshi. fromJson reads the
 * three known keys in any order, skips all other keys, and records in a bit mask which keys it
 * saw. When all three were seen it calls the plain constructor; otherwise it uses Kotlin's
 * default-argument constructor, looked up by reflection and cached in a volatile field after the
 * first lookup. toJson writes all three properties back in a fixed order.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_NflConsentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.NflConsent>() {
    /**
     * The index order here must match the branches in fromJson: selectName returns 0, 1 or 2 for
     * these keys and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "autoDismissConsentThresholdMillis",
        "displayConsentThresholdMillis",
        "seasonStartDate"
    )

    /**
     * One adapter serves both Long properties.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "autoDismissConsentThresholdMillis")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "seasonStartDate")

    /**
     * Reflection runs only on the first partial read and the result is reused. Two threads may
     * both do the lookup before either stores it; volatile lets other threads see the stored
     * reference.
     */
    @Volatile
    private var cachedConstructor: Constructor<Configurations.NflConsent>? = null

    override fun fromJson(reader: JsonReader): Configurations.NflConsent {
        //@formatter:off
        var autoDismissConsentThresholdMillis: Long = 0
        var displayConsentThresholdMillis: Long =
                0
        var seasonStartDate: String? = null
        // Starts with every bit set, and each key read clears its own bit (1, 2 or 4). A repeated
        // key overwrites the earlier value and leaves the mask unchanged.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    // A JSON null for a key that is present throws, rather than falling back to a
                    // default.
                    autoDismissConsentThresholdMillis = longAdapter.fromJson(reader) ?:
                        throw JsonUtil.unexpectedNull("autoDismissConsentThresholdMillis",
                            "autoDismissConsentThresholdMillis", reader)
                    mask = mask and (1.inv())
                }
                1 -> {
                    displayConsentThresholdMillis = longAdapter.fromJson(reader) ?:
                        throw JsonUtil.unexpectedNull("displayConsentThresholdMillis",
                            "displayConsentThresholdMillis", reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    seasonStartDate = stringAdapter.fromJson(reader) ?:
                        throw JsonUtil.unexpectedNull("seasonStartDate",
                            "seasonStartDate", reader)
                    mask = mask and (4.inv())
                }
            }
        }
        reader.endObject()
        // -1 with bits 1, 2 and 4 cleared is -8, which means every key was read and no defaults
        // are needed.
        if (mask == -8) {
            return Configurations.NflConsent(autoDismissConsentThresholdMillis,
                displayConsentThresholdMillis, seasonStartDate!!)
        } else {
            val localConstructor = cachedConstructor
            val constructor: Constructor<Configurations.NflConsent>
            if (localConstructor != null) {
                constructor = localConstructor
            } else {
                // The constructor takes the three values plus an Int mask and a marker; a bit that
                // is still set makes that parameter take its declared default.
                constructor = Configurations.NflConsent::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
                this.cachedConstructor = constructor
            }
            // Example: if only seasonStartDate was present, the mask is -1 & ~4 = -5. Bits 1 and 2
            // stay set, so the two zero placeholders are replaced by the Long defaults.
            val instance = constructor.newInstance(autoDismissConsentThresholdMillis,
                displayConsentThresholdMillis, seasonStartDate, mask, null)
            return instance
        }
        //@formatter:on
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.NflConsent?) {
        // Null input is rejected here; wrapping the adapter with nullSafe() lets a null be written
        // instead.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("autoDismissConsentThresholdMillis")
        longAdapter.toJson(writer, value_.autoDismissConsentThresholdMillis)
        writer.name("displayConsentThresholdMillis")
        longAdapter.toJson(writer, value_.displayConsentThresholdMillis)
        writer.name("seasonStartDate")
        stringAdapter.toJson(writer, value_.seasonStartDate)
        writer.endObject()
    }

    /**
     * A capacity of 47 is the exact length of the text: 21 for the prefix, 25 for the type name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("Configurations.NflConsent").append(')')
    }
}
