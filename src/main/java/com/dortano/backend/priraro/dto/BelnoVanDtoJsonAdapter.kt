/*
 * Converts between JSON objects and BelnoVanDto using Moshi. fromJson reads the four known keys by
 * handing each value to a nested adapter taken from the Moshi instance, ignores any other key, and
 * records in a bit mask which keys it saw. When all four keys appear, the primary constructor is
 * called directly. Otherwise a constructor found by reflection receives the mask, so the class's
 * own default values fill the gaps; that constructor is looked up once and then cached. toJson
 * writes all four keys back in a fixed order.
 */
package com.dortano.backend.priraro.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

/**
 * [JsonAdapter] for [BelnoVanDto].
 */
internal class BelnoVanDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BelnoVanDto>() {
    /**
     * The order of these names fixes the indexes that selectName returns: 0 clientConfig, 1
     * labelReplacements, 2 experiments, 3 analytics. The when branches in fromJson depend on
     * exactly this order.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("clientConfig", "labelReplacements", "experiments", "analytics")

    private val nullableClientConfigDtoAdapter: JsonAdapter<BelnoVanDto.ClientConfigDto> =
        moshi.adapter(BelnoVanDto.ClientConfigDto::class.java, emptySet(), "clientConfig")
    /**
     * The parameterized List type makes the nested adapter decode each array element as a
     * LabelReplacementDto.
     */
    private val nullableListOfLabelReplacementDtoAdapter: JsonAdapter<List<BelnoVanDto.LabelReplacementDto>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                BelnoVanDto.LabelReplacementDto::class.java
            ),
            emptySet(),
            "labelReplacements"
        )
    private val nullableListOfExperimentDtoAdapter: JsonAdapter<List<BelnoVanDto.ExperimentDto>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                BelnoVanDto.ExperimentDto::class.java
            ),
            emptySet(),
            "experiment"
        )
    private val nullableAnalyticsDtoAdapter: JsonAdapter<BelnoVanDto.AnalyticsDto> =
        moshi.adapter(BelnoVanDto.AnalyticsDto::class.java, emptySet(), "analytics")

    override fun fromJson(reader: JsonReader): BelnoVanDto {
        var clientConfig: BelnoVanDto.ClientConfigDto? = null
        var labelReplacements: List<BelnoVanDto.LabelReplacementDto>? = null
        var experiments: List<BelnoVanDto.ExperimentDto>? = null
        var analytics: BelnoVanDto.AnalyticsDto? = null
        // The mask starts with every bit set, and each key read clears its own bit: bit 0
        // clientConfig, bit 1 labelReplacements, bit 2 experiments, bit 3 analytics. A bit that is
        // still set afterwards means that key never appeared.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for a name not in options without consuming it, so
                    // both skipName and skipValue are needed to step over the whole pair; unknown
                    // keys are dropped.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // If a key repeats, the later value overwrites the earlier one, and its bit
                    // simply stays cleared.
                    clientConfig = nullableClientConfigDtoAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    labelReplacements = nullableListOfLabelReplacementDtoAdapter.fromJson(reader)
                    // An explicit JSON null for this key fails the whole parse and never falls
                    // back to a default; only a missing key, tracked by the mask, gets the
                    // default.
                    if (labelReplacements == null) {
                        throw JsonUtil.unexpectedNull(
                            "labelReplacements",
                            "labelReplacements",
                            reader
                        )
                    }
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    experiments = nullableListOfExperimentDtoAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    analytics = nullableAnalyticsDtoAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
            }
        }
        reader.endObject()

        // All four properties were present: use the primary constructor, otherwise fall back to defaults
        return if (mask == -16) {
            // -1 with bits 0 to 3 cleared is 0xFFFFFFF0, which is -16. That value means branch 1
            // ran, and that branch throws on null, so the cast cannot meet null here.
            BelnoVanDto(
                clientConfig = clientConfig,
                labelReplacements = labelReplacements as List<BelnoVanDto.LabelReplacementDto>,
                experiment = experiments,
                analytics = analytics
            )
        } else {
            // Example: JSON with only clientConfig and analytics leaves mask = -1 & ~0x1 & ~0x8 =
            // -10. Bits 1 and 2 are still set, so this constructor uses the declared defaults for
            // labelReplacements and experiment. Its signature is the four property types, an Int
            // mask and a marker type, the shape Kotlin uses for constructors with default
            // arguments.
            @Suppress("UNCHECKED_CAST")
            val localConstructor =
                (constructorCache ?: BelnoVanDto::class.java.getDeclaredConstructor(
                    BelnoVanDto.ClientConfigDto::class.java,
                    List::class.java,
                    List::class.java,
                    BelnoVanDto.AnalyticsDto::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    // Once the constructor is stored, later fallbacks skip the reflective lookup.
                    // The field is @Volatile, so a write made on one thread is visible to other
                    // threads sharing this adapter.
                    constructorCache = it
                })
            // The final null fills the marker parameter, which carries no data.
            localConstructor.newInstance(
                clientConfig,
                labelReplacements,
                experiments,
                analytics,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: BelnoVanDto?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        // Every key is written on each call, in the same order as options, even when the property
        // is null; how a null shows up is left to the nested adapter and the writer.
        writer.name("clientConfig")
        nullableClientConfigDtoAdapter.toJson(writer, value_.clientConfig)

        writer.name("labelReplacements")
        nullableListOfLabelReplacementDtoAdapter.toJson(
            writer,
            value_.labelReplacements
        )

        // The experiment property is written under the key "experiments", the same key fromJson
        // reads it from, so a round trip keeps the list.
        writer.name("experiments")
        nullableListOfExperimentDtoAdapter.toJson(writer, value_.experiment)

        writer.name("analytics")
        nullableAnalyticsDtoAdapter.toJson(writer, value_.analytics)

        writer.endObject()
    }

    /**
     * The number passed to buildString is only the initial capacity of the builder, not a length
     * limit.
     */
    override fun toString(): String =
        buildString(37) {
            append("GeneratedJsonAdapter(").append("BelnoVanDto").append(')')
        }

    @Volatile
    private var constructorCache: Constructor<BelnoVanDto>? = null
}
