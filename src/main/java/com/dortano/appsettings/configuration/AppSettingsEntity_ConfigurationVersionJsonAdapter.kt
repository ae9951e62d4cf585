/*
 * Converts AppSettingsEntity.ConfigurationVersion to and from a JSON object with the keys eTag,
 * forceLoad, fullVersion and version, using an adapter for each value that is obtained once from
 * the Moshi instance. fromJson reads the keys in any order and records in a bit mask which ones
 * were present. When all four were present it calls the plain constructor. Otherwise it calls the
 * Kotlin default-argument constructor, which it finds by reflection and caches in constructorRef.
 * toJson writes all four keys in a fixed order.
 */
package com.dortano.appsettings.configuration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil
import semver2.SemVerExtended
import java.lang.reflect.Constructor

public class AppSettingsEntity_ConfigurationVersionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppSettingsEntity.ConfigurationVersion>() {
    /**
     * selectName returns a name's position in this list, or -1 if the name is not listed, so this
     * order must match both the when branches and the bit positions in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("eTag", "forceLoad",
            "fullVersion", "version")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "eTag")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "forceLoad")

    private val semVerAdapter: JsonAdapter<SemVerExtended> =
            moshi.adapter(SemVerExtended::class.java, emptySet(), "fullVersion")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "version")

    /**
     * It is looked up the first time it is needed and then reused. The volatile field lets other
     * threads see the stored reference, and two threads that race both find an equivalent
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<AppSettingsEntity.ConfigurationVersion>? = null

    override fun fromJson(reader: JsonReader): AppSettingsEntity.ConfigurationVersion {
        var eTag: String? = null
        // These primitive-typed slots start at false and 0 rather than null because the reflective
        // constructor takes boolean and int parameters, which cannot be unboxed from null.
        var forceLoad: Boolean? = false
        var fullVersion: SemVerExtended? = null
        var version: Int? = 0

        // One bit per property; a bit is cleared once that property has been read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null is rejected with the error built by JsonUtil.unexpectedNull
                    // instead of being stored. If a key repeats, the later value overwrites the
                    // earlier one and clears the same bit again.
                    eTag = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("eTag", "eTag",
                            reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    forceLoad = booleanAdapter.fromJson(reader) ?:
                            throw JsonUtil.unexpectedNull("forceLoad", "forceLoad", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    fullVersion = semVerAdapter.fromJson(reader) ?:
                            throw JsonUtil.unexpectedNull("fullVersion", "fullVersion", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    version = intAdapter.fromJson(reader) ?:
                            throw JsonUtil.unexpectedNull("version", "version", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: reading all four keys clears bits 0 to 3, turning 0xffffffff into 0xfffffff0.
        // The plain constructor then runs, and the casts succeed because every slot was assigned.
        if (mask0 == (0xfffffff0).toInt()) {
            return AppSettingsEntity.ConfigurationVersion(
                    eTag = eTag as String,
                    forceLoad = forceLoad as Boolean,
                    fullVersion = fullVersion as SemVerExtended,
                    version = version as Int
            )
        } else {
            // Example: with only eTag and fullVersion present the mask is 0xfffffffa. Bits 1 and 3
            // stay set, which tells the synthetic constructor to use the declared defaults for
            // forceLoad and version instead of the placeholders passed in.
            val localConstructor: Constructor<AppSettingsEntity.ConfigurationVersion> =
                constructorRef ?:
                        AppSettingsEntity.ConfigurationVersion::class.java.getDeclaredConstructor(
                        String::class.java, Boolean::class.java, SemVerExtended::class.java,
                        Int::class.java, Int::class.java, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
                            constructorRef = it
                        }
            return localConstructor.newInstance(
                    eTag,
                    forceLoad,
                    fullVersion,
                    version,
                    mask0,
                    /*DefaultConstructorMarker*/null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AppSettingsEntity.ConfigurationVersion?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }

        writer.beginObject()
        writer.name("eTag")
        stringAdapter.toJson(writer, value_.eTag)

        writer.name("forceLoad")
        booleanAdapter.toJson(writer, value_.forceLoad)

        writer.name("fullVersion")
        semVerAdapter.toJson(writer, value_.fullVersion)

        writer.name("version")
        intAdapter.toJson(writer, value_.version)

        writer.endObject()
    }

    /**
     * The capacity of 60 is the 21-character prefix, the 38-character type name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(60) {
            append("GeneratedJsonAdapter(").append("AppSettingsEntity.ConfigurationVersion")
            append(')')
        }
}
