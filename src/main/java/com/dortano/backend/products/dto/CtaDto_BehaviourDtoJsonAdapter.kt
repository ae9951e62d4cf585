/*
 * Converts CtaDto.BehaviourDto to and from a JSON object with optional action, type and sku keys.
 * The action adapter is obtained from Moshi for ActionDto.ActionType, as ActionDtoJsonAdapter
 * does. Only sku has a default, so fromJson tracks a single mask bit. It picks the plain
 * constructor when sku appeared and a cached reflective defaults constructor otherwise.
 */
package com.dortano.backend.products.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class CtaDto_BehaviourDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CtaDto.BehaviourDto>() {
    private val options: JsonReader.Options = JsonReader.Options.of("action", "type", "sku")

    private val nullableActionTypeAdapter: JsonAdapter<ActionDto.ActionType?> =
            moshi.adapter(ActionDto.ActionType::class.java, emptySet(), "action")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "type")

    /**
     * Cached after the first defaults-constructor lookup and volatile so other threads see it; a
     * racing duplicate lookup stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CtaDto.BehaviourDto>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CtaDto.BehaviourDto").append(')')
    }

    override fun fromJson(reader: JsonReader): CtaDto.BehaviourDto {
        var action: ActionDto.ActionType? = null
        var type: String? = null
        var sku: String? = null
        // A cleared bit marks the defaulted "sku" parameter as present in the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> action = nullableActionTypeAdapter.fromJson(reader)
                1 -> type = nullableStringAdapter.fromJson(reader)
                2 -> {
                    sku = nullableStringAdapter.fromJson(reader)
                    // Bit 2 matches sku's position in options; an explicit null still clears it,
                    // so a null value overrides the default.
                    mask = mask and (1 shl 2).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -5 is -1 with bit 2 (value 4) cleared, which happens only when the sku key was read.
        if (mask == -5) {
            return CtaDto.BehaviourDto(
                    action = action,
                    type = type,
                    sku = sku
            )
        }
        // A missing "sku" goes through the synthetic defaults constructor
        val localConstructor: Constructor<CtaDto.BehaviourDto> = this.constructorRef
                ?: CtaDto.BehaviourDto::class.java.getDeclaredConstructor(ActionDto.ActionType::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The mask, here -1 because sku was absent, tells the constructor to use sku's default,
        // and the trailing null fills the marker parameter.
        return localConstructor.newInstance(action, type, sku, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: CtaDto.BehaviourDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        nullableActionTypeAdapter.toJson(writer, value.action)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("sku")
        nullableStringAdapter.toJson(writer, value.sku)
        writer.endObject()
    }
}
