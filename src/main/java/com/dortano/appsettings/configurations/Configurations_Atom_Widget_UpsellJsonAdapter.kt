/*
 * Converts Configurations.Atom.Widget.Upsell to and from a two-property JSON object with Moshi.
 * fromJson reads each known name through one String adapter, rejects nulls, and clears a mask bit
 * per property. With both names present it calls the constructor directly. Otherwise it passes the
 * mask to a reflectively found constructor that supplies defaults and is cached after first use.
 * toJson always writes both names.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import jsonutil.JsonUtil.unexpectedNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

@Suppress("unused")
class Configurations_Atom_Widget_UpsellJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.Atom.Widget.Upsell>() {

    /**
     * Position decides both the when branch and the mask bit: paywallBackgroundImages is 0 (bit
     * 0x1) and fallbackBackgroundImage is 1 (bit 0x2).
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "paywallBackgroundImages",
        "fallbackBackgroundImage",
    )
    /**
     * Shared by both properties; the field name argument names only the first.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "paywallBackgroundImages")

    @Volatile
    private var cachedConstructor: Constructor<Configurations.Atom.Widget.Upsell>? = null

    override fun fromJson(reader: JsonReader): Configurations.Atom.Widget.Upsell? {
        reader.beginObject()
        var paywallBackgroundImages: String? = null
        var fallbackBackgroundImage: String? = null
        // Starts with all bits set. The two property bits are cleared as they are read, and the
        // other thirty stay set.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null from the adapter throws below. A repeated name overwrites the value
                    // without changing the mask.
                    paywallBackgroundImages = stringAdapter.fromJson(reader)
                    if (paywallBackgroundImages == null) {
                        throw unexpectedNull("paywallBackgroundImages", "paywallBackgroundImages", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    fallbackBackgroundImage = stringAdapter.fromJson(reader)
                    if (fallbackBackgroundImage == null) {
                        throw unexpectedNull("fallbackBackgroundImage", "fallbackBackgroundImage", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both names read gives -1 with bits 0 and 1 cleared, which is 0xFFFFFFFC. If only
        // paywallBackgroundImages arrived, the mask is 0xFFFFFFFE, and bit 1 tells the reflective
        // constructor to default fallbackBackgroundImage.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return Configurations.Atom.Widget.Upsell(
                paywallBackgroundImages = paywallBackgroundImages as String,
                fallbackBackgroundImage = fallbackBackgroundImage as String,
            )
        } else {
            // Reflection with default parameters that we need to re-use.
            // Default parameters are encoded using a bitmask for each group of 32 parameters in the
            // order they're declared with an additional mask for the Int/Long type used by the VM
            // to call constructors.
            var localConstructor = this.cachedConstructor
            // Looked up once and kept in the volatile field; a race between threads only repeats
            // the lookup. The two String types followed by Int and the marker must match the
            // argument list given to newInstance.
            if (localConstructor == null) {
                localConstructor = Configurations.Atom.Widget.Upsell::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                )
                this.cachedConstructor = localConstructor
            }
            return localConstructor.newInstance(
                paywallBackgroundImages,
                fallbackBackgroundImage,
                mask0,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    /**
     * Null input throws NullPointerException, so nullable uses need the adapter wrapped with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Configurations.Atom.Widget.Upsell?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("paywallBackgroundImages")
        stringAdapter.toJson(writer, value_.paywallBackgroundImages)
        writer.name("fallbackBackgroundImage")
        stringAdapter.toJson(writer, value_.fallbackBackgroundImage)
        writer.endObject()
    }

    /**
     * 55 is the exact result length: 21 characters of prefix, 33 for the type name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("Configurations.Atom.Widget.Upsell").append(')')
    }
}
