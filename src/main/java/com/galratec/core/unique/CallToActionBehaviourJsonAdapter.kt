/*
 * Converts CallToActionBehaviour objects to and from JSON objects. fromJson walks the object with
 * Moshi's streaming reader, sends each recognized name to its adapter, and requires action to be
 * present and non-null before constructing the result. toJson writes the seven properties in the
 * same order as options.
 */
package com.galratec.core.unique

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class CallToActionBehaviourJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CallToActionBehaviour>() {
    /**
     * The capacity 43 is the exact length of "GeneratedJsonAdapter(CallToActionBehaviour)".
     */
    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("CallToActionBehaviour").append(')')
    }

    /**
     * The index of a name in this list is the branch number that handles it below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "action",
        "type",
        "pvid",
        "slug",
        "providerSeriesId",
        "requiredAccountSegments",
        "requiredContentSegments",
    )

    private val actionAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "action")

    /**
     * Serves type, pvid, slug and providerSeriesId, all of which are nullable strings.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "type")

    /**
     * One list adapter serves both segment lists, and a JSON null leaves a list as null rather
     * than empty.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(), "requiredAccountSegments")

    public override fun fromJson(reader: JsonReader): CallToActionBehaviour {
        var action: String? = null
        var type: String? = null
        var pvid: String? = null
        var slug: String? = null
        var providerSeriesId: String? = null
        var requiredAccountSegments: List<String>? = null
        var requiredContentSegments: List<String>? = null
        // The reader must be positioned at the start of an object, otherwise beginObject throws.
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName consumes the next name and returns its index only when it matches
            // options; otherwise it returns -1, which is why that branch must skip both the name
            // and the value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown property: skip its name and value
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    action = actionAdapter.fromJson(reader)
                    // An explicit null action fails here with unexpectedNull, while an absent
                    // action fails later with missingProperty.
                    if (action == null) {
                        throw JsonUtil.unexpectedNull("action", "action", reader)
                    }
                }
                1 -> type = stringAdapter.fromJson(reader)
                2 -> pvid = stringAdapter.fromJson(reader)
                3 -> slug = stringAdapter.fromJson(reader)
                4 -> providerSeriesId = stringAdapter.fromJson(reader)
                // A repeated name overwrites the earlier list instead of merging with it.
                5 -> requiredAccountSegments = listOfStringAdapter.fromJson(reader)
                6 -> requiredContentSegments = listOfStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // Only action can make construction fail; for example, {"type":"x"} throws missingProperty
        // for action.
        return CallToActionBehaviour(
            action = action ?: throw JsonUtil.missingProperty("action", "action", reader),
            type = type,
            pvid = pvid,
            slug = slug,
            providerSeriesId = providerSeriesId,
            requiredAccountSegments = requiredAccountSegments,
            requiredContentSegments = requiredContentSegments,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: CallToActionBehaviour?) {
        // Null input is refused to keep the non-null contract, and callers with nullable values
        // must use nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null optional values are passed to their adapters rather than skipped here.
        writer.name("action")
        actionAdapter.toJson(writer, value_.action)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("pvid")
        stringAdapter.toJson(writer, value_.pvid)
        writer.name("slug")
        stringAdapter.toJson(writer, value_.slug)
        writer.name("providerSeriesId")
        stringAdapter.toJson(writer, value_.providerSeriesId)
        writer.name("requiredAccountSegments")
        listOfStringAdapter.toJson(writer, value_.requiredAccountSegments)
        writer.name("requiredContentSegments")
        listOfStringAdapter.toJson(writer, value_.requiredContentSegments)
        writer.endObject()
    }
}
