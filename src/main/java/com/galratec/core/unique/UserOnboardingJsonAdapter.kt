/*
 * Reads and writes UserOnboarding as a JSON object with keys maxOptions, loadingTime and group,
 * passing each value to an adapter that Moshi supplies in the constructor. Reading collects the
 * fields into local nullables and builds the object only after the closing brace. maxOptions and
 * group are required, while loadingTime may be absent or null. Writing emits all three keys in
 * that order.
 */
package com.galratec.core.unique

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class UserOnboardingJsonAdapter(moshi: Moshi) : JsonAdapter<UserOnboarding>() {
  /**
   * The positions in this list are the indexes that selectName returns, so the when branches 0, 1
   * and 2 rely on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("maxOptions", "loadingTime",
      "group")

  private val maxOptionsAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "maxOptions")

  /**
   * The boxed Int type lets loadingTime hold null when read and written.
   */
  private val loadingTimeAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "loadingTime")

  private val groupAdapter: JsonAdapter<Group> = moshi.adapter(Group::class.java, emptySet(), "group")

  override fun fromJson(reader: JsonReader): UserOnboarding {
    var maxOptions: Int? = null
    var loadingTime: Int? = null
    var group: Group? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          maxOptions = maxOptionsAdapter.fromJson(reader)
          if (maxOptions == null) {
            // An explicit JSON null for a required key fails here, while the object is still being
            // read.
            throw JsonUtil.unexpectedNull("maxOptions", "maxOptions", reader)
          }
        }
        1 -> loadingTime = loadingTimeAdapter.fromJson(reader)
        2 -> {
          group = groupAdapter.fromJson(reader)
          if (group == null) {
            throw JsonUtil.unexpectedNull("group", "group", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared is detected only here, after the whole object was
    // consumed. If a key repeats, its last value wins.
    return UserOnboarding(
        maxOptions = maxOptions ?: throw JsonUtil.missingProperty("maxOptions", "maxOptions", reader),
        loadingTime = loadingTime,
        group = group ?: throw JsonUtil.missingProperty("group", "group", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: UserOnboarding?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("maxOptions")
    maxOptionsAdapter.toJson(writer, value_.maxOptions)

    writer.name("loadingTime")
    loadingTimeAdapter.toJson(writer, value_.loadingTime)

    writer.name("group")
    groupAdapter.toJson(writer, value_.group)

    writer.endObject()
  }

  /**
   * The capacity of 36 is the exact length: 21 characters of prefix, 14 for the type name and 1
   * for the parenthesis.
   */
  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("UserOnboarding").append(')')
  }
}
