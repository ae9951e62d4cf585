/*
 * Converts SignInLink to and from a JSON object with keys id, rel and href, where rel is an array
 * of strings and the other two are strings. fromJson matches each key against a fixed name table
 * and stores the value in a local variable, so absent keys stay null and unknown ones are skipped.
 * toJson writes all three keys in that order.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SignInLinkJsonAdapter(moshi: Moshi) : JsonAdapter<SignInLink>() {
  /**
   * selectName returns the position of a name in this table, 0 for id, 1 for rel and 2 for href,
   * and fromJson switches on that index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "rel", "href")

  /**
   * Serves both id and href; the last argument only labels lookup errors.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "id")

  private val listOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "rel")

  override fun fromJson(reader: JsonReader): SignInLink {
    var id: String? = null
    var rel: List<String>? = null
    var href: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader)
        1 -> rel = listOfStringAdapter.fromJson(reader)
        2 -> href = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SignInLink(
        id = id,
        rel = rel,
        href = href
    )
  }

  override fun toJson(writer: JsonWriter, value_: SignInLink?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("rel")
    listOfStringAdapter.toJson(writer, value_.rel)
    writer.name("href")
    stringAdapter.toJson(writer, value_.href)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SignInLink").append(')') }
}
