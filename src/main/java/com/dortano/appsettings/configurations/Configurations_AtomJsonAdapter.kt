/*
 * Moshi adapter for the Atom settings object, which nests a Widget and a SubmenuAlias, each read
 * and written through its own adapter from Moshi. fromJson skips unknown names and clears one mask
 * bit for each nested object it reads. It builds the result through the primary constructor when
 * both objects are present, and otherwise through the Kotlin default-arguments constructor, so a
 * missing object takes its declared default. toJson writes widget, then submenuAlias.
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

internal class Configurations_AtomJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.Atom>() {

    /**
     * selectName returns 0 for widget and 1 for submenuAlias, which match the branches in
     * fromJson.
     */
    private val options: Options = Options.of("widget", "submenuAlias")

    /**
     * Filled on the first fromJson call that lacks a property; later calls reuse it, and volatile
     * makes it visible to other threads.
     */
    @Volatile
    private var constructorCache: Constructor<Configurations.Atom>? = null

    private val widgetAdapter: JsonAdapter<Configurations.Atom.Widget> =
        moshi.adapter(Configurations.Atom.Widget::class.java, emptySet(), "widget")

    private val submenuAliasAdapter: JsonAdapter<Configurations.Atom.SubmenuAlias> =
        moshi.adapter(Configurations.Atom.SubmenuAlias::class.java, emptySet(), "submenuAlias")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Configurations.Atom {
        // Bits still set mark properties absent from the JSON, whose defaults then apply.
        var mask0 = -1
        var widget: Configurations.Atom.Widget? = null
        var submenuAlias: Configurations.Atom.SubmenuAlias? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for widget is an error, not a request for the default;
                    // the mask bit is cleared only after a non-null value.
                    widget = widgetAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("widget", "widget", reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    submenuAlias = submenuAliasAdapter.fromJson(reader)
                        ?: throw JsonUtil.unexpectedNull("submenuAlias", "submenuAlias", reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // Clearing both bits gives -4. For example, JSON holding only submenuAlias ends with mask0
        // at -3 (bit 0 still set), so the default-arguments path supplies widget.
        if (mask0 == -4) {
            return Configurations.Atom(
                widget = widget!!,
                submenuAlias = submenuAlias!!
            )
        }
        val constructor = constructorCache
            ?: Configurations.Atom::class.java.getDeclaredConstructor(
                Configurations.Atom.Widget::class.java,
                Configurations.Atom.SubmenuAlias::class.java,
                Int::class.javaPrimitiveType!!,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
            ).apply {
                constructorCache = this
            }
        // widget is still null when it was absent; the constructor ignores it because its mask bit
        // says to use the default.
        return constructor.newInstance(
            widget,
            submenuAlias,
            mask0,
            null
        ) as Configurations.Atom
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Configurations.Atom?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("widget")
        this.widgetAdapter.toJson(writer, value_.widget)

        writer.name("submenuAlias")
        this.submenuAliasAdapter.toJson(writer, value_.submenuAlias)

        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Configurations.Atom)"
}
