/*
 * Converts LegacyLinkEntity to and from JSON, including its three constructor parameters that have
 * defaults. fromJson records in a bit mask which of those three keys appeared. If all of them did,
 * it calls the constructor directly. Otherwise it reflectively calls the Kotlin defaults
 * constructor and passes the mask, so the class fills in its own defaults. The reflected
 * constructor is looked up once and cached in a volatile field. toJson always writes all five
 * keys.
 */
package com.dortano.feature.profiles.legacy.entity

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

internal class LegacyLinkEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LegacyLinkEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("href",
        "type",
        "pinProtected",
        "overrideContentType",
        "overrideAcceptType")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "href")

    /**
     * pinProtected must be a JSON boolean. A JSON null throws rather than falling back to the
     * default false.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "pinProtected")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "overrideContentType")

    /**
     * Volatile makes a constructor stored by one thread visible to the others. If two threads
     * race, the lookup just runs twice and both store an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<LegacyLinkEntity>? = null

    override fun fromJson(reader: JsonReader): LegacyLinkEntity {
        var href: String? = null
        var type: String? = null
        // This initial false is passed on only when the key is absent, and in that case the set
        // mask bit makes the constructor use its own default instead.
        var pinProtected: Boolean? = false
        var overrideContentType: String? = null
        var overrideAcceptType: String? = null
        // Bits follow parameter positions: href is 0, type 1, pinProtected 2, overrideContentType
        // 3 and overrideAcceptType 4. Bits 2 to 4 start set and are cleared when their key is
        // read, and a set bit tells the defaults constructor to use the default.
        var mask: Int = 0xffffffff.toInt()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    href = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("href",
                            "href", reader)
                }
                1 -> {
                    type = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type",
                            "type", reader)
                }
                2 -> {
                    pinProtected = booleanAdapter.fromJson(reader) ?: throw
                            JsonUtil.unexpectedNull("pinProtected", "pinProtected", reader)
                    // 0xfffffffb has only bit 2 off, so this clears the pinProtected bit.
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    overrideContentType = nullableStringAdapter.fromJson(reader)
                    // Clears bit 3 whether or not the value read is null, so an explicit null
                    // counts as present.
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    overrideAcceptType = nullableStringAdapter.fromJson(reader)
                    // Clears bit 4, the overrideAcceptType bit.
                    mask = mask and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe3 is all ones with bits 2, 3 and 4 cleared, which happens only when all three
        // defaulted keys were read. In that case pinProtected holds a non-null value that was read
        // from the input. For example, input with only href, type and pinProtected leaves the mask
        // at 0xfffffffb and takes the reflective branch.
        if (mask == 0xffffffe3.toInt()) {
            // All parameters with defaults are set; invoke the constructor directly.
            return LegacyLinkEntity(
                href = href ?: throw JsonUtil.missingProperty("href", "href", reader),
                type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
                pinProtected = pinProtected!!,
                overrideContentType = overrideContentType,
                overrideAcceptType = overrideAcceptType
            )
        } else {
            // Some parameters with defaults are missing; use reflection to invoke the defaults constructor.
            @Suppress("UNCHECKED_CAST") val constructorRef = this.constructorRef
                ?: LegacyLinkEntity::class.java.getDeclaredConstructor(
                    String::class.java,//href
                    String::class.java,//type
                    Boolean::class.javaPrimitiveType,//pinProtected
                    String::class.java,//overrideContentType
                    String::class.java,//overrideAcceptType
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER

                )
                    .also {
                        // The local val shadows the field, so the rest of this branch uses the
                        // same constructor that was just cached.
                        this.constructorRef = it
                    }
            // Arguments follow the parameter list, then the mask and a null marker. A missing href
            // or type throws before the constructor is invoked, and any defaulted argument whose
            // bit is still set is replaced by its default.
            val instance = constructorRef.newInstance(
                href ?: throw JsonUtil.missingProperty("href", "href", reader),
                type ?: throw JsonUtil.missingProperty("type", "type", reader),
                pinProtected,
                overrideContentType,
                overrideAcceptType,
                mask,
                null)
            return instance
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: LegacyLinkEntity?
    ) {
        // A null value is refused, the same as in the other adapters.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // pinProtected is always written, even when false, and null overrides are written too,
        // subject to serializeNulls. Output therefore does not reproduce keys that were absent on
        // input.
        writer.beginObject()
        writer.name("href")
        stringAdapter.toJson(writer, value_.href)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("pinProtected")
        booleanAdapter.toJson(writer, value_.pinProtected)
        writer.name("overrideContentType")
        nullableStringAdapter.toJson(writer, value_.overrideContentType)
        writer.name("overrideAcceptType")
        nullableStringAdapter.toJson(writer, value_.overrideAcceptType)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(38).append("GeneratedJsonAdapter(").append("LegacyLinkEntity")
                .append(')')
        return sb.toString()
    }
}
