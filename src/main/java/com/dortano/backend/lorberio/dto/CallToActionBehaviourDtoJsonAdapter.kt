/*
 * Reads and writes CallToActionBehaviourDto as a JSON object, matching keys by position in one
 * options table and passing each value to one of five Moshi adapters held as fields. Only action
 * is mandatory: reading fails when it is missing or explicitly null, while every other key may be
 * absent or null. Success and failure behaviours go through an adapter for this same type, so
 * nesting is handled recursively.
 */
package com.dortano.backend.lorberio.dto

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class CallToActionBehaviourDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CallToActionBehaviourDto>() {
  /**
   * The order here fixes the indices matched in fromJson, from action at 0 to
   * requiredAccountSegments at 13, so reordering or inserting a name means renumbering the
   * branches there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "action",
      "type",
      "uuid",
      "id",
      "pvid",
      "path",
      "slug",
      "providerSeriesId",
      "serviceKey",
      "streamPosition",
      "behaviourOnSuccess",
      "behaviourOnFailure",
      "requiredContentSegments",
      "requiredAccountSegments"
  )

  /**
   * Used only for action; its result is still checked for null in fromJson so that a JSON null
   * there becomes an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "action")

  /**
   * One instance serves all eight optional string keys, type through serviceKey.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

  /**
   * javaObjectType asks for boxed java.lang.Long rather than primitive long, so a JSON null can
   * come back as null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "streamPosition")

  /**
   * Refers to the type this adapter itself handles, so nested success and failure behaviours are
   * read and written to whatever depth the JSON has.
   */
  private val nullableCallToActionBehaviourDtoAdapter: JsonAdapter<CallToActionBehaviourDto?> = moshi.adapter(CallToActionBehaviourDto::class.java, emptySet(), "behaviourOnSuccess")

  /**
   * Shared by both segment lists; the parameterized type List<String> makes Moshi supply a list
   * adapter with string elements.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "requiredContentSegments")

  /**
   * 46 is the exact length: 21 for the prefix, 24 for the type name and one for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("CallToActionBehaviourDto").append(')')
  }

  override fun fromJson(reader: JsonReader): CallToActionBehaviourDto {
    // Each holder starts null, so after the loop null means the key was absent or its value was
    // null. A repeated key overwrites the earlier value, so the last occurrence wins.
    var action: String? = null
    var type: String? = null
    var uuid: String? = null
    var id: String? = null
    var pvid: String? = null
    var path: String? = null
    var slug: String? = null
    var providerSeriesId: String? = null
    var serviceKey: String? = null
    var streamPosition: Long? = null
    var behaviourOnSuccess: CallToActionBehaviourDto? = null
    var behaviourOnFailure: CallToActionBehaviourDto? = null
    var requiredContentSegments: List<String>? = null
    var requiredAccountSegments: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for action fails at once here instead of being stored.
        0 -> action = stringAdapter.fromJson(reader)
                ?: throw JsonUtil.unexpectedNull("action", "action", reader)
        1 -> type = nullableStringAdapter.fromJson(reader)
        2 -> uuid = nullableStringAdapter.fromJson(reader)
        3 -> id = nullableStringAdapter.fromJson(reader)
        4 -> pvid = nullableStringAdapter.fromJson(reader)
        5 -> path = nullableStringAdapter.fromJson(reader)
        6 -> slug = nullableStringAdapter.fromJson(reader)
        7 -> providerSeriesId = nullableStringAdapter.fromJson(reader)
        8 -> serviceKey = nullableStringAdapter.fromJson(reader)
        9 -> streamPosition = nullableLongAdapter.fromJson(reader)
        10 -> behaviourOnSuccess = nullableCallToActionBehaviourDtoAdapter.fromJson(reader)
        11 -> behaviourOnFailure = nullableCallToActionBehaviourDtoAdapter.fromJson(reader)
        12 -> requiredContentSegments = nullableListOfStringAdapter.fromJson(reader)
        13 -> requiredAccountSegments = nullableListOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name leaves the reader on the next key, even when
          // the unknown value is a nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Runs after endObject, so a missing action is reported only once the whole object has been
    // consumed; for example, {"type":"x"} is read to its end and then throws.
    return CallToActionBehaviourDto(
        action = action ?: throw JsonUtil.missingProperty("action", "action", reader),
        type = type,
        uuid = uuid,
        id = id,
        pvid = pvid,
        path = path,
        slug = slug,
        providerSeriesId = providerSeriesId,
        serviceKey = serviceKey,
        streamPosition = streamPosition,
        behaviourOnSuccess = behaviourOnSuccess,
        behaviourOnFailure = behaviourOnFailure,
        requiredContentSegments = requiredContentSegments,
        requiredAccountSegments = requiredAccountSegments
    )
  }

  override fun toJson(writer: JsonWriter, value: CallToActionBehaviourDto?) {
    // A null value is rejected with NullPointerException rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is named even when its value is null; whether a null pair appears in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("action")
    stringAdapter.toJson(writer, value.action)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("uuid")
    nullableStringAdapter.toJson(writer, value.uuid)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("pvid")
    nullableStringAdapter.toJson(writer, value.pvid)
    writer.name("path")
    nullableStringAdapter.toJson(writer, value.path)
    writer.name("slug")
    nullableStringAdapter.toJson(writer, value.slug)
    writer.name("providerSeriesId")
    nullableStringAdapter.toJson(writer, value.providerSeriesId)
    writer.name("serviceKey")
    nullableStringAdapter.toJson(writer, value.serviceKey)
    writer.name("streamPosition")
    nullableLongAdapter.toJson(writer, value.streamPosition)
    writer.name("behaviourOnSuccess")
    nullableCallToActionBehaviourDtoAdapter.toJson(writer, value.behaviourOnSuccess)
    writer.name("behaviourOnFailure")
    nullableCallToActionBehaviourDtoAdapter.toJson(writer, value.behaviourOnFailure)
    writer.name("requiredContentSegments")
    nullableListOfStringAdapter.toJson(writer, value.requiredContentSegments)
    writer.name("requiredAccountSegments")
    nullableListOfStringAdapter.toJson(writer, value.requiredAccountSegments)
    writer.endObject()
  }
}
