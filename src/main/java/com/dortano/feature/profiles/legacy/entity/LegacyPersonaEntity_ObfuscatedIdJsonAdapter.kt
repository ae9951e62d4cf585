package com.dortano.feature.profiles.legacy.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LegacyPersonaEntity_ObfuscatedIdJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LegacyPersonaEntity.ObfuscatedId>() {
    /**
     * The position in this table is the index selectName returns, so the when branches in fromJson
     * must follow this order; the JSON name "mparticle" maps to the property mParticle.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "freewheel",
            "ad_profiler",
            "ad_smart",
            "adobe_analytics",
            "algolia",
            "braze",
            "conviva",
            "mparticle",
            "gaming",
        )

    /**
     * One nullable String adapter serves all nine properties because they share a type;
     * "freewheel" is only the field name passed to the lookup.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "freewheel")

    override fun fromJson(reader: JsonReader): LegacyPersonaEntity.ObfuscatedId {
        reader.beginObject()
        var freewheel: String? = null
        var adProfiler: String? = null
        var adSmart: String? = null
        var adobeAnalytics: String? = null
        var algolia: String? = null
        var braze: String? = null
        var conviva: String? = null
        var mparticle: String? = null
        var gaming: String? = null
        // A repeated key overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys and their values are consumed and dropped, so extra
                    // properties never fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    freewheel = stringAdapter.fromJson(reader)
                }
                1 -> {
                    adProfiler = stringAdapter.fromJson(reader)
                }
                2 -> {
                    adSmart = stringAdapter.fromJson(reader)
                }
                3 -> {
                    adobeAnalytics = stringAdapter.fromJson(reader)
                }
                4 -> {
                    algolia = stringAdapter.fromJson(reader)
                }
                5 -> {
                    braze = stringAdapter.fromJson(reader)
                }
                6 -> {
                    conviva = stringAdapter.fromJson(reader)
                }
                7 -> {
                    mparticle = stringAdapter.fromJson(reader)
                }
                8 -> {
                    gaming = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // No property is required: an empty object {} yields an instance with all nine fields
        // null.
        return LegacyPersonaEntity.ObfuscatedId(
            freewheel = freewheel,
            adProfiler = adProfiler,
            adSmart = adSmart,
            adobeAnalytics = adobeAnalytics,
            algolia = algolia,
            braze = braze,
            conviva = conviva,
            mParticle = mparticle,
            gaming = gaming,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: LegacyPersonaEntity.ObfuscatedId?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written, even for null values; with the writer's default settings a null
        // value drops its name unless serializeNulls is enabled.
        writer.beginObject()
        writer.name("freewheel")
        stringAdapter.toJson(writer, value_.freewheel)
        writer.name("ad_profiler")
        stringAdapter.toJson(writer, value_.adProfiler)
        writer.name("ad_smart")
        stringAdapter.toJson(writer, value_.adSmart)
        writer.name("adobe_analytics")
        stringAdapter.toJson(writer, value_.adobeAnalytics)
        writer.name("algolia")
        stringAdapter.toJson(writer, value_.algolia)
        writer.name("braze")
        stringAdapter.toJson(writer, value_.braze)
        writer.name("conviva")
        stringAdapter.toJson(writer, value_.conviva)
        writer.name("mparticle")
        stringAdapter.toJson(writer, value_.mParticle)
        writer.name("gaming")
        stringAdapter.toJson(writer, value_.gaming)
        writer.endObject()
    }

    /**
     * Capacity 54 = 21 for the prefix + 32 for the type name + 1 for the parenthesis.
     */
    override fun toString(): String =
        StringBuilder(54)
            .append("GeneratedJsonAdapter(")
            .append("LegacyPersonaEntity.ObfuscatedId")
            .append(')')
            .toString()
}
