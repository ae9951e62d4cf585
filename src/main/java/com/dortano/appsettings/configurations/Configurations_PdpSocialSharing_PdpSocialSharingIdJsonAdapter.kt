/*
 * Reads and writes Configurations.PdpSocialSharing.PdpSocialSharingId as a JSON object with a
 * single "id" string. fromJson ignores unknown keys, throws on a null id, and records in a mask
 * whether id was seen. When id is present it builds the value with the normal constructor. When id
 * is missing it uses the Kotlin defaults constructor, which it looks up once by reflection.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_PdpSocialSharing_PdpSocialSharingIdJsonAdapter(moshi: Moshi) :
    JsonAdapter<Configurations.PdpSocialSharing.PdpSocialSharingId>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "id"
    )

    @Volatile
    private var cachedConstructor:
        Constructor<Configurations.PdpSocialSharing.PdpSocialSharingId>? = null

    /**
     * 72 is the exact length of the text built.
     */
    override fun toString(): String = buildString(72) {
        append("GeneratedJsonAdapter(").append("Configurations.PdpSocialSharing.PdpSocialSharingId")
        .append(')')
    }

    override fun fromJson(reader: JsonReader): Configurations.PdpSocialSharing.PdpSocialSharingId {
        var result0: String? = null
        // Starts with all bits set; clearing bit 0 after a non-null id makes the mask 0xfffffffe,
        // the direct-constructor case.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    result0 = stringAdapter.fromJson(reader)
                    if (result0 == null) {
                        throw JsonUtil.unexpectedNull(
                            "id", "id", reader)
                    }
                    mask = mask and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // All parameters with defaults are set, invoke the constructor directly
        if (mask == 0xfffffffe.toInt()) {
            return Configurations.PdpSocialSharing.PdpSocialSharingId(id = result0!!)
        }

        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<Configurations.PdpSocialSharing.PdpSocialSharingId> =
            cachedConstructor ?: Configurations.PdpSocialSharing.PdpSocialSharingId::class
                .java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER)
                .also { cachedConstructor = it }
        // Reached only when id was absent: mask -1 tells the defaults constructor to replace the
        // null id with its default.
        return localConstructor.newInstance(result0, mask, null)
    }

    override
    /**
     * Writes exactly one key, so any JSON keys that fromJson skipped are not reproduced.
     */
    fun toJson(writer: JsonWriter, value_: Configurations.PdpSocialSharing.PdpSocialSharingId?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                "values.")
        }

        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }
}
