/*
 * Converts CtaDto to and from a JSON object of nine optional keys, handing each key to an adapter
 * looked up once from Moshi. fromJson reads the keys into nullable locals and records in a bit
 * mask which of the two defaulted parameters, parentBehaviour and selected, actually appeared.
 * When both appeared it calls the ordinary constructor. Otherwise it reflectively calls the
 * defaults-taking constructor, which it looks up on first need and caches in constructorRef.
 * toJson writes all nine names in a fixed order.
 */
package com.dortano.backend.products.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

class CtaDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CtaDto>() {
    /**
     * Positions 0 to 8 are the indices tested by the when branches in fromJson, and positions 6
     * and 8 also match the bits cleared in the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("text", "behaviour", "order", 
            "accessibilityLabelKey", "labelKey", "labelParameters", "parentBehaviour", "renderHint", 
            "selected")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, 
            emptySet(), "text")

    private val behaviourDtoAdapter: JsonAdapter<CtaDto.BehaviourDto?> =
            moshi.adapter(CtaDto.BehaviourDto::class.java, emptySet(), "behaviour")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "order")

    /**
     * Shared by labelParameters and renderHint, which are both maps of string to string.
     */
    private val nullableMapOfStringStringAdapter: JsonAdapter<Map<String, String>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "labelParameters")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "parentBehaviour")

    /**
     * Volatile so that a cached constructor is visible across threads; if two threads race, both
     * look up the same constructor and either store works.
     */
    @Volatile
    private var constructorRef: Constructor<CtaDto>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("CtaDto").append(')')
    }

    override fun fromJson(reader: JsonReader): CtaDto {
        var text: String? = null
        var behaviour: CtaDto.BehaviourDto? = null
        var order: Int? = null
        var accessibilityLabelKey: String? = null
        var labelKey: String? = null
        var labelParameters: Map<String, String>? = null
        var parentBehaviour: Boolean? = null
        var renderHint: Map<String, String>? = null
        var selected: Boolean? = null
        // Cleared bits mark the defaulted parameters that were present in the JSON
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> text = nullableStringAdapter.fromJson(reader)
                1 -> behaviour = behaviourDtoAdapter.fromJson(reader)
                2 -> order = nullableIntAdapter.fromJson(reader)
                3 -> accessibilityLabelKey = nullableStringAdapter.fromJson(reader)
                4 -> labelKey = nullableStringAdapter.fromJson(reader)
                5 -> labelParameters = nullableMapOfStringStringAdapter.fromJson(reader)
                6 -> {
                    parentBehaviour = nullableBooleanAdapter.fromJson(reader)
                    // Bit 6 matches parentBehaviour's position, and it is cleared even when the
                    // JSON value is null, so an explicit null overrides the default.
                    mask = mask and (1 shl 6).inv()
                }
                7 -> renderHint = nullableMapOfStringStringAdapter.fromJson(reader)
                8 -> {
                    selected = nullableBooleanAdapter.fromJson(reader)
                    // Bit 8 tracks selected; for example, a mask of -1 becomes -257 after this
                    // line alone.
                    mask = mask and (1 shl 8).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -321 equals -1 minus 64 (bit 6) minus 256 (bit 8), meaning both defaulted keys were
        // present, so no defaults are needed and the plain constructor is enough.
        if (mask == -321) {
            return CtaDto(
                    text = text,
                    behaviour = behaviour,
                    order = order,
                    accessibilityLabelKey = accessibilityLabelKey,
                    labelKey = labelKey,
                    labelParameters = labelParameters,
                    parentBehaviour = parentBehaviour,
                    renderHint = renderHint,
                    selected = selected
            )
        }
        // Missing defaulted values go through the synthetic defaults constructor
        val localConstructor: Constructor<CtaDto> = this.constructorRef
                ?: CtaDto::class.java.getDeclaredConstructor(String::class.java,
                        CtaDto.BehaviourDto::class.java, Int::class.javaObjectType, String::class.java,
                        String::class.java, Map::class.java, Boolean::class.javaObjectType, Map::class.java,
                        Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The arguments follow the looked-up signature: the nine fields, then the mask telling the
        // constructor which parameters to default, then null for the marker slot. With only
        // selected present, the mask is -257: bit 6 stays set, so parentBehaviour takes its
        // default while the other absent fields stay null.
        return localConstructor.newInstance(
                text,
                behaviour,
                order,
                accessibilityLabelKey,
                labelKey,
                labelParameters,
                parentBehaviour,
                renderHint,
                selected,
                mask,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value: CtaDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        nullableStringAdapter.toJson(writer, value.text)
        writer.name("behaviour")
        behaviourDtoAdapter.toJson(writer, value.behaviour)
        writer.name("order")
        nullableIntAdapter.toJson(writer, value.order)
        writer.name("accessibilityLabelKey")
        nullableStringAdapter.toJson(writer, value.accessibilityLabelKey)
        writer.name("labelKey")
        nullableStringAdapter.toJson(writer, value.labelKey)
        writer.name("labelParameters")
        nullableMapOfStringStringAdapter.toJson(writer, value.labelParameters)
        writer.name("parentBehaviour")
        // Defaulted fields are written like any other field; if the writer drops null names, a
        // null parentBehaviour or selected is absent when read back and takes its default again.
        nullableBooleanAdapter.toJson(writer, value.parentBehaviour)
        writer.name("renderHint")
        nullableMapOfStringStringAdapter.toJson(writer, value.renderHint)
        writer.name("selected")
        nullableBooleanAdapter.toJson(writer, value.selected)
        writer.endObject()
    }
}
