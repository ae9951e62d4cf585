package com.galratec.feature.licenses

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import licenses.SpdxLicense
import java.io.IOException
import json.JsonUtil.missingProperty
import json.JsonUtil.unexpectedNull

internal class SpdxLicenseJsonAdapter(moshi: Moshi) : JsonAdapter<SpdxLicense>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "identifier",
        "name",
        "url",
    )

    /**
     * Used for all three fields, since each one is a non-null string.
     */
    private val identifierAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "identifier",
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): SpdxLicense {
        reader.beginObject()
        var identifier: String? = null
        var name: String? = null
        var url: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    identifier = identifierAdapter.fromJson(reader)
                    // Any present key holding a JSON null fails immediately, before later keys are
                    // read.
                    if (identifier == null) {
                        throw unexpectedNull(
                            "identifier",
                            "identifier",
                            reader,
                        )
                    }
                }

                1 -> {
                    name = identifierAdapter.fromJson(reader)
                    if (name == null) {
                        throw unexpectedNull(
                            "name",
                            "name",
                            reader,
                        )
                    }
                }

                2 -> {
                    url = identifierAdapter.fromJson(reader)
                    if (url == null) {
                        throw unexpectedNull("url", "url", reader)
                    }
                }

                -1 -> {
                    // The unknown key and its full value are consumed, then continue moves on to
                    // the next name.
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
            }
        }
        reader.endObject()
        // Checks run in the order identifier, name, url, so only the first absent key is reported:
        // an object with only identifier fails naming name even though url is missing too.
        return when {
            identifier == null -> {
                throw missingProperty("identifier", "identifier", reader)
            }

            name == null -> {
                throw missingProperty(
                    "name",
                    "name",
                    reader,
                )
            }

            // Reaching this branch means both earlier checks passed, so identifier and name are
            // non-null when the constructor is called.
            url != null -> {
                SpdxLicense(
                    identifier,
                    name,
                    url,
                )
            }

            else -> {
                throw missingProperty("url", "url", reader)
            }
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: SpdxLicense?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("identifier")
        identifierAdapter.toJson(writer, value_.identifier)
        writer.name("name")
        identifierAdapter.toJson(writer, value_.name)
        writer.name("url")
        identifierAdapter.toJson(writer, value_.url)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(")
        append("SpdxLicense")
        append(')')
    }
}
