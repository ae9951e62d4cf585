/*
 * Converts a StrongBoxProblematicDevice entry, made of a model string and two integer version
 * codes, to and from JSON. fromJson reads known keys through a string adapter and an int adapter,
 * rejects JSON nulls and records each field it sees as a cleared bit in mask0. If all three are
 * present it calls the constructor directly; otherwise a cached reflective defaults constructor
 * fills in the missing ones. toJson writes all three keys in order.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.StrongBoxProblematicDevice
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil
import json.JsonUtil.unexpectedNull
import java.lang.reflect.Constructor

public class Configurations_StrongBoxProblematicDeviceJsonAdapter(moshi: Moshi) :
        JsonAdapter<StrongBoxProblematicDevice>() {
    /**
     * The index order here fixes the branch numbers: 0 is model, 1 is minVersionCode and 2 is
     * maxVersionCode.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("model", "minVersionCode",
            "maxVersionCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "model")

    /**
     * Both version codes share this adapter, and each branch turns a JSON null into an error.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "minVersionCode")

    @Volatile
    private var constructorRef: Constructor<StrongBoxProblematicDevice>? = null

    /**
     * The capacity of 63 is exactly the length of the text appended below.
     */
    public override fun toString(): String = buildString(63) {
        append("GeneratedJsonAdapter(").append("Configurations.StrongBoxProblematicDevice").append(')')
    }

    public override fun fromJson(reader: JsonReader): StrongBoxProblematicDevice {
        var model: String? = null
        // These start at 0 rather than null because the reflective constructor takes primitive
        // ints here, and newInstance cannot unbox null into them. The mask bit still makes the
        // constructor ignore this 0 and use the default.
        var minVersionCode: Int? = 0
        var maxVersionCode: Int? = 0
        // Bits cleared on read: model is bit 0, minVersionCode bit 1 and maxVersionCode bit 2.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1. A repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    // model
                    model = stringAdapter.fromJson(reader) ?: throw unexpectedNull("model", "model",
                            reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // minVersionCode
                    minVersionCode = intAdapter.fromJson(reader) ?: throw unexpectedNull("minVersionCode",
                            "minVersionCode", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // maxVersionCode
                    maxVersionCode = intAdapter.fromJson(reader) ?: throw unexpectedNull("maxVersionCode",
                            "maxVersionCode", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"model":"X","minVersionCode":5} clears bits 0 and 1, so mask0 is 0xfffffffc
        // rather than 0xfffffff8. The reflective path then runs with the maxVersionCode bit still
        // set.
        return if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            StrongBoxProblematicDevice(
                    model = model as String,
                    minVersionCode = minVersionCode as Int,
                    maxVersionCode = maxVersionCode as Int
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION")
            val localConstructor = constructorRef ?: StrongBoxProblematicDevice::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // In that example the placeholder 0 for maxVersionCode is passed but replaced by its
            // default, because bit 2 of mask0 is set.
            localConstructor.newInstance(
                    model,
                    minVersionCode,
                    maxVersionCode,
                    mask0,
                    null
            )
        }
    }

    /**
     * Writes the three keys in options order, each through the same adapter that reads it.
     */
    public override fun toJson(writer: JsonWriter, value: StrongBoxProblematicDevice?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("model")
        stringAdapter.toJson(writer, value.model)
        writer.name("minVersionCode")
        intAdapter.toJson(writer, value.minVersionCode)
        writer.name("maxVersionCode")
        intAdapter.toJson(writer, value.maxVersionCode)
        writer.endObject()
    }
}
