/*
 * Moshi adapter for the SubmenuAlias object, whose only property is the string myAccountSettings.
 * fromJson skips unknown names and uses a one-bit mask to record whether the property was read. If
 * it was, the primary constructor is called; otherwise the Kotlin default-arguments constructor
 * supplies the declared default. toJson writes the property and rejects a null object.
 */
package com.dortano.appsettings.configurations

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import java.lang.reflect.Constructor
import jsonutil.JsonUtil

internal class Configurations_Atom_SubmenuAliasJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.Atom.SubmenuAlias>() {

    private val options: Options = Options.of("myAccountSettings")

    @Volatile
    private var constructorCache: Constructor<Configurations.Atom.SubmenuAlias>? = null

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "myAccountSettings")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Configurations.Atom.SubmenuAlias {
        // A bit still set marks the property as absent from the JSON, so its default applies.
        var mask0 = -1
        var myAccountSettings: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    myAccountSettings = stringAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("myAccountSettings", "myAccountSettings", reader)
                    // Anding with -2 clears bit 0, the same as anding with 1.inv(): -1 becomes -2.
                    mask0 = mask0 and -2
                }
            }
        }
        reader.endObject()
        // -2 means the property was read, so myAccountSettings is non-null. An empty object, or
        // one with only unknown names, leaves -1 and takes the reflective path.
        if (mask0 == -2) {
            return Configurations.Atom.SubmenuAlias(myAccountSettings!!)
        }
        // The parameter types must match the default-arguments constructor exactly (the String,
        // the int mask and the marker type); a mismatch makes getDeclaredConstructor throw
        // NoSuchMethodException.
        val constructor = constructorCache
            ?: Configurations.Atom.SubmenuAlias::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType!!,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).apply {
                constructorCache = this
            }
        // Passing null for myAccountSettings works here only because bit 0 of the mask tells the
        // constructor to use the default.
        return constructor.newInstance(
            myAccountSettings,
            mask0,
            null
        ) as Configurations.Atom.SubmenuAlias
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Configurations.Atom.SubmenuAlias?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("myAccountSettings")
        this.stringAdapter.toJson(writer, value_.myAccountSettings)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(Configurations.Atom.SubmenuAlias)"
}
