/*
 * Converts CtaSetDto to and from a JSON object with the keys selected, code and parentBehaviour.
 * fromJson gathers each known key into a local, skips any other key, and builds the DTO only after
 * the object closes, failing if code is absent or null. toJson writes all three keys in that fixed
 * order. Both nullable Boolean fields share one adapter.
 */
package com.dortano.backend.browse.dto.tileoverlay

import app.browse.tileoverlay.CtaSetDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

internal class CtaSetDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CtaSetDto?>() {
    /**
     * The index of each name here is what selectName returns, so this order must stay in step with
     * the 0, 1 and 2 branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("selected", "code", "parentBehaviour")
    private val selectedAdapter: JsonAdapter<Boolean?> =
        moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "selected")
    private val codeAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "code")
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): CtaSetDto {
        var selected: Boolean? = null
        var code: String? = null
        var parentBehaviour: Boolean? = null

      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(this.options)) {
          0 -> selected = selectedAdapter.fromJson(reader)
          // An explicit JSON null for code fails here at once, while a missing code key is caught
          // only after the loop.
          1 -> code = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
          2 -> parentBehaviour = selectedAdapter.fromJson(reader)
          -1 -> {
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // When selected or parentBehaviour is absent, it stays null. If a key repeats, its last
      // value wins.
      return CtaSetDto(
          selected = selected,
          code = code ?: throw Util.missingProperty("code", "code", reader),
          parentBehaviour = parentBehaviour,
      )
}
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: CtaSetDto?) {
        if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("selected")
    selectedAdapter.toJson(writer, value_.selected)
    writer.name("code")
    codeAdapter.toJson(writer, value_.code)
    writer.name("parentBehaviour")
    selectedAdapter.toJson(writer, value_.parentBehaviour)
    writer.endObject()
    }
    override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("CtaSetDto").append(')')
    }
}
