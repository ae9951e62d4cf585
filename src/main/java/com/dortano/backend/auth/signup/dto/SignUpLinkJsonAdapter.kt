/*
 * Converts SignUpLink to and from a JSON object with keys id, rel and href. id and href share one
 * String adapter, while rel uses a list-of-strings adapter, both looked up from Moshi once at
 * construction. fromJson collects known keys into locals and skips others; toJson writes all three
 * keys in that order.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SignUpLinkJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpLink>() {
    /**
     * selectName returns 0 for id, 1 for rel and 2 for href, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "rel", "href")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val listAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "rel")

    override fun fromJson(reader: JsonReader): SignUpLink {
        var id: String? = null
        var rel: List<String>? = null
        var href: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                }
                1 -> {
                    // rel holds several strings, so ["self","next"] becomes a two-element list.
                    rel = listAdapter.fromJson(reader)
                }
                2 -> {
                    href = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unmatched name is still unread after selectName, so it is skipped before
                    // its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignUpLink(
            id = id,
            rel = rel,
            href = href,
        )
    }

    override fun toJson(writer: JsonWriter, value: SignUpLink?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("rel")
        listAdapter.toJson(writer, value.rel)
        writer.name("href")
        stringAdapter.toJson(writer, value.href)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("SignUpLink").append(')')
    }
}
