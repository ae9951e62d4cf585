/*
 * Supplies Moshi with a hand-written conversion for RowElementDto, needed because the JSON value
 * key may hold either a string or an array of carousel objects. Reading starts from a default
 * RowElementDto and replaces one field per recognised key with copy, so absent keys keep their
 * defaults, a repeated key keeps its last value, and unrecognised keys are skipped. Writing emits
 * every key in a fixed order, regardless of which keys were read. Both methods take the delegate
 * adapters they need as extra parameters, which Moshi passes in.
 */
package com.dortano.backend.widget.dto.adapters

import com.dortano.backend.widget.dto.template.ActionClickAnalyticsDto
import com.dortano.backend.widget.dto.template.BehaviourDto
import com.dortano.backend.widget.dto.template.CarouselObject
import com.dortano.backend.widget.dto.template.ImagesCarouselDto
import com.dortano.backend.widget.dto.template.ListWidgetItemDto
import com.dortano.backend.widget.dto.template.RowElementDto
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import jsonutil.JsonUtil
import rowvalue.RowValue

@Suppress("ktlint:standard:max-line-length")
object RowElementDtoAdapter {
    @FromJson
    fun fromJson(
        reader: JsonReader,
        stringAdapter: JsonAdapter<String>,
        actionClickAnalyticsDtoAdapter: JsonAdapter<ActionClickAnalyticsDto>,
        behaviourDtoAdapter: JsonAdapter<BehaviourDto>,
        intAdapter: JsonAdapter<Int>,
        listCarouselObjectsAdapter: JsonAdapter<List<CarouselObject>>,
        listAdapter: JsonAdapter<List<ListWidgetItemDto>>,
        imagesCarouselAdapter: JsonAdapter<List<ImagesCarouselDto>>,
    ): RowElementDto {
        // This no-argument call relies on every RowElementDto field having a default; each
        // recognised key below copies the row with one field replaced.
        var row = RowElementDto()
        reader.beginObject()
        while (reader.hasNext()) {
            // nextName compares plain strings, so key order in the input is free; the JSON key
            // analytics fills actionClickAnalytics and list fills listWidgetItems.
            when (reader.nextName()) {
                "alias" -> row = row.copy(alias = stringAdapter.fromJson(reader))
                "label" -> row = row.copy(label = stringAdapter.fromJson(reader))
                "content" -> row = row.copy(content = stringAdapter.fromJson(reader))
                "action" -> row = row.copy(action = stringAdapter.fromJson(reader))
                "analytics" -> row = row.copy(actionClickAnalytics = actionClickAnalyticsDtoAdapter.fromJson(reader))
                "behaviour" -> row = row.copy(behaviour = behaviourDtoAdapter.fromJson(reader))
                "maxLines" -> row = row.copy(maxLines = intAdapter.fromJson(reader))
                "styleName" -> row = row.copy(styleName = stringAdapter.fromJson(reader))
                "widthType" -> row = row.copy(widthType = stringAdapter.fromJson(reader))
                "colour" -> row = row.copy(colour = stringAdapter.fromJson(reader))
                "list" -> row = row.copy(listWidgetItems = listAdapter.fromJson(reader))
                "value" -> {
                    // `value` is either a plain string or an array of carousel objects
                    val v =
                        when (reader.peek()) {
                            // A string token becomes TextValue; the empty-string fallback applies
                            // only if the string adapter returns null.
                            JsonReader.Token.STRING -> {
                                val s = stringAdapter.fromJson(reader) ?: ""
                                RowValue.TextValue(s)
                            }
                            // An array becomes ListValue; a null result from the list adapter is
                            // rejected with unexpectedNull rather than stored.
                            JsonReader.Token.BEGIN_ARRAY -> {
                                val list =
                                    listCarouselObjectsAdapter.fromJson(reader)
                                        ?: throw JsonUtil.unexpectedNull("value", "value", reader)
                                RowValue.ListValue(list)
                            }
                            else -> {
                                // Any other token, such as a JSON null, a number or an object, is
                                // consumed and the row's value is set to null, so input like
                                // "value": 5 is accepted and dropped.
                                reader.skipValue()
                                null
                            }
                        }
                    row = row.copy(value = v)
                }
                "type" -> row = row.copy(type = stringAdapter.fromJson(reader))
                "imagesCarousel" -> row = row.copy(imagesCarousel = imagesCarouselAdapter.fromJson(reader))
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return row
    }

    @ToJson
    @Suppress("ktlint:standard:max-line-length")
    fun toJson(
        writer: JsonWriter,
        value: RowElementDto?,
        stringAdapter: JsonAdapter<String>,
        actionClickAnalyticsDtoAdapter: JsonAdapter<ActionClickAnalyticsDto>,
        behaviourDtoAdapter: JsonAdapter<BehaviourDto>,
        intAdapter: JsonAdapter<Int>,
        listCarouselObjectsAdapter: JsonAdapter<List<CarouselObject>>,
        listAdapter: JsonAdapter<List<ListWidgetItemDto>>,
        imagesCarouselAdapter: JsonAdapter<List<ImagesCarouselDto>>,
    ) {
        // Writing a null row is refused; the message points callers to the nullSafe wrapper for
        // nullable output.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on each call, in a fixed order starting with type; the order does
        // not matter on read-back, because fromJson matches keys by name.
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("alias")
        stringAdapter.toJson(writer, value.alias)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("action")
        stringAdapter.toJson(writer, value.action)
        writer.name("analytics")
        actionClickAnalyticsDtoAdapter.toJson(writer, value.actionClickAnalytics)
        writer.name("behaviour")
        behaviourDtoAdapter.toJson(writer, value.behaviour)
        writer.name("maxLines")
        intAdapter.toJson(writer, value.maxLines)
        writer.name("styleName")
        stringAdapter.toJson(writer, value.styleName)
        writer.name("widthType")
        stringAdapter.toJson(writer, value.widthType)
        // Serialize `value` discriminated by concrete type at runtime
        writer.name("value")
        // The when covers TextValue, ListValue and null, writing a string, an array or a JSON null
        // respectively, which is the same shape fromJson accepts back.
        when (val v = value.value) {
            is RowValue.TextValue -> stringAdapter.toJson(writer, v.text)
            is RowValue.ListValue -> listCarouselObjectsAdapter.toJson(writer, v.list)
            null -> writer.nullValue()
        }
        writer.name("colour")
        stringAdapter.toJson(writer, value.colour)
        writer.name("list")
        listAdapter.toJson(writer, value.listWidgetItems)
        writer.name("imagesCarousel")
        imagesCarouselAdapter.toJson(writer, value.imagesCarousel)
        writer.endObject()
    }
}
