/*
 * Reads and writes FreeEpisodes as a JSON object with one key, "data", holding a list of
 * EpisodeDto. Both directions pass the list to an adapter looked up from Moshi at construction,
 * and other keys are skipped when reading.
 */
package com.dortano.backend.atom.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SeriesRelationshipsDto_FreeEpisodesJsonAdapter(moshi: Moshi) :
    JsonAdapter<SeriesRelationshipsDto.FreeEpisodes>() {

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    override fun fromJson(reader: JsonReader): SeriesRelationshipsDto.FreeEpisodes? {
        // Remains null when "data" is absent, and a repeated "data" key overwrites it, so the last
        // one wins.
        var data: List<EpisodeDto>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> data = dataAdapter.fromJson(reader)
                else -> {
                    // selectName does not consume an unmatched name, so the name and then its
                    // value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SeriesRelationshipsDto.FreeEpisodes(data,)
    }

    override fun toJson(writer: JsonWriter, value_: SeriesRelationshipsDto.FreeEpisodes?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(SeriesRelationshipsDto.FreeEpisodes)"

    private val dataAdapter: JsonAdapter<List<EpisodeDto>> = moshi.adapter(Types.newParameterizedType(List::class.java, EpisodeDto::class.java), emptySet(), "data")
}
