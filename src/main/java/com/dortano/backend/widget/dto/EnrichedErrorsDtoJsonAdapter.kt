/*
 * Reads and writes EnrichedErrorsDto as a JSON object whose only key is "errors". The nested
 * map-of-maps-of-lists value is handed to one adapter built from a parameterized type. fromJson
 * notes whether the key appeared. If it did, it calls the constructor directly; if not, it calls a
 * cached reflective constructor so that the default empty map applies. toJson always writes the
 * key.
 */
package com.dortano.backend.widget.dto

import jsonsupport.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

internal class EnrichedErrorsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<EnrichedErrorsDto>() {
  private val options: JsonReader.Options = JsonReader.Options.of("errors")

  /**
   * Types builds the full generic type, so Moshi parses both map levels and each list. Every list
   * element goes through whatever adapter Moshi resolves for EnrichedError.
   */
  private val errorsAdapter: JsonAdapter<Map<String, Map<String,
      List<EnrichedErrorsDto.EnrichedError>>>> =
      moshi.adapter<Map<String, Map<String, List<EnrichedErrorsDto.EnrichedError>>>>(Types.newParameterizedType(
      Map::class.java, String::class.java, Types.newParameterizedType(Map::class.java,
      String::class.java, Types.newParameterizedType(List::class.java,
      EnrichedErrorsDto.EnrichedError::class.java))), emptySet(), "errors")

  @Volatile
  private var constructorCache: Constructor<EnrichedErrorsDto>? = null

  /**
   * The capacity of 39 matches "GeneratedJsonAdapter(EnrichedErrorsDto)": 21 + 17 + 1.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("EnrichedErrorsDto").append(')') }

  override fun fromJson(reader: JsonReader): EnrichedErrorsDto {
    var errors: Map<String, Map<String, List<EnrichedErrorsDto.EnrichedError>>>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit "errors": null throws, even though the property has a default.
          errors = errorsAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("errors", "errors",
              reader)
          // With a single field, assigning 0xfffffffe is the same as clearing bit 0. A repeated
          // key assigns the same mask again and keeps the last map read.
          mask0 = 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object leaves the mask at -1. The reflective branch then passes null with bit 0
    // set, and the constructor substitutes mapOf().
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      EnrichedErrorsDto(
        errors = errors as Map<String, Map<String, List<EnrichedErrorsDto.EnrichedError>>>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<EnrichedErrorsDto> = this.constructorCache ?:
          EnrichedErrorsDto::class.java.getDeclaredConstructor(Map::class.java, Integer.TYPE,
          JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      localConstructor.newInstance(
        errors,
        mask0,
        /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * A null value object throws. Otherwise the map is written as-is, including when it is empty.
   */
  override fun toJson(writer: JsonWriter, value: EnrichedErrorsDto?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errors")
    errorsAdapter.toJson(writer, value.errors)
    writer.endObject()
  }
}
