/*
 * Converts CtaSetListDto to and from a JSON object with the single key ctas. Reading skips every
 * other key and leaves ctas null when it is absent. Writing always emits the ctas key, and each
 * element is handled by the list adapter obtained from Moshi.
 */
package com.dortano.backend.browse.dto.tileoverlay

import app.browse.tileoverlay.CtaSetDto
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

internal class CtaSetListDtoJsonAdapter(moshi: Moshi) : JsonAdapter<CtaSetListDto?>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ctas")
    /**
     * The parameterized List type makes Moshi supply a list adapter that converts each element
     * with the CtaSetDto adapter it resolves.
     */
    private val ctasAdapter: JsonAdapter<List<CtaSetDto>?> =
        moshi.adapter<List<CtaSetDto>?>(
          Types.newParameterizedType(List::class.java, CtaSetDto::class.java),
          emptySet(),
          "ctas",
        )
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): CtaSetListDto {
        var ctas: List<CtaSetDto>? = null

      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(this.options)) {
          // If ctas appears more than once, the last value overwrites the earlier ones.
          0 -> ctas = ctasAdapter.fromJson(reader)
          -1 -> {
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      return CtaSetListDto(ctas = ctas)
}
    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: CtaSetListDto?) {
        // A null input is rejected here, so callers that need to write null must wrap this adapter
        // with nullSafe.
        if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ctas")
    ctasAdapter.toJson(writer, value_.ctas)
    writer.endObject()
    }
    override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("CtaSetListDto").append(')')
    }
}
