/*
 * Reads and writes Configurations.Auth.ClientId as a JSON object with phone and tablet strings
 * using Moshi. Each name is matched by index, read through one String adapter, checked for null
 * and recorded in a bitmask. A complete object uses the constructor directly, and a partial one
 * uses a cached reflective constructor that supplies defaults. toJson writes both names every
 * time.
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
class Configurations_Auth_ClientIdJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.Auth.ClientId>() {

    /**
     * phone is index 0 and bit 0x1, and tablet is index 1 and bit 0x2. Reordering this list
     * changes which branch and bit each name takes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phone", "tablet")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "phone")

    @Volatile
    private var cachedConstructor: Constructor<Configurations.Auth.ClientId>? = null

    override fun fromJson(reader: JsonReader): Configurations.Auth.ClientId? {
        reader.beginObject()
        var phone: String? = null
        var tablet: String? = null
        // Starts with all ones. Only bits 0 and 1 are ever cleared.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null from the adapter throws below. A repeated key overwrites phone with
                    // no change to the mask.
                    phone = stringAdapter.fromJson(reader)
                    if (phone == null) {
                        throw unexpectedNull("phone", "phone", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    tablet = stringAdapter.fromJson(reader)
                    if (tablet == null) {
                        throw unexpectedNull("tablet", "tablet", reader)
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
        // Both names present gives 0xFFFFFFFC. With only tablet present, bit 0 remains set, giving
        // 0xFFFFFFFD, and the reflective path defaults phone.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return Configurations.Auth.ClientId(
                phone = phone as String,
                tablet = tablet as String,
            )
        } else {
            // Reflection with default parameters that we need to re-use.
            // Default parameters are encoded using a bitmask for each group of 32 parameters in the
            // order they're declared with an additional mask for the Int/Long type used by the VM
            // to call constructors.
            var localConstructor = this.cachedConstructor
            // Looked up on the first partial object and cached; a race only repeats the lookup.
            if (localConstructor == null) {
                localConstructor = Configurations.Auth.ClientId::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                )
                this.cachedConstructor = localConstructor
            }
            // Arguments follow the types given to getDeclaredConstructor: phone, tablet, the mask,
            // then a null marker.
            return localConstructor.newInstance(
                phone,
                tablet,
                mask0,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    /**
     * Null input throws NullPointerException; nullable uses need nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: Configurations.Auth.ClientId?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("tablet")
        stringAdapter.toJson(writer, value_.tablet)
        writer.endObject()
    }

    /**
     * 50 is the exact result length: 21 characters of prefix, 28 for the type name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("Configurations.Auth.ClientId").append(')')
    }
}
