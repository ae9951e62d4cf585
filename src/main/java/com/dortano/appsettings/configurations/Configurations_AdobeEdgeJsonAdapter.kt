/*
 * Converts Configurations.AdobeEdge to and from a JSON object with one string key, namespace.
 * fromJson uses a one-bit mask to note whether namespace was read, and if it was, calls the
 * constructor directly. Otherwise it calls the Kotlin default-argument constructor, which is
 * looked up by reflection once and cached. Bit 0 is still set in that case, so the declared
 * default applies.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class Configurations_AdobeEdgeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Configurations.AdobeEdge>() {
    /**
     * Only namespace is recognised. Every other key is skipped along with its value, so extra
     * fields in the input are tolerated.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("namespace")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "namespace")

    @Volatile
    private var constructorRef: Constructor<Configurations.AdobeEdge>? = null

    override fun fromJson(reader: JsonReader): Configurations.AdobeEdge {
        var namespace: String? = null

        // One bit per property; a bit is cleared once that property has been read.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for namespace throws the JsonUtil error instead of falling back to
                // the default.
                0 -> {
                    namespace = stringAdapter.fromJson(reader) ?:
                            throw JsonUtil.unexpectedNull("namespace", "namespace", reader)
                    mask0 = 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        if (mask0 == 0xfffffffe.toInt()) {
            return Configurations.AdobeEdge(
                    namespace = namespace as String,
            )
        } else {
            // Int::class.javaPrimitiveType requests the primitive int parameter that holds the
            // mask.
            val localConstructor: Constructor<Configurations.AdobeEdge> = constructorRef ?:
                    Configurations.AdobeEdge::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
                            constructorRef = it }
            return localConstructor.newInstance(
                    namespace,
                    mask0,
                    /*DefaultConstructorMarker*/null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.AdobeEdge?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }

        writer.beginObject()
        writer.name("namespace")
        stringAdapter.toJson(writer, value_.namespace)

        writer.endObject()
    }

    /**
     * The capacity of 46 is the 21-character prefix, the 24-character type name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("Configurations.AdobeEdge").append(')')
        }
}
