/*
 * Converts the StoreUrl configuration to and from a JSON object with four string keys: amazon,
 * google, huawei and samsung. fromJson matches each key against the options table and reads its
 * value through the one string adapter. For each field it finds, it clears one bit of mask0.
 * toJson writes the four keys back in the same fixed order. When reading ends, the mask picks how
 * the object is built: if all four fields are present the constructor is called directly,
 * otherwise a cached reflective constructor supplies the class's defaults for the missing ones.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.StoreUrl
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import json.JsonUtil
import json.JsonUtil.unexpectedNull
import java.lang.reflect.Constructor

public class Configurations_StoreUrlJsonAdapter(moshi: Moshi) :
        JsonAdapter<StoreUrl>() {
    /**
     * selectName returns an index into this list, so amazon is branch 0 and samsung is branch 3.
     * Reordering the names means reordering the when branches and their mask bits to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("amazon", "google", "huawei",
            "samsung")

    /**
     * All four fields share this adapter. A JSON null it yields is turned into an error by the ?:
     * throw in each branch.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "amazon")

    /**
     * Set by the first reflective lookup so later partial objects skip getDeclaredConstructor.
     * Volatile makes a value written by one thread visible to the others.
     */
    @Volatile
    private var constructorRef: Constructor<StoreUrl>? = null

    /**
     * The capacity of 45 is exactly the length of the text appended below.
     */
    public override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("Configurations.StoreUrl").append(')')
    }

    public override fun fromJson(reader: JsonReader): StoreUrl {
        var amazon: String? = null
        var google: String? = null
        var huawei: String? = null
        var samsung: String? = null
        // Every bit starts set, and reading a field clears its bit: amazon is bit 0, google bit 1,
        // huawei bit 2 and samsung bit 3. A bit still set afterwards means that key was absent.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Any key not in options gives -1. A repeated key is read again, replacing the earlier
            // value while its bit stays cleared.
            when (reader.selectName(options)) {
                0 -> {
                    // amazon
                    amazon = stringAdapter.fromJson(reader) ?: throw unexpectedNull("amazon", "amazon",
                            reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // google
                    google = stringAdapter.fromJson(reader) ?: throw unexpectedNull("google", "google",
                            reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    // huawei
                    huawei = stringAdapter.fromJson(reader) ?: throw unexpectedNull("huawei", "huawei",
                            reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    // samsung
                    samsung = stringAdapter.fromJson(reader) ?: throw unexpectedNull("samsung", "samsung",
                            reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    // Consumes the whole value, including any nested object or array, so the loop
                    // resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all four keys present, bits 0 to 3 are cleared and mask0 is 0xfffffff0, so none of
        // the casts below can see null. With only amazon and google, mask0 is 0xfffffffc and the
        // else branch runs.
        return if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            StoreUrl(
                    amazon = amazon as String,
                    google = google as String,
                    huawei = huawei as String,
                    samsung = samsung as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION")
            val localConstructor = constructorRef ?: StoreUrl::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The Kotlin defaults constructor treats each set mask bit as "use the default", so
            // the nulls passed for huawei and samsung in that example are replaced. The trailing
            // null fills the marker parameter.
            localConstructor.newInstance(
                    amazon,
                    google,
                    huawei,
                    samsung,
                    mask0,
                    null
            )
        }
    }

    /**
     * Writes every field in the same order as options, with no field skipped.
     */
    public override fun toJson(writer: JsonWriter, value: StoreUrl?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("amazon")
        stringAdapter.toJson(writer, value.amazon)
        writer.name("google")
        stringAdapter.toJson(writer, value.google)
        writer.name("huawei")
        stringAdapter.toJson(writer, value.huawei)
        writer.name("samsung")
        stringAdapter.toJson(writer, value.samsung)
        writer.endObject()
    }
}
