/*
 * Converts ProductsCardsDto.CtaDto.BehaviourDto to and from a JSON object with eleven named
 * properties, handing each value to an adapter obtained from the Moshi instance passed in.
 * fromJson accepts names in any order and skips unknown ones. It records in the bit mask mask0
 * which optional properties appeared, while action must be present and non-null. When every
 * optional property was present it calls the constructor directly; otherwise it calls the defaults
 * constructor by reflection, looking it up once and caching it in constructorRef. toJson writes
 * all eleven properties in a fixed order.
 */
package com.dortano.backend.products.cards.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

internal class ProductsCardsDto_CtaDto_BehaviourDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProductsCardsDto.CtaDto.BehaviourDto>() {
    override fun toString(): String = buildString(58) {
        append("GeneratedJsonAdapter(").append("ProductsCardsDto.CtaDto.BehaviourDto").append(')')
    }

    /**
     * selectName returns the position of the matched name in this list, and fromJson's branches 0
     * to 10 and their mask bits depend on that position, so adding or reordering names here means
     * renumbering both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "action",
        "auto",
        "confirmationMessage",
        "sku",
        "currentSku",
        "type",
        "readOnly",
        "behaviourOnSuccess",
        "slug",
        "requiredContentSegments",
        "playoutContentSegments",
    )

    private val actionAdapter: JsonAdapter<ProductsCardsDto.CtaDto.BehaviourDto.BehaviourActionType?> =
        moshi.adapter(
            ProductsCardsDto.CtaDto.BehaviourDto.BehaviourActionType::class.java,
            emptySet(),
            "action",
        )

    /**
     * Looked up for Boolean::class.javaObjectType, so it yields a nullable Boolean and accepts an
     * explicit JSON null; it is reused for both auto and readOnly.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "auto",
    )

    /**
     * One String adapter serves all five string properties: confirmationMessage, sku, currentSku,
     * type and slug.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "confirmationMessage",
    )

    private val behaviourOnSuccessAdapter: JsonAdapter<ProductsCardsDto.CtaDto.BehaviourDto.BehaviourOnSuccessDto?> =
        moshi.adapter(
            ProductsCardsDto.CtaDto.BehaviourDto.BehaviourOnSuccessDto::class.java,
            emptySet(),
            "behaviourOnSuccess",
        )

    /**
     * Shared by "requiredContentSegments" and "playoutContentSegments".
     */
    private val stringListAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            String::class.java,
        ),
        emptySet(),
        "requiredContentSegments",
    )

    @Volatile
    private var constructorRef: Constructor<ProductsCardsDto.CtaDto.BehaviourDto>? =
        null

    override fun fromJson(reader: JsonReader): ProductsCardsDto.CtaDto.BehaviourDto {
        when {
            else -> {
                reader.beginObject()
                // Starts with all bits set, and bit n stands for constructor parameter n. Each
                // optional property that is read clears its bit, from auto at 0x2 through
                // playoutContentSegments at 0x400. Bit 0, for action, is never cleared because a
                // missing action is rejected rather than defaulted. A bit still set after parsing
                // tells the defaults constructor to use the declared default for that parameter.
                var mask0 = -1
                var action: ProductsCardsDto.CtaDto.BehaviourDto.BehaviourActionType? =
                    null
                var auto: Boolean? = null
                var confirmationMessage: String? = null
                var sku: String? = null
                var currentSku: String? = null
                var type: String? = null
                var readOnly: Boolean? = null
                var behaviourOnSuccess:
                        ProductsCardsDto.CtaDto.BehaviourDto.BehaviourOnSuccessDto? = null
                var slug: String? = null
                var requiredContentSegments: List<String>? = null
                var playoutContentSegments: List<String>? = null

                // If a name repeats, the later value overwrites the earlier one and its mask bit
                // is simply cleared again.
                while (reader.hasNext()) {
                    when (reader.selectName(options)) {
                        -1 -> {
                            // Unknown name, skip it.
                            reader.skipName()
                            reader.skipValue()
                        }

                        0 -> {
                            // An explicit JSON null for action is rejected at once with
                            // unexpectedNull, unlike the other ten properties, which accept null.
                            action = actionAdapter.fromJson(reader)
                            if (action == null) throw JsonUtil.unexpectedNull(
                                "action",
                                "action",
                                reader,
                            )
                        }
                        1 -> {
                            auto = booleanAdapter.fromJson(reader)
                            // The bit is cleared even when the value read is null, so an explicit
                            // null replaces the default while an absent property keeps it; the
                            // same holds for every optional branch below.
                            mask0 = mask0 and 0x2.inv()
                        }
                        2 -> {
                            confirmationMessage = stringAdapter.fromJson(reader)
                            mask0 = mask0 and 0x4.inv()
                        }
                        3 -> {
                            sku = stringAdapter.fromJson(reader)
                            mask0 = mask0 and 0x8.inv()
                        }
                        4 -> {
                            currentSku = stringAdapter.fromJson(reader)
                            mask0 = mask0 and 0x10.inv()
                        }
                        5 -> {
                            type = stringAdapter.fromJson(reader)
                            mask0 = mask0 and 0x20.inv()
                        }
                        6 -> {
                            readOnly = booleanAdapter.fromJson(reader)
                            mask0 = mask0 and 0x40.inv()
                        }
                        7 -> {
                            behaviourOnSuccess = behaviourOnSuccessAdapter.fromJson(reader)
                            mask0 = mask0 and 0x80.inv()
                        }
                        8 -> {
                            slug = stringAdapter.fromJson(reader)
                            mask0 = mask0 and 0x100.inv()
                        }
                        9 -> {
                            requiredContentSegments = stringListAdapter.fromJson(reader)
                            mask0 = mask0 and
                                    0x200.inv()
                        }
                        10 -> {
                            playoutContentSegments = stringListAdapter.fromJson(reader)
                            mask0 = mask0 and
                                    0x400.inv()
                        }
                    }
                }
                reader.endObject()
                // 0xfffff801 is -1 with bits 1 to 10 cleared, which means every optional property
                // was present. For example, an object with only action and sku leaves mask0 = -1
                // and 0x8.inv() = 0xfffffff7. That value differs, so the defaults path runs with
                // bits 1, 2 and 4 to 10 still set.
                if (mask0 == 0xfffff801.toInt()) {
                    // All parameters present in the constructor.
                    if (action == null) throw JsonUtil.missingProperty("action", "action", reader)

                    return ProductsCardsDto.CtaDto.BehaviourDto(
                        action = action,
                        auto = auto,
                        confirmationMessage = confirmationMessage,
                        sku = sku,
                        currentSku = currentSku,
                        type = type,
                        readOnly = readOnly,
                        behaviourOnSuccess = behaviourOnSuccess,
                        slug = slug,
                        requiredContentSegments = requiredContentSegments,
                        playoutContentSegments = playoutContentSegments,
                    )
                } else {
                    // Reflectively invoke the synthetic defaults constructor.
                    @Suppress("UNCHECKED_CAST")
                    val localConstructor = this.constructorRef ?: ProductsCardsDto.CtaDto.BehaviourDto::class.java.getDeclaredConstructor(
                        ProductsCardsDto.CtaDto.BehaviourDto.BehaviourActionType::class.java,
                        Boolean::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Boolean::class.javaObjectType,
                        ProductsCardsDto.CtaDto.BehaviourDto.BehaviourOnSuccessDto::class.java,
                        String::class.java,
                        List::class.java,
                        List::class.java,
                        Integer.TYPE,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also {
                        this.constructorRef = it
                    }
                    // This is the same presence check as on the direct path; it runs after the
                    // constructor lookup, so the cache is filled even when action is missing.
                    if (action == null) throw JsonUtil.missingProperty("action", "action", reader)

                    // Arguments follow the constructor's parameter order: the eleven values, then
                    // the mask, then null for the marker slot. The defaults constructor ignores
                    // the passed value of any parameter whose bit is still set and uses its
                    // declared default instead.
                    return localConstructor.newInstance(
                        /* action = */ action,
                        /* auto = */ auto,
                        /* confirmationMessage = */ confirmationMessage,
                        /* sku = */ sku,
                        /* currentSku = */ currentSku,
                        /* type = */ type,
                        /* readOnly = */ readOnly,
                        /* behaviourOnSuccess = */ behaviourOnSuccess,
                        /* slug = */ slug,
                        /* requiredContentSegments = */ requiredContentSegments,
                        /* playoutContentSegments = */ playoutContentSegments,
                        /* mask0 = */ mask0,
                        /* marker = */ null,
                    )
                }
            }
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ProductsCardsDto.CtaDto.BehaviourDto?,
    ) {
        when {
            else -> {
                if (value_ == null) {
                    throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
                }
                // Every property is written, in the same order as options, and null values are
                // handed to their adapters as they are.
                writer.beginObject()
                writer.name("action")
                actionAdapter.toJson(writer, value_.action)
                writer.name("auto")
                booleanAdapter.toJson(writer, value_.auto)
                writer.name("confirmationMessage")
                stringAdapter.toJson(writer, value_.confirmationMessage)
                writer.name("sku")
                stringAdapter.toJson(writer, value_.sku)
                writer.name("currentSku")
                stringAdapter.toJson(writer, value_.currentSku)
                writer.name("type")
                stringAdapter.toJson(writer, value_.type)
                writer.name("readOnly")
                booleanAdapter.toJson(writer, value_.readOnly)
                writer.name("behaviourOnSuccess")
                behaviourOnSuccessAdapter.toJson(writer, value_.behaviourOnSuccess)
                writer.name("slug")
                stringAdapter.toJson(writer, value_.slug)
                writer.name("requiredContentSegments")
                stringListAdapter.toJson(writer, value_.requiredContentSegments)
                writer.name("playoutContentSegments")
                stringListAdapter.toJson(writer, value_.playoutContentSegments)
                writer.endObject()
            }
        }
    }
}
