/*
 * Reads and writes SignInResponseDto as a JSON object with five keys, handing each value to a
 * Moshi adapter fetched once at construction. fromJson walks the object key by key, keeps the last
 * value seen for a repeated key and leaves absent keys null. toJson throws on null and writes all
 * five keys in a fixed order.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class SignInResponseDtoJsonAdapter(moshi: Moshi) : JsonAdapter<SignInResponseDto>() {
  /**
   * The position of each name is the index selectName returns and fromJson switches on; for
   * example, links gives 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("actions", "class", "entities",
      "links", "properties")

  private val actionsAdapter: JsonAdapter<List<SignInAction>?> =
      moshi.adapter<List<SignInAction>?>(Types.newParameterizedType(List::class.java,
      SignInAction::class.java), emptySet(), "actions")

  private val signInClassAdapter: JsonAdapter<List<String>?> =
      moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "signInClass")

  /**
   * The element type is this same DTO, so each nested entity is decoded with the full set of keys
   * and may hold entities of its own in turn.
   */
  private val entitiesAdapter: JsonAdapter<List<SignInResponseDto>?> =
      moshi.adapter<List<SignInResponseDto>?>(Types.newParameterizedType(List::class.java,
      SignInResponseDto::class.java), emptySet(), "entities")

  private val linksAdapter: JsonAdapter<List<SignInLink>?> =
      moshi.adapter<List<SignInLink>?>(Types.newParameterizedType(List::class.java,
      SignInLink::class.java), emptySet(), "links")

  private val propertiesAdapter: JsonAdapter<SignInEntityProperty?> =
      moshi.adapter<SignInEntityProperty?>(SignInEntityProperty::class.java,
      emptySet(), "properties")

  override fun fromJson(reader: JsonReader): SignInResponseDto {
    var actions: List<SignInAction>? = null
    var signInClass: List<String>? = null
    var entities: List<SignInResponseDto>? = null
    var links: List<SignInLink>? = null
    var properties: SignInEntityProperty? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> actions = actionsAdapter.fromJson(reader)
        1 -> signInClass = signInClassAdapter.fromJson(reader)
        2 -> entities = entitiesAdapter.fromJson(reader)
        3 -> links = linksAdapter.fromJson(reader)
        4 -> properties = propertiesAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skips the whole value, including a nested object or array, so the loop resumes at the
          // next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SignInResponseDto(
        actions = actions,
        signInClass = signInClass,
        entities = entities,
        links = links,
        properties = properties
    )
  }

  override fun toJson(writer: JsonWriter, value_: SignInResponseDto?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // With a writer that does not serialize nulls, a null field drops its pending name, so only
    // keys that have values appear.
    writer.name("actions")
    actionsAdapter.toJson(writer, value_.actions)
    writer.name("class")
    signInClassAdapter.toJson(writer, value_.signInClass)
    writer.name("entities")
    entitiesAdapter.toJson(writer, value_.entities)
    writer.name("links")
    linksAdapter.toJson(writer, value_.links)
    writer.name("properties")
    propertiesAdapter.toJson(writer, value_.properties)
    writer.endObject()
  }

  /**
   * Capacity 39 fits the result exactly: 21 characters of prefix, 17 for the class name and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SignInResponseDto").append(')') }
}
