/*
 * Converts ServiceEntity to and from JSON, where globalAccess is the only required key. fromJson
 * tracks that key in a nullable local so that absence can be told apart from a value. It rejects
 * an explicit null at the key and, after the loop, rejects a missing key. The other two fields
 * stay null when absent, and toJson writes all three keys in a fixed order.
 */
package com.dortano.feature.account.entity

import jsonutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class ServiceEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ServiceEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("serviceName", "globalAccess",
      "privacyPromptRequired")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "serviceName")

  /**
   * This adapter is obtained for the primitive Boolean class, unlike the next one, which uses the
   * boxed javaObjectType so that privacyPromptRequired can carry null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "globalAccess")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "privacyPromptRequired")

  public override fun fromJson(reader: JsonReader): ServiceEntity {
    var serviceName: String? = null
    // This local is nullable even though the property is not: null here means the key has not been
    // seen yet.
    var globalAccess: Boolean? = null
    var privacyPromptRequired: Boolean? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> serviceName = stringAdapter.fromJson(reader)
        1 -> globalAccess = booleanAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("globalAccess",
            "globalAccess", reader)
        2 -> privacyPromptRequired = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"serviceName":"x"} reaches this point with globalAccess still null and fails
    // as a missing property, while {"globalAccess":null} fails earlier, inside the loop.
    return ServiceEntity(
        serviceName = serviceName,
        globalAccess = globalAccess ?: throw JsonUtil.missingProperty("globalAccess", "globalAccess",
            reader),
        privacyPromptRequired = privacyPromptRequired
    )
  }

  public override fun toJson(writer: JsonWriter, value_: ServiceEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("serviceName")
    stringAdapter.toJson(writer, value_.serviceName)
    writer.name("globalAccess")
    booleanAdapter.toJson(writer, value_.globalAccess)
    writer.name("privacyPromptRequired")
    nullableBooleanAdapter.toJson(writer, value_.privacyPromptRequired)
    writer.endObject()
  }

  /**
   * 35 is the exact output length: 21 + 13 + 1.
   */
  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ServiceEntity").append(')') }
}
