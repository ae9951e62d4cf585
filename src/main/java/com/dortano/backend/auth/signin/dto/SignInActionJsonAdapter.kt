/*
 * Reads and writes SignInAction as a JSON object through Moshi. fromJson walks the object once and
 * matches each key to a slot by its position in options. It hands each value to the list or string
 * adapter, then builds the action only after endObject. toJson emits the same five names in a
 * fixed order. Every property is nullable, so an absent key simply leaves null.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class SignInActionJsonAdapter(moshi: Moshi) : JsonAdapter<SignInAction>() {
    /**
     * selectName returns the position of a key in this list, so the order must stay aligned with
     * the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("fields", "href", "method", "name",
        "type")

    private val fieldsAdapter: JsonAdapter<List<SignInField>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, SignInField::class.java),
            emptySet(), "fields")

    /**
     * One nullable String adapter serves href, method, name and type.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "href")

    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("SignInAction").append(')') }

    public override fun fromJson(reader: JsonReader): SignInAction {
        var result0: List<SignInField>? = null
        var result1: String? = null
        var result2: String? = null
        var result3: String? = null
        var result4: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again and the later value wins.
            when (reader.selectName(this.options)) {
                0 -> result0 = this.fieldsAdapter.fromJson(reader)
                1 -> result1 = this.stringAdapter.fromJson(reader)
                2 -> result2 = this.stringAdapter.fromJson(reader)
                3 -> result3 = this.stringAdapter.fromJson(reader)
                4 -> result4 = this.stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignInAction(fields = result0, href = result1, method = result2, name = result3, type =
            result4)
    }

    /**
     * Throws on a null value instead of writing JSON null; whether null members appear in the
     * output is left to the writer's serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: SignInAction?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("fields")
        this.fieldsAdapter.toJson(writer, value_.fields)
        writer.name("href")
        this.stringAdapter.toJson(writer, value_.href)
        writer.name("method")
        this.stringAdapter.toJson(writer, value_.method)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("type")
        this.stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
