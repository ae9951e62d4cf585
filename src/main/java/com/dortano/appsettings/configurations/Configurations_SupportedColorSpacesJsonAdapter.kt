/*
 * Converts SupportedColorSpaces, two string lists keyed hdrEnabled and hdrDisabled, to and from
 * JSON. fromJson reads each list through one parameterized list adapter, rejects a JSON null and
 * clears a bit in mask0 for each key found. With both keys present it calls the constructor
 * directly; with either missing it uses a cached reflective defaults constructor. toJson writes
 * both lists in the same order.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.SupportedColorSpaces
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import json.JsonUtil
import json.JsonUtil.unexpectedNull
import java.lang.reflect.Constructor

public class Configurations_SupportedColorSpacesJsonAdapter(moshi: Moshi) :
        JsonAdapter<SupportedColorSpaces>() {
    /**
     * Index 0 is hdrEnabled and 1 is hdrDisabled, matching the when branches and mask bits 0 and
     * 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("hdrEnabled", "hdrDisabled")

    /**
     * Newparameterizedtype builds the List<String> type, so Moshi chooses a list adapter with
     * string elements. Both keys share it.
     */
    private val listStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
                    "hdrEnabled")

    @Volatile
    private var constructorRef: Constructor<SupportedColorSpaces>? = null

    /**
     * The capacity of 57 is exactly the length of the text appended below.
     */
    public override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("Configurations.SupportedColorSpaces").append(')')
    }

    public override fun fromJson(reader: JsonReader): SupportedColorSpaces {
        var hdrEnabled: List<String>? = null
        var hdrDisabled: List<String>? = null
        // All bits start set, and bit 0 or bit 1 is cleared when its list is read. A bit left set
        // marks a missing key.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys fall to -1 and are skipped. A repeated key replaces the earlier list.
            when (reader.selectName(options)) {
                0 -> {
                    // hdrEnabled
                    hdrEnabled = listStringAdapter.fromJson(reader) ?: throw unexpectedNull("hdrEnabled",
                            "hdrEnabled", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // hdrDisabled
                    hdrDisabled = listStringAdapter.fromJson(reader) ?: throw unexpectedNull("hdrDisabled",
                            "hdrDisabled", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means bits 0 and 1 are both cleared. Example: {"hdrEnabled":["a"]} leaves
        // mask0 at 0xfffffffe, so hdrDisabled takes its default through the else branch.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            SupportedColorSpaces(
                    hdrEnabled = hdrEnabled as List<String>,
                    hdrDisabled = hdrDisabled as List<String>
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION")
            val localConstructor = constructorRef ?: SupportedColorSpaces::class.java.getDeclaredConstructor(
                    List::class.java,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The constructor is looked up with raw List because generic parameters are erased at
            // runtime. The null passed for a missing list is replaced by that parameter's default.
            localConstructor.newInstance(
                    hdrEnabled,
                    hdrDisabled,
                    mask0,
                    null
            )
        }
    }

    /**
     * Writes both lists, an empty list included, in options order.
     */
    public override fun toJson(writer: JsonWriter, value: SupportedColorSpaces?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("hdrEnabled")
        listStringAdapter.toJson(writer, value.hdrEnabled)
        writer.name("hdrDisabled")
        listStringAdapter.toJson(writer, value.hdrDisabled)
        writer.endObject()
    }
}
