/*
 * Converts CallToActionBehaviourDto to and from a JSON object by streaming over Moshi's JsonReader
 * and JsonWriter. fromJson reads the object's names once and matches each against the options
 * table by index. It hands each value to the delegate adapter that the constructor built for that
 * field's type. Values are gathered in locals, and the DTO is built only after the object is
 * closed. toJson writes all seven names in a fixed order.
 */
package com.dortano.backend.sections.dto

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * GeneratedJsonAdapter for [CallToActionBehaviourDto].
 */
class CallToActionBehaviourDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CallToActionBehaviourDto>() {
  /**
   * The index order here decides the when branches in fromJson: "slug" is selected as 3, and any
   * name not in this list gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "type", "pvid", "slug",
      "providerSeriesId", "requiredContentSegments", "requiredAccountSegments")

  /**
   * This delegate is used only for action. It can still yield null for a JSON null, and fromJson
   * turns that into an unexpectedNull error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "action")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  /**
   * One shared adapter serves both segment lists.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "requiredContentSegments")

  /**
   * The capacity 46 is exactly the length of "GeneratedJsonAdapter(CallToActionBehaviourDto)": 21
   * + 24 + 1.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("CallToActionBehaviourDto").append(')')
  }

  override fun fromJson(reader: JsonReader): CallToActionBehaviourDto {
      var action: String? = null
      var type: String? = null
      var pvid: String? = null
      var slug: String? = null
      var providerSeriesId: String? = null
      var requiredContentSegments: List<String>? = null
      var requiredAccountSegments: List<String>? = null
      reader.beginObject()
      while (reader.hasNext()) {
          // A repeated key overwrites the earlier value, except that a later null action throws at
          // once.
          when (reader.selectName(options)) {
              0 -> {
                  action = stringAdapter.fromJson(reader)
                  if (action == null) {
                      throw JsonUtil.unexpectedNull("action", "action", reader)
                  }
              }
              1 -> {
                  type = nullableStringAdapter.fromJson(reader)
              }
              2 -> {
                  pvid = nullableStringAdapter.fromJson(reader)
              }
              3 -> {
                  slug = nullableStringAdapter.fromJson(reader)
              }
              4 -> {
                  providerSeriesId = nullableStringAdapter.fromJson(reader)
              }
              5 -> {
                  requiredContentSegments = listOfStringAdapter.fromJson(reader)
              }
              6 -> {
                  requiredAccountSegments = listOfStringAdapter.fromJson(reader)
              }
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // Example: {"action":"play","x":1} skips x and returns action "play" with the six other
      // fields null. {} throws missingProperty here.
      return CallToActionBehaviourDto(
          action = action ?: throw JsonUtil.missingProperty("action", "action", reader),
          type = type,
          pvid = pvid,
          slug = slug,
          providerSeriesId = providerSeriesId,
          requiredContentSegments = requiredContentSegments,
          requiredAccountSegments = requiredAccountSegments,
      )
  }

  /**
   * A null DTO is rejected rather than written. Nullable fields are passed to their adapters, and
   * the writer's serializeNulls setting decides whether their names appear.
   */
  override fun toJson(writer: JsonWriter, value_: CallToActionBehaviourDto?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("action")
      stringAdapter.toJson(writer, value_.action)
      writer.name("type")
      nullableStringAdapter.toJson(writer, value_.type)
      writer.name("pvid")
      nullableStringAdapter.toJson(writer, value_.pvid)
      writer.name("slug")
      nullableStringAdapter.toJson(writer, value_.slug)
      writer.name("providerSeriesId")
      nullableStringAdapter.toJson(writer, value_.providerSeriesId)
      writer.name("requiredContentSegments")
      listOfStringAdapter.toJson(writer, value_.requiredContentSegments)
      writer.name("requiredAccountSegments")
      listOfStringAdapter.toJson(writer, value_.requiredAccountSegments)
      writer.endObject()
  }
}
