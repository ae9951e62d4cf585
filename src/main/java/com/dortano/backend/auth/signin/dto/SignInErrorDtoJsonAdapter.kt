/*
 * Converts the sign-in error body between JSON and SignInErrorDto through the keys class, actions,
 * entities and properties. Each key is handed to its own adapter, fetched from Moshi once at
 * construction. This class only walks the outer object, keeps each result in a local and builds
 * the DTO after the closing brace.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class SignInErrorDtoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SignInErrorDto>() {
    /**
     * This key order fixes the indices that selectName returns, so branches 0 to 3 in fromJson
     * must follow it; reordering only one side swaps fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("class", "actions", "entities",
            "properties")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "signInClass")

    private val nullableListOfSignInActionAdapter:
            JsonAdapter<List<SignInAction>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SignInAction::class.java),
            emptySet(), "actions")

    private val nullableListOfSignInResponseDtoAdapter:
            JsonAdapter<List<SignInResponseDto>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, SignInResponseDto::class.java),
            emptySet(), "entities")

    private val nullablePropertiesAdapter: JsonAdapter<SignInErrorDto.Properties?> =
        moshi.adapter(SignInErrorDto.Properties::class.java, emptySet(), "properties")

    override fun fromJson(reader: JsonReader): SignInErrorDto {
        var signInClass: List<String>? = null
        var actions: List<SignInAction>? = null
        var entities: List<SignInResponseDto>? = null
        var properties: SignInErrorDto.Properties? = null

        reader.beginObject()
        whileLoop@ while (reader.hasNext()) {
            // Keys may come in any order. A repeated key overwrites the earlier value, and a key
            // that never appears leaves its local at null.
            when (reader.selectName(options)) {
                0 -> signInClass = nullableListOfStringAdapter.fromJson(reader)
                1 -> actions = nullableListOfSignInActionAdapter.fromJson(reader)
                2 -> entities = nullableListOfSignInResponseDtoAdapter.fromJson(reader)
                3 -> properties = nullablePropertiesAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, nested arrays and objects included, so
                    // the loop resumes at the next key; for example
                    // {"class":["x"],"extra":{"a":1}} fills only signInClass.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SignInErrorDto(
            signInClass = signInClass,
            actions = actions,
            entities = entities,
            properties = properties
        )
    }

    override fun toJson(writer: JsonWriter, value: SignInErrorDto?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its value is null; whether such a null pair shows up in
        // the output depends on the writer's serializeNulls setting.
        writer.name("class")
        nullableListOfStringAdapter.toJson(writer, value.signInClass)
        writer.name("actions")
        nullableListOfSignInActionAdapter.toJson(writer, value.actions)
        writer.name("entities")
        nullableListOfSignInResponseDtoAdapter.toJson(writer, value.entities)
        writer.name("properties")
        nullablePropertiesAdapter.toJson(writer, value.properties)
        writer.endObject()
    }

    /**
     * The capacity 36 is the exact result length: 21 characters for the prefix with its opening
     * parenthesis, 14 for SignInErrorDto and 1 for the closing one.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SignInErrorDto").append(')')
    }
}
