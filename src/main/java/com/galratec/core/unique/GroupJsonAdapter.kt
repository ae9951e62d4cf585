/*
 * Converts a Group to and from a JSON object with twelve keys. Each property type gets its own
 * adapter from Moshi at construction, except the five nullable strings, which share one. fromJson
 * collects values into local nullable variables while scanning keys in any order, then requires id
 * and type before it builds the Group. toJson writes all twelve keys in declaration order.
 */
package com.galratec.core.unique

import model.ContentType
import model.Hero
import model.Rail

import json.JsonUtil

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class GroupJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Group>() {
  /**
   * Positions in this list are the indices matched in fromJson's when, running from "id" at 0 to
   * "links" at 11, so inserting a key means renumbering the branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type", "title", "slug",
      "hero", "sectionNavigation", "segmentId", "segmentName", "renderHint", "rails", "pinned",
      "links")

  /**
   * This adapter is kept apart from stringAdapter because its type is a non-null String, used for
   * the required id. The last argument names the property for Moshi's error messages.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val typeAdapter: JsonAdapter<ContentType> = moshi.adapter(ContentType::class.java,
      emptySet(), "type")

  /**
   * This adapter is shared by title, slug, sectionNavigation, segmentId and segmentName, even
   * though it is labelled "title".
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val heroAdapter: JsonAdapter<Hero?> = moshi.adapter(Hero::class.java, emptySet(), "hero")

  private val renderHintAdapter: JsonAdapter<RenderHint?> = moshi.adapter(RenderHint::class.java,
      emptySet(), "renderHint")

  private val railsAdapter: JsonAdapter<List<Rail>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Rail::class.java), emptySet(),
      "rails")

  /**
   * javaObjectType requests the boxed Boolean, which fits the nullable pinned property rather than
   * the primitive boolean.
   */
  private val pinnedAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "pinned")

  private val linksAdapter: JsonAdapter<SectionsLinks?> = moshi.adapter(SectionsLinks::class.java,
      emptySet(), "links")

  public override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Group").append(')') }

  public override fun fromJson(reader: JsonReader): Group {
    var id: String? = null
    var type: ContentType? = null
    var title: String? = null
    var slug: String? = null
    var hero: Hero? = null
    var sectionNavigation: String? = null
    var segmentId: String? = null
    var segmentName: String? = null
    var renderHint: RenderHint? = null
    var rails: List<Rail>? = null
    var pinned: Boolean? = null
    var links: SectionsLinks? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key that is present with a JSON null is rejected at once through
        // JsonUtil.unexpectedNull, which is separate from the case of a key that never appears.
        0 -> id = idAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("id", "id", reader)
        1 -> type = typeAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("type", "type", reader)
        // When a key repeats, the later value overwrites the earlier one.
        2 -> title = stringAdapter.fromJson(reader)
        3 -> slug = stringAdapter.fromJson(reader)
        4 -> hero = heroAdapter.fromJson(reader)
        5 -> sectionNavigation = stringAdapter.fromJson(reader)
        6 -> segmentId = stringAdapter.fromJson(reader)
        7 -> segmentName = stringAdapter.fromJson(reader)
        8 -> renderHint = renderHintAdapter.fromJson(reader)
        9 -> rails = railsAdapter.fromJson(reader)
        10 -> pinned = pinnedAdapter.fromJson(reader)
        11 -> links = linksAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required keys are checked only after endObject, and in argument order, so {"id":"a"} is read
    // fully and then fails on the missing type.
    return Group(
        id = id ?: throw JsonUtil.missingProperty("id", "id", reader),
        type = type ?: throw JsonUtil.missingProperty("type", "type", reader),
        title = title,
        slug = slug,
        hero = hero,
        sectionNavigation = sectionNavigation,
        segmentId = segmentId,
        segmentName = segmentName,
        renderHint = renderHint,
        rails = rails,
        pinned = pinned,
        links = links
    )
  }

  /**
   * The name of every key is written before its value, whether or not that value is null. How a
   * null gets emitted is left to the adapter and the writer.
   */
  public override fun toJson(writer: JsonWriter, value_: Group?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("slug")
    stringAdapter.toJson(writer, value_.slug)
    writer.name("hero")
    heroAdapter.toJson(writer, value_.hero)
    writer.name("sectionNavigation")
    stringAdapter.toJson(writer, value_.sectionNavigation)
    writer.name("segmentId")
    stringAdapter.toJson(writer, value_.segmentId)
    writer.name("segmentName")
    stringAdapter.toJson(writer, value_.segmentName)
    writer.name("renderHint")
    renderHintAdapter.toJson(writer, value_.renderHint)
    writer.name("rails")
    railsAdapter.toJson(writer, value_.rails)
    writer.name("pinned")
    pinnedAdapter.toJson(writer, value_.pinned)
    writer.name("links")
    linksAdapter.toJson(writer, value_.links)
    writer.endObject()
  }
}
