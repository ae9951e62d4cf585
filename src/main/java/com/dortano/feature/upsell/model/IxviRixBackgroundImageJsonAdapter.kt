/*
 * Decodes and encodes IxviRixBackgroundImage for Moshi. fromJson matches each name against
 * options, reads values through one shared nullable string adapter, and records in a bit mask
 * which fields appeared. When any field is absent, it builds the object through the data class's
 * defaults constructor, cached in constructorRef. toJson writes all three fields in a fixed order.
 */
package com.dortano.feature.upsell.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

@Suppress("NullableBooleanElvis", "RedundantVisibilityModifier")
public class IxviRixBackgroundImageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IxviRixBackgroundImage>() {

    /**
     * The position in this list is the selectName result handled below: 0 is phone, 1 is
     * tabletPortrait and 2 is tabletLandscape.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phone", "tabletPortrait", "tabletLandscape")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "phone")

    /**
     * The reflective constructor is looked up on first need and kept, so later partial objects
     * skip the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<IxviRixBackgroundImage>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "IxviRixBackgroundImage" + ")"

    override fun fromJson(reader: JsonReader): IxviRixBackgroundImage {
        var phone: String? = null
        var tabletPortrait: String? = null
        var tabletLandscape: String? = null

        // All bits start set, and each field read clears its own bit, so a bit still set marks a
        // field absent from the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null still clears the bit, so null is passed as a given
                    // value.
                    phone = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    tabletPortrait = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    tabletLandscape = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 are all clear, so every field was present. For example,
        // seeing only phone leaves 0xfffffffe, so the else branch runs with bits 1 and 2 asking
        // for defaults.
        if (mask0 == 0xfffffff8.toInt()) {
            return IxviRixBackgroundImage(
                phone = phone,
                tabletPortrait = tabletPortrait,
                tabletLandscape = tabletLandscape
            )
        } else {
            val localConstructor = constructorRef ?:
                IxviRixBackgroundImage::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    DefaultConstructorMarker::class.java).also { constructorRef = it }
            return localConstructor.newInstance(
                phone,
                tabletPortrait,
                tabletLandscape,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: IxviRixBackgroundImage?) {
        requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
        writer.beginObject()
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)

        writer.name("tabletPortrait")
        stringAdapter.toJson(writer, value_.tabletPortrait)

        writer.name("tabletLandscape")
        stringAdapter.toJson(writer, value_.tabletLandscape)

        writer.endObject()
    }
}
