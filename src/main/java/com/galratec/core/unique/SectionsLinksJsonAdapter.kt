/*
 * Reads and writes SectionsLinks as a JSON object with three optional links, all handled by one
 * HypermediaLink delegate. fromJson matches names through a three-entry options table and skips
 * unknown names. It builds the value after the object closes, so a missing or null link simply
 * stays null. toJson always writes all three names in table order.
 */
package com.galratec.core.unique

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class SectionsLinksJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SectionsLinks>() {
  private val options: JsonReader.Options = JsonReader.Options.of("personalised", "nonPersonalised",
      "refresh")

  /**
   * One nullable adapter serves all three properties because they share a type; the "personalised"
   * argument only labels the lookup.
   */
  private val hypermediaLinkAdapter: JsonAdapter<HypermediaLink?> =
      moshi.adapter(HypermediaLink::class.java, emptySet(), "personalised")

  override fun fromJson(reader: JsonReader): SectionsLinks {
    var personalised: HypermediaLink? = null
    var nonPersonalised: HypermediaLink? = null
    var refresh: HypermediaLink? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> personalised = hypermediaLinkAdapter.fromJson(reader)
        1 -> nonPersonalised = hypermediaLinkAdapter.fromJson(reader)
        2 -> refresh = hypermediaLinkAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SectionsLinks(
        personalised = personalised,
        nonPersonalised = nonPersonalised,
        refresh = refresh
    )
  }

  /**
   * Throws on a null SectionsLinks; wrap the adapter with nullSafe to write a JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: SectionsLinks?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("personalised")
    hypermediaLinkAdapter.toJson(writer, value_.personalised)
    writer.name("nonPersonalised")
    hypermediaLinkAdapter.toJson(writer, value_.nonPersonalised)
    writer.name("refresh")
    hypermediaLinkAdapter.toJson(writer, value_.refresh)
    writer.endObject()
  }

  /**
   * 35 is the exact length of the text built here: 21 for the prefix, 13 for the class name and 1
   * for the parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SectionsLinks").append(')') }
}
