/*
 * Reads and writes CookieManagement, which has two strings, "appId" and "cdnLocation", and a
 * "groups" object parsed as a Map<String, String>. Each key found clears its mask bit. When all
 * three are present the plain constructor is used, and otherwise a cached reflective defaults
 * constructor fills in the absent fields. Writing always emits all three keys in a fixed order.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.CookieManagement
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Configurations_CookieManagementJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CookieManagement>() {
  /**
   * Indexes 0, 1 and 2 map to appId, cdnLocation and groups, which are also mask bits 0, 1 and 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appId", "cdnLocation", "groups")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "appId")

  /**
   * Built from a parameterized Map type so that Moshi supplies a map adapter with String keys and
   * values.
   */
  private val groupsAdapter: JsonAdapter<Map<String, String>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "groups")

  @Volatile
  private var constructorRef: Constructor<CookieManagement>? = null

  public override fun fromJson(reader: JsonReader): CookieManagement {
    var appId: String? = null
    var cdnLocation: String? = null
    var groups: Map<String, String>? = null
    // Starts as -1 so that every field defaults unless its key is read.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when(reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId", "appId",
              reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          cdnLocation = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cdnLocation",
              "cdnLocation", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          // A null groups value throws; an empty JSON object is accepted and gives an empty map.
          groups = groupsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("groups", "groups",
              reader)
          mask = mask and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 has the low three bits cleared, meaning every field was read.
    if (mask == 0xfffffff8.toInt()) {
      // Non-null value `appId` was initialized with param offset 0
      // Non-null value `cdnLocation` was initialized with param offset 1
      // Non-null value `groups` was initialized with param offset 2
      return CookieManagement(
          appId = appId!!,
          cdnLocation = cdnLocation!!,
          groups = groups!!
      )
    } else {
      // For example, if appId and groups are present but cdnLocation is missing, the mask is
      // 0xfffffffa; bit 1 stays set, so the defaults constructor uses the declared cdnLocation
      // default. The constructor's parameter types must match the class's, with Map standing in
      // for the map.
      val localConstructor: Constructor<CookieManagement> = this.constructorRef ?:
          CookieManagement::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          appId,
          cdnLocation,
          groups,
          mask,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: CookieManagement?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appId")
    stringAdapter.toJson(writer, value.appId)
    writer.name("cdnLocation")
    stringAdapter.toJson(writer, value.cdnLocation)
    writer.name("groups")
    // The map is written as a JSON object by the map adapter.
    groupsAdapter.toJson(writer, value.groups)
    writer.endObject()
  }

  public override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("Configurations.CookieManagement").append(')') }
}
