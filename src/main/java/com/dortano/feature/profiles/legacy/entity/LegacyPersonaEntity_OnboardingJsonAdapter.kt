/*
 * Reads and writes LegacyPersonaEntity.Onboarding as JSON with Moshi, mapping the names "eligible"
 * and "onGoing" to two non-null booleans. fromJson clears one mask bit for each property it finds.
 * With both present it calls the constructor directly; otherwise a cached default-arguments
 * constructor supplies the missing ones. toJson always writes both.
 */
package com.dortano.feature.profiles.legacy.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import jsonutil.JsonUtil

class LegacyPersonaEntity_OnboardingJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LegacyPersonaEntity.Onboarding>() {
    private val options: JsonReader.Options = JsonReader.Options.of("eligible", "onGoing")

    /**
     * One primitive boolean adapter serves both properties.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isEligible")

    @Volatile
    private var constructorRef: Constructor<LegacyPersonaEntity.Onboarding>? = null

    override fun fromJson(reader: JsonReader): LegacyPersonaEntity.Onboarding {
        // Starts at false, not null, so newInstance gets a primitive value for an absent key; the
        // set mask bit makes the constructor ignore that value.
        var isEligible: Boolean? = false
        reader.beginObject()
        var isOngoing: Boolean? = false
        // Each set bit marks a constructor parameter that takes its default value.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isEligible = booleanAdapter.fromJson(reader)
                    if (isEligible == null) {
                        throw JsonUtil.unexpectedNull("isEligible", "eligible", reader)
                    }
                    // Clears bit 0: -1 becomes -2.
                    mask = mask and 1.inv()
                }
                1 -> {
                    isOngoing = booleanAdapter.fromJson(reader)
                    if (isOngoing == null) {
                        throw JsonUtil.unexpectedNull("isOngoing", "onGoing", reader)
                    }
                    // Clears bit 1; with both keys read, -1 and ~1 and ~2 gives -4.
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // -4 means bits 0 and 1 are both cleared, so both keys were read and the !! cannot fail.
        if (mask == -4) {
            return LegacyPersonaEntity.Onboarding(
                isEligible = isEligible!!,
                isOngoing = isOngoing!!,
            )
        }
        // The synthetic constructor fills in the defaults for the parameters missing from the JSON.
        val localConstructor = constructorRef ?: LegacyPersonaEntity.Onboarding::class.java.getDeclaredConstructor(
            Boolean::class.javaPrimitiveType,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
        // Example: {"eligible":true} leaves the mask at -2, so bit 1 is still set and the
        // constructor substitutes the default for isOngoing.
        return localConstructor.newInstance(isEligible, isOngoing, mask, null)
    }

    override fun toJson(
        writer: JsonWriter,
        value_: LegacyPersonaEntity.Onboarding?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("eligible")
        booleanAdapter.toJson(writer, value_.isEligible)
        writer.name("onGoing")
        booleanAdapter.toJson(writer, value_.isOngoing)
        writer.endObject()
    }

    /**
     * Capacity 52 = 21 for the prefix + 30 for the type name + 1 for the parenthesis.
     */
    override fun toString(): String =
        StringBuilder(52)
            .append("GeneratedJsonAdapter(")
            .append("LegacyPersonaEntity.Onboarding")
            .append(')')
            .toString()
}
