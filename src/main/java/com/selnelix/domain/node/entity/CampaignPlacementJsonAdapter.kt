/*
 * Reads and writes a CampaignPlacement, whose only field is the boolean "spotlight". When the
 * field is present, the primary constructor is called directly. When it is absent, the reflective
 * defaults constructor is called with mask -1, so the Kotlin default for spotlight applies. The
 * reflective constructor is looked up once and cached in constructorRef.
 */
package com.selnelix.domain.node.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil
import java.lang.reflect.Constructor

class CampaignPlacementJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CampaignPlacement>() {
    /**
     * Index 0 of selectName is "spotlight"; any other name returns -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("spotlight")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "spotlight")

    @Volatile
    private var constructorRef: Constructor<CampaignPlacement>? = null

    override fun fromJson(reader: JsonReader): CampaignPlacement {
        // This is only a placeholder; it is ignored when the mask keeps bit 0 set.
        var spotlight: Boolean = false
        // Bit 0 is cleared once "spotlight" has been read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    spotlight = booleanAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("spotlight", "spotlight", reader)
                    // Assigning -2 rather than clearing a bit is equivalent here, because there is
                    // only one defaulted parameter.
                    mask0 = -2
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return CampaignPlacement(
                spotlight = spotlight
            )
        }
        // "spotlight" was absent; use the synthetic defaults constructor.
        val localConstructor: Constructor<CampaignPlacement> = this.constructorRef
            ?: CampaignPlacement::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask is -1 here, so bit 0 is set and the constructor ignores the passed false and
        // uses its own default.
        return localConstructor.newInstance(spotlight, mask0, null)
    }

    /**
     * Always writes "spotlight", since the field is a non-null boolean.
     */
    override fun toJson(writer: JsonWriter, value: CampaignPlacement?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("spotlight")
        booleanAdapter.toJson(writer, value.spotlight)
        writer.endObject()
    }

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CampaignPlacement").append(')')
    }
}
