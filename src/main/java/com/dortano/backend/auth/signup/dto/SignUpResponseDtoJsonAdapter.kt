/*
 * Converts a sign-up response between JSON and SignUpResponseDto, where actions, class, links and
 * properties are all optional. fromJson records each recognised key into a local and builds the
 * object with named arguments. Absent keys or JSON nulls simply stay null, and no required-field
 * check runs. toJson writes all four keys in the same order and passes each value, null or not, to
 * its field adapter.
 */
package com.dortano.backend.auth.signup.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class SignUpResponseDtoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SignUpResponseDto>() {
    /**
     * Positions 0 to 3 select the when branches, and class is the JSON key for signUpClass.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("actions", "class", "links",
        "properties")

    private val actionListAdapter: JsonAdapter<List<SignUpAction>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SignUpAction::class.java),
        emptySet(), "actions")

    private val stringListAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "signUpClass")

    private val linkListAdapter: JsonAdapter<List<SignUpLink>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SignUpLink::class.java),
        emptySet(), "links")

    /**
     * Delegates the nested properties object to the adapter Moshi holds for SignUpEntityProperty.
     */
    private val propertiesAdapter: JsonAdapter<SignUpEntityProperty?> =
        moshi.adapter(SignUpEntityProperty::class.java, emptySet(), "properties")

    override fun fromJson(reader: JsonReader): SignUpResponseDto {
        var actions: List<SignUpAction>? = null
        var signUpClass: List<String>? = null
        var links: List<SignUpLink>? = null
        var properties: SignUpEntityProperty? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There are no null checks, so {} parses to an object with every field null, and a
                // repeated key keeps its last value.
                0 -> actions = actionListAdapter.fromJson(reader)
                1 -> signUpClass = stringListAdapter.fromJson(reader)
                2 -> links = linkListAdapter.fromJson(reader)
                3 -> properties = propertiesAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignUpResponseDto(
            actions = actions,
            signUpClass = signUpClass,
            links = links,
            properties = properties
        )
    }

    override fun toJson(writer: JsonWriter, value_: SignUpResponseDto?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Since every field is nullable, the written object may hold null values, and whether
        // those keys appear depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("actions")
        actionListAdapter.toJson(writer, value_.actions)
        writer.name("class")
        stringListAdapter.toJson(writer, value_.signUpClass)
        writer.name("links")
        linkListAdapter.toJson(writer, value_.links)
        writer.name("properties")
        propertiesAdapter.toJson(writer, value_.properties)
        writer.endObject()
    }

    public override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("SignUpResponseDto").append(')')
    }
}
