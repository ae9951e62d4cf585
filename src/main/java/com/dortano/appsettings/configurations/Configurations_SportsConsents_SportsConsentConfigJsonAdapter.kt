/*
 * Converts a SportsConsentConfig to and from a JSON object holding two numeric keys,
 * consentAutoDismiss and displayConsent, both read and written through one shared Long adapter.
 * Reading accepts the keys in any order, skips unknown keys and rejects explicit nulls. It tracks
 * which keys it saw in a bit mask, and uses a cached reflective default-arguments constructor when
 * a key is missing. Writing always emits both keys in that fixed order.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.SportsConsents
import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class Configurations_SportsConsents_SportsConsentConfigJsonAdapter(moshi: Moshi) :
        JsonAdapter<SportsConsents.SportsConsentConfig>() {
    @Volatile
    private var constructorRef: Constructor<SportsConsents.SportsConsentConfig>? = null

    private val options: JsonReader.Options = JsonReader.Options.of(
        "consentAutoDismiss",
        "displayConsent"
    )

    /**
     * Requested for the primitive long type and reused for both fields.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "consentAutoDismiss")

    override fun fromJson(reader: JsonReader): SportsConsents.SportsConsentConfig {
        // Starts at 0L rather than null because the reflective call below passes it to a primitive
        // long parameter, where null could not be unboxed. When the key is absent, its mask bit
        // makes the constructor discard this 0 and use the default.
        var consentAutoDismiss: Long? = 0L
        var displayConsent: Long? = 0L
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null result from the adapter becomes an exception, so this variable never
                    // holds null after a successful read.
                    consentAutoDismiss = longAdapter.fromJson(reader) ?:
                            throw JsonUtil.unexpectedNull("consentAutoDismiss", "consentAutoDismiss",
                                            reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    displayConsent = longAdapter.fromJson(reader) ?:
                            throw JsonUtil.unexpectedNull("displayConsent", "displayConsent",
                                    reader)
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
        // -4 is -1 with bits 0 and 1 cleared, meaning both keys were present.
        if (mask0 == -4) {
            return SportsConsents.SportsConsentConfig(
                consentAutoDismiss!!,
                displayConsent!!
            )
        } else {
            // Some fields were absent; the synthetic constructor applies their defaults.
            val localConstructor: Constructor<SportsConsents.SportsConsentConfig> = this.constructorRef
                ?: SportsConsents.SportsConsentConfig::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // If only displayConsent was read, mask0 is -2. Bit 0 stays set, so consentAutoDismiss
            // takes its default and the 0L passed here is ignored.
            return localConstructor.newInstance(
                    consentAutoDismiss, displayConsent, mask0, null
            ) as SportsConsents.SportsConsentConfig
        }
    }

    override fun toJson(writer: JsonWriter, value: SportsConsents.SportsConsentConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("consentAutoDismiss")
        longAdapter.toJson(writer, value.consentAutoDismiss)
        writer.name("displayConsent")
        longAdapter.toJson(writer, value.displayConsent)
        writer.endObject()
    }

    /**
     * 71 is exactly 21 characters of prefix, 49 of class name and the closing parenthesis.
     */
    override fun toString(): String = buildString(71) {
        append("GeneratedJsonAdapter(").append("Configurations.SportsConsents.SportsConsentConfig").append(')')
    }
}
