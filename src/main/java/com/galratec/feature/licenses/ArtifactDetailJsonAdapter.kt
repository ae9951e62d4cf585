/*
 * Converts ArtifactDetail to and from JSON while honouring its four constructor parameters that
 * have defaults. fromJson reads keys in any order into locals and clears one bit of mask0 for each
 * defaulted key it sees. After the object ends, a mask showing all four were seen calls the normal
 * constructor. Any other mask goes through the Kotlin synthetic defaults constructor, which is
 * looked up once by reflection and cached in constructorRef. toJson writes all seven keys in
 * declaration order.
 */
package com.galratec.feature.licenses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import licenses.ArtifactScm
import licenses.SpdxLicense
import java.io.IOException
import java.lang.reflect.Constructor
import json.JsonUtil
import json.JsonUtil.missingProperty
import json.JsonUtil.unexpectedNull

internal class ArtifactDetailJsonAdapter(moshi: Moshi) : JsonAdapter<ArtifactDetail>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "groupId",
        "artifactId",
        "version",
        "name",
        "spdxLicenses",
        "unknownLicenses",
        "scm",
    )

    /**
     * Shared by groupId, artifactId and version, which are all non-null strings.
     */
    private val groupIdAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "groupId",
    )

    private val nameAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "name",
    )

    private val spdxLicensesAdapter: JsonAdapter<Set<SpdxLicense>> = moshi.adapter(
        Types.newParameterizedType(Set::class.java, SpdxLicense::class.java),
        emptySet(),
        "spdxLicenses",
    )

    private val unknownLicensesAdapter: JsonAdapter<Set<UnknownLicense>> = moshi.adapter(
        Types.newParameterizedType(Set::class.java, UnknownLicense::class.java),
        emptySet(),
        "unknownLicenses",
    )

    private val scmAdapter: JsonAdapter<ArtifactScm?> = moshi.adapter(
        ArtifactScm::class.java,
        emptySet(),
        "scm",
    )

    /**
     * Volatile so that a constructor cached by one thread is seen by others; two threads racing on
     * the first lookup may both resolve it and store an equal result.
     */
    @Volatile
    private var constructorRef: Constructor<ArtifactDetail>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ArtifactDetail {
        var groupId: String? = null
        var artifactId: String? = null
        var version: String? = null
        var name: String? = null
        var spdxLicenses: Set<SpdxLicense>? = null
        var unknownLicenses: Set<UnknownLicense>? = null
        var scm: ArtifactScm? = null
        // Starts with every bit set. Bit n stands for constructor parameter n, and a bit still set
        // at the end tells the synthetic constructor to use that parameter's declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Required keys clear no mask bit because they have no default. A JSON null throws
                // at once, and an absent key throws after the loop.
                0 -> groupId = groupIdAdapter.fromJson(reader) ?: throw unexpectedNull("groupId", "groupId", reader)

                1 -> artifactId = groupIdAdapter.fromJson(reader) ?: throw unexpectedNull("artifactId", "artifactId", reader)

                2 -> version = groupIdAdapter.fromJson(reader) ?: throw unexpectedNull("version", "version", reader)

                3 -> {
                    name = nameAdapter.fromJson(reader)
                    // Clears bit 3 (value 8) for name; an explicit JSON null still counts as
                    // present and passes null.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    spdxLicenses = spdxLicensesAdapter.fromJson(reader) ?: throw unexpectedNull("spdxLicenses", "spdxLicenses", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    unknownLicenses = unknownLicensesAdapter.fromJson(reader) ?: throw unexpectedNull("unknownLicenses", "unknownLicenses", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    scm = scmAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xffffff87.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return ArtifactDetail(
                groupId = groupId ?: throw missingProperty("groupId", "groupId", reader),
                artifactId = artifactId ?: throw missingProperty("artifactId", "artifactId", reader),
                version = version ?: throw missingProperty("version", "version", reader),
                name = name,
                spdxLicenses = spdxLicenses as Set<SpdxLicense>,
                unknownLicenses = unknownLicenses as Set<UnknownLicense>,
                scm = scm,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<ArtifactDetail> = this.constructorRef ?: ArtifactDetail::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Set::class.java,
                Set::class.java,
                ArtifactScm::class.java,
                Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                groupId ?: throw missingProperty("groupId", "groupId", reader),
                artifactId ?: throw missingProperty("artifactId", "artifactId", reader),
                version ?: throw missingProperty("version", "version", reader),
                name,
                spdxLicenses,
                unknownLicenses,
                scm,
                mask0,
                null,
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ArtifactDetail?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("groupId")
        groupIdAdapter.toJson(writer, value_.groupId)
        writer.name("artifactId")
        groupIdAdapter.toJson(writer, value_.artifactId)
        writer.name("version")
        groupIdAdapter.toJson(writer, value_.version)
        writer.name("name")
        nameAdapter.toJson(writer, value_.name)
        writer.name("spdxLicenses")
        spdxLicensesAdapter.toJson(writer, value_.spdxLicenses)
        writer.name("unknownLicenses")
        unknownLicensesAdapter.toJson(writer, value_.unknownLicenses)
        writer.name("scm")
        scmAdapter.toJson(writer, value_.scm)
        writer.endObject()
    }

    /**
     * A capacity of 36 is the exact result length: a 21-character prefix, 14 characters for
     * ArtifactDetail and the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ArtifactDetail").append(')')
    }
}
