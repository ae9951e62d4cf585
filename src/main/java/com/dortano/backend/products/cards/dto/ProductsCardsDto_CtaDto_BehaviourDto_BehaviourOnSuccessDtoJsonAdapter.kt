/*
 * Converts ProductsCardsDto.CtaDto.BehaviourDto.BehaviourOnSuccessDto to and from a JSON object
 * with the properties action and type, using a Moshi adapter for each. fromJson uses mask0 to
 * track only whether type appeared. If it did, fromJson calls the constructor directly; otherwise
 * it calls the defaults constructor, found by reflection once and cached in constructorRef. toJson
 * writes both properties, action first.
 */
package com.dortano.backend.products.cards.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

internal class ProductsCardsDto_CtaDto_BehaviourDto_BehaviourOnSuccessDtoJsonAdapter(
    moshi: Moshi,
) :
    JsonAdapter<ProductsCardsDto.CtaDto.BehaviourDto.BehaviourOnSuccessDto>() {
    override fun toString(): String = buildString(80) {
        append("GeneratedJsonAdapter(").append(
            "ProductsCardsDto.CtaDto.BehaviourDto.BehaviourOnSuccessDto",
        ).append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of(
        "action",
        "type",
    )

    private val actionAdapter: JsonAdapter<ProductsCardsDto.CtaDto.BehaviourDto.BehaviourActionType?> =
        moshi.adapter(
            ProductsCardsDto.CtaDto.BehaviourDto.BehaviourActionType::class.java,
            emptySet(),
            "action",
        )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "type",
    )

    @Volatile
    private var constructorRef:
            Constructor<ProductsCardsDto.CtaDto.BehaviourDto.BehaviourOnSuccessDto>? =
        null

    override fun fromJson(reader: JsonReader): ProductsCardsDto.CtaDto.BehaviourDto.BehaviourOnSuccessDto {
        when {
            else -> {
                reader.beginObject()
                var action: ProductsCardsDto.CtaDto.BehaviourDto.BehaviourActionType? =
                    null
                var type: String? = null
                // Only bit 1, for type, is ever cleared; bit 0, for action, stays set whatever the
                // input.
                var mask0 = -1

                while (reader.hasNext()) {
                    when (reader.selectName(options)) {
                        -1 -> {
                            // Unknown name, skip it.
                            reader.skipName()
                            reader.skipValue()
                        }

                        // action is taken as read, with no null or presence check, so a missing or
                        // JSON-null action reaches the constructor as null and never changes
                        // mask0.
                        0 -> action = actionAdapter.fromJson(reader)
                        1 -> {
                            type = stringAdapter.fromJson(reader)
                            mask0 = mask0 and 0x2.inv()
                        }
                    }
                }
                reader.endObject()
                // 0xfffffffd is -1 with only bit 1 cleared, so this branch means type was present.
                // For example, {"type":"x"} gives mask0 = -1 and 0x2.inv() = 0xfffffffd and takes
                // the direct constructor with action null, while {} leaves mask0 = -1 and takes
                // the defaults path.
                if (mask0 == 0xfffffffd.toInt()) {
                    // All parameters present in the constructor.
                    return ProductsCardsDto.CtaDto.BehaviourDto.BehaviourOnSuccessDto(action,
                        type)
                } else {
                    // Reflectively invoke the synthetic defaults constructor.
                    @Suppress("UNCHECKED_CAST")
                    val localConstructor =
                        this.constructorRef ?: ProductsCardsDto.CtaDto.BehaviourDto.BehaviourOnSuccessDto::class.java.getDeclaredConstructor(
                            ProductsCardsDto.CtaDto.BehaviourDto.BehaviourActionType::class.java,
                            String::class.java,
                            Integer.TYPE,
                            JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also { this.constructorRef = it }
                    // The mask is passed as is, so with bit 1 set, type takes its declared
                    // default; the trailing null fills the marker parameter.
                    return localConstructor.newInstance(action, type, mask0, null)
                }
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ProductsCardsDto.CtaDto.BehaviourDto.BehaviourOnSuccessDto?,
    ) {
        when {
            else -> {
                if (value_ == null) {
                    throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
                }
                writer.beginObject()
                writer.name("action")
                actionAdapter.toJson(writer, value_.action)
                writer.name("type")
                stringAdapter.toJson(writer, value_.type)
                writer.endObject()
            }
        }
    }
}
