/*
 * Reads and writes EndpointConfiguration as a JSON object holding an optional override and a
 * required entries list, passing each value to an adapter obtained from Moshi. It needs no mask
 * and no reflection, because the constructor always receives both values and a missing override is
 * simply left null.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import com.dortano.appsettings.configurations.Configurations.EndpointConfigs.EndpointConfiguration
import com.dortano.appsettings.configurations.Configurations.EndpointConfigs.EndpointConfiguration.Entry
import com.dortano.appsettings.configurations.Configurations.EndpointConfigs.EndpointConfiguration.Override
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class Configurations_EndpointConfigs_EndpointConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<EndpointConfiguration>() {
  private val options: JsonReader.Options = JsonReader.Options.of("override", "entries")

  private val overrideAdapter: JsonAdapter<Override?> = moshi.adapter(Override::class.java, emptySet(),
      "override")

  private val entriesAdapter: JsonAdapter<List<Entry>> = moshi.adapter(Types.newParameterizedType(List::class.java, Entry::class.java), emptySet(), "entries")

  override fun toString(): String = buildString(74) {
      append("GeneratedJsonAdapter(").append("Configurations.EndpointConfigs.EndpointConfiguration").append(')')
  }

  override fun fromJson(reader: JsonReader): EndpointConfiguration {
    var override_: Override? = null
    var entries: List<Entry>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Pairs with unknown names are skipped whole, so extra fields in the JSON do not fail the
      // parse.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> override_ = overrideAdapter.fromJson(reader)
        // An explicit null for entries fails here with unexpectedNull, while an absent key fails
        // after the loop with missingProperty, so the two cases report different errors.
        1 -> entries = entriesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("entries", "entries", reader)
      }
    }
    reader.endObject()
    return EndpointConfiguration(
      override = override_,
      entries = entries ?: throw JsonUtil.missingProperty("entries", "entries", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: EndpointConfiguration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("override")
    // override goes to its adapter even when null; whether the key then appears depends on the
    // writer's serializeNulls setting.
    overrideAdapter.toJson(writer, value_.override)
    writer.name("entries")
    entriesAdapter.toJson(writer, value_.entries)
    writer.endObject()
  }
}
