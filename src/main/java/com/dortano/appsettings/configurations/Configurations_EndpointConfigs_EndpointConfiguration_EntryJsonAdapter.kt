/*
 * Maps Entry to and from a JSON object with a required endpoint string and an optional override,
 * using one Moshi adapter for each value. fromJson stops with an error if endpoint is missing or
 * null, and leaves override null when it is absent. toJson writes endpoint and then override.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.dortano.appsettings.configurations.Configurations.EndpointConfigs.EndpointConfiguration.Entry
import com.dortano.appsettings.configurations.Configurations.EndpointConfigs.EndpointConfiguration.Override
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Configurations_EndpointConfigs_EndpointConfiguration_EntryJsonAdapter(moshi: Moshi) : JsonAdapter<Entry>() {
  private val options: JsonReader.Options = JsonReader.Options.of("endpoint", "override")

  private val endpointAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "endpoint")

  private val overrideAdapter: JsonAdapter<Override?> = moshi.adapter(Override::class.java, emptySet(),
      "override")

  override fun toString(): String = buildString(80) {
      append("GeneratedJsonAdapter(").append("Configurations.EndpointConfigs.EndpointConfiguration.Entry").append(')')
  }

  override fun fromJson(reader: JsonReader): Entry {
    var endpoint: String? = null
    var override_: Override? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may arrive in any order; a name not in options gives -1 and its whole pair is
      // skipped.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // Example: {"endpoint": null} throws unexpectedNull at this point, while {} reaches the
        // return and throws missingProperty.
        0 -> endpoint = endpointAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("endpoint", "endpoint",
            reader)
        // No null check is made here, so a JSON null and an absent key both leave override null.
        1 -> override_ = overrideAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return Entry(
      endpoint = endpoint ?: throw JsonUtil.missingProperty("endpoint", "endpoint", reader),
      override = override_
    )
  }

  override fun toJson(writer: JsonWriter, value_: Entry?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("endpoint")
    endpointAdapter.toJson(writer, value_.endpoint)
    writer.name("override")
    overrideAdapter.toJson(writer, value_.override)
    writer.endObject()
  }
}
