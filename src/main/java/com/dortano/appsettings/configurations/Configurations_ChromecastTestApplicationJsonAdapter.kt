/*
 * Converts JSON objects holding the strings "id" and "name" to ChromecastTestApplication values
 * and back, with one String adapter serving both fields. Reading records in a bit mask which
 * fields appeared, so that absent fields can take the class's constructor defaults. The reflective
 * defaults constructor is looked up on first use and then cached. Writing always emits both keys
 * in order.
 */
package com.dortano.appsettings.configurations

import com.dortano.appsettings.configurations.Configurations.ChromecastTestApplication
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Configurations_ChromecastTestApplicationJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChromecastTestApplication>() {
  /**
   * Order matters: selectName returns 0 for "id" and 1 for "name", and mask bit N belongs to the
   * field at index N.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "id",
      "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Volatile so that a constructor cached by one thread is visible to others; two racing threads
   * may each look it up, but both store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ChromecastTestApplication>? = null

  public override fun fromJson(reader: JsonReader): ChromecastTestApplication {
    var id: String? = null
    var name: String? = null
    // Every bit starts set, meaning "use the default"; reading a field clears its bit, so reading
    // only "id" leaves 0xfffffffe.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when(reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A key present with JSON null throws instead of defaulting; if a key repeats, the later
          // value wins.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask = mask and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Both low bits are cleared only when both keys were read, so the plain constructor needs no
    // defaults.
    if (mask == 0xfffffffc.toInt()) {
      // Non-null value `id` was initialized with param offset 0
      // Non-null value `name` was initialized with param offset 1
      return ChromecastTestApplication(
          id = id!!,
          name = name!!
      )
    } else {
      // Kotlin's defaults constructor takes the arguments, the mask and a marker; a set bit makes
      // it ignore the passed null and use the declared default, e.g. mask 0xfffffffe keeps the
      // read id and defaults name.
      val localConstructor: Constructor<ChromecastTestApplication> = this.constructorRef ?:
          ChromecastTestApplication::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          id,
          name,
          mask,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: ChromecastTestApplication?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  /**
   * The capacity 62 is 21 characters for the prefix, 40 for the type name and 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(62) {
      append("GeneratedJsonAdapter(").append("Configurations.ChromecastTestApplication")
          .append(')') }
}
