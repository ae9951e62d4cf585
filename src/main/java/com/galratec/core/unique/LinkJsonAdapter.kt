/*
 * Converts Link objects to and from JSON with Moshi. fromJson walks the keys, matches each one by
 * index against options, sends its value to a matching adapter built in the constructor and skips
 * unknown keys. At the end id and type must be set, while the other six properties may be null or
 * absent. toJson writes all eight keys in the options order.
 */
package com.galratec.core.unique

import model.ContentType
import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LinkJsonAdapter(moshi: Moshi) : JsonAdapter<Link>() {
  /**
   * selectName returns positions in this list, and those positions are the numbers used by the
   * when branches in fromJson, so the two must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "slug", "image",
      "imageTemplate", "sectionNavigation", "renderHint")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val typeAdapter: JsonAdapter<ContentType> = moshi.adapter(ContentType::class.java,
      emptySet(), "type")

  /**
   * title, slug and sectionNavigation share this nullable adapter, and only id uses the non-null
   * stringAdapter.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val imageAdapter: JsonAdapter<Image?> = moshi.adapter(Image::class.java, emptySet(),
      "image")

  private val imageTemplateAdapter: JsonAdapter<ImageTemplate?> =
      moshi.adapter(ImageTemplate::class.java, emptySet(), "imageTemplate")

  private val renderHintAdapter: JsonAdapter<RenderHint?> = moshi.adapter(RenderHint::class.java,
      emptySet(), "renderHint")

  /**
   * The capacity of 26 is exactly the length of the result: 21 characters for the prefix and open
   * bracket, 4 for Link and 1 for the closing bracket.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Link").append(')') }

  override fun fromJson(reader: JsonReader): Link {
    // Every local starts as null, so an id or type still null after the loop shows that its key
    // was absent.
    var id: String? = null
    var type: ContentType? = null
    var title: String? = null
    var slug: String? = null
    var image: Image? = null
    var imageTemplate: ImageTemplate? = null
    var sectionNavigation: String? = null
    var renderHint: RenderHint? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for id or type throws unexpectedNull at once, while a missing key
        // is reported as missingProperty when the object is built.
        0 -> id = stringAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id",
            reader)
        1 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type",
            reader)
        2 -> title = nullableStringAdapter.fromJson(reader)
        3 -> slug = nullableStringAdapter.fromJson(reader)
        4 -> image = imageAdapter.fromJson(reader)
        5 -> imageTemplate = imageTemplateAdapter.fromJson(reader)
        6 -> sectionNavigation = nullableStringAdapter.fromJson(reader)
        7 -> renderHint = renderHintAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value of the unmatched key, nested content included, so
          // the next loop pass reads the following name.
          reader.skipValue()
        }
      }
    }
    // The object is closed before construction, so the reader sits after it even when a required
    // key then turns out to be missing.
    reader.endObject()
    // For example, an object with only id and type yields a Link whose other six properties are
    // null.
    return Link(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        title = title,
        slug = slug,
        image = image,
        imageTemplate = imageTemplate,
        sectionNavigation = sectionNavigation,
        renderHint = renderHint
    )
  }

  override fun toJson(writer: JsonWriter, value_: Link?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written under its key even when it is null; the writer's serializeNulls
    // setting decides whether those null entries appear in the output.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("slug")
    nullableStringAdapter.toJson(writer, value_.slug)
    writer.name("image")
    imageAdapter.toJson(writer, value_.image)
    writer.name("imageTemplate")
    imageTemplateAdapter.toJson(writer, value_.imageTemplate)
    writer.name("sectionNavigation")
    nullableStringAdapter.toJson(writer, value_.sectionNavigation)
    writer.name("renderHint")
    renderHintAdapter.toJson(writer, value_.renderHint)
    writer.endObject()
  }
}
