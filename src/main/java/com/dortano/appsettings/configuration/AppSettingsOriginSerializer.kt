/*
 * Encodes an Origin as a plain string equal to its case name and decodes such a string back, so
 * each value written by serialize reads back as the same case.
 */
package com.dortano.appsettings.configuration

import app.settings.Origin
import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Instrumented
object AppSettingsOriginSerializer : KSerializer<Origin> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("AppSettingsOrigin", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Origin) {
        // The when must cover every Origin case to compile, but a new case also needs a matching
        // branch in deserialize or it will not read back.
        encoder.encodeString(
            when (value) {
                is Origin.Bundled -> "Bundled"
                is Origin.Updated -> "Updated"
                is Origin.Outdated -> "Outdated"
            }
        )
    }

    override fun deserialize(decoder: Decoder): Origin {
        // Matching is exact and case-sensitive, so any other string, such as "bundled", throws
        // IllegalArgumentException and aborts decoding of the enclosing object.
        return when (val origin = decoder.decodeString()) {
            "Bundled" -> Origin.Bundled
            "Updated" -> Origin.Updated
            "Outdated" -> Origin.Outdated
            else -> throw IllegalArgumentException("Unknown AppSettingsOrigin: $origin")
        }
    }
}
