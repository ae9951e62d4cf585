/*
 * Reads and writes Configurations.Products, whose only JSON key is templates, and hands the nested
 * value to templatesAdapter. fromJson records in mask0 whether templates was seen, then picks the
 * direct constructor or the cached defaults constructor. toJson always writes templates.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class Configurations_ProductsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.Products>() {
    /**
     * Holds the defaults constructor after its first reflective lookup; only objects without a
     * templates key ever need it.
     */
    @Volatile
    private var constructorRef: Constructor<Configurations.Products>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("templates")

    private val templatesAdapter: JsonAdapter<Configurations.Products.Templates> =
        moshi.adapter(
            Configurations.Products.Templates::class.java,
            emptySet(),
            "templates"
        )

    override fun fromJson(reader: JsonReader): Configurations.Products {
        var templates: Configurations.Products.Templates? = null
        // Bit 0 stays set unless templates is read, in which case mask0 becomes 0xFFFFFFFE, that
        // is -2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    templates = templatesAdapter.fromJson(reader)
                    if (templates == null) {
                        throw JsonUtil.unexpectedNull("templates", "templates", reader)
                    }
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equality with -2 means templates was present and non-null, so the non-null assertion
        // below holds.
        if (mask0 == 0xFFFFFFFE.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Configurations.Products(
                templates = templates!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Configurations.Products> =
                this.constructorRef ?: Configurations.Products::class.java.getDeclaredConstructor(
                    Configurations.Products.Templates::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also {
                    this.constructorRef = it
                }
            // Reached only when templates was absent. Here templates is still null and mask0 is
            // -1, so bit 0 tells the constructor to use the class default for templates.
            return localConstructor.newInstance(
                templates,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Configurations.Products?) {
        // Null values are refused rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("templates")
        templatesAdapter.toJson(writer, value_.templates)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(45)
        sb.append("GeneratedJsonAdapter(").append("Configurations.Products").append(')')
        return sb.toString()
    }
}
