/*
 * Converts UpNextCardMetadata to and from JSON with Moshi, handing each field to a delegate
 * adapter built once from the Moshi instance. Reading collects the thirteen keys into locals and
 * records in a bitmask which of ctas, fanCriticRatings and images were present. It then calls
 * either the primary constructor or Kotlin's defaults constructor, which is found by reflection
 * and cached. Writing emits the same thirteen keys in a fixed order, so keys such as ageRatings,
 * secondaryTitle and seasonCount survive a round trip even though the properties are named
 * ratings, subtitle and seasons.
 */
package com.dortano.feature.chromecast.entity

import json.JsonUtil
import com.galratec.core.unique.AgeRating
import com.galratec.core.unique.Badging
import com.galratec.core.unique.CtaBucket
import com.galratec.core.unique.FanCriticRating
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "UNCHECKED_CAST", "ComplexMethod", "UNUSED_ANONYMOUS_PARAMETER",
    "CanBeVal", "ClassName", "ObjectPropertyName", "PropertyName", "UnusedPrivateMember",
    "UtilityClassWithPublicConstructor", "VariableNaming", "LongMethod", "LongParameterList")
public class UpNextCardMetadataJsonAdapter(moshi: Moshi) :
  JsonAdapter<UpNextCardMetadata>() {
  /**
   * The index of each name here is what selectName returns, so this order must match the branches
   * of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ageRatings", "badging",
      "bingeTitle", "countdown", "ctas", "fanCriticRatings", "genre", "images", "secondaryTitle",
      "title", "type", "duration", "seasonCount")

  private val ratingsAdapter: JsonAdapter<AgeRating?> =
      moshi.adapter(AgeRating::class.java, emptySet(), "ratings")

  private val badgingAdapter: JsonAdapter<Badging?> =
      moshi.adapter(Badging::class.java, emptySet(), "badging")

  /**
   * Shared by bingeTitle, genre, secondaryTitle, title and type for both reading and writing;
   * longAdapter is likewise shared by countdown and duration.
   */
  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "bingeTitle")

  private val longAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "countdown")

  private val ctasAdapter: JsonAdapter<List<CtaBucket>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CtaBucket::class.java), emptySet(),
      "ctas")

  private val fanCriticRatingsAdapter: JsonAdapter<List<FanCriticRating>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FanCriticRating::class.java),
      emptySet(), "fanCriticRatings")

  private val imagesAdapter: JsonAdapter<UpNextCardMetadata.Images?> =
      moshi.adapter(UpNextCardMetadata.Images::class.java, emptySet(), "images")

  private val seasonCountAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "seasons")

  @Volatile
  private var cachedConstructor: Constructor<UpNextCardMetadata>? = null

  override fun fromJson(reader: JsonReader): UpNextCardMetadata {
    reader.beginObject()
    // Starts with every bit set; a cleared bit n means constructor parameter n was read from JSON,
    // and only bits 4 (ctas), 5 (fanCriticRatings) and 7 (images) are ever cleared.
    var mask0 = -1
    var ratings: AgeRating? = null
    var badging: Badging? = null
    var bingeTitle: String? = null
    var countdown: Long? = null
    var ctas: List<CtaBucket>? = null
    var fanCriticRatings: List<FanCriticRating>? = null
    var genre: String? = null
    var images: UpNextCardMetadata.Images? = null
    var secondaryTitle: String? = null
    var title: String? = null
    var type: String? = null
    var duration: Long? = null
    var seasonCount: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // A key not in options is dropped together with its whole value, so unknown fields do
          // not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          ratings = ratingsAdapter.fromJson(reader)
        }
        1 -> {
          badging = badgingAdapter.fromJson(reader)
        }
        2 -> {
          bingeTitle = stringAdapter.fromJson(reader)
        }
        3 -> {
          countdown = longAdapter.fromJson(reader)
        }
        4 -> {
          ctas = ctasAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          fanCriticRatings = fanCriticRatingsAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          genre = stringAdapter.fromJson(reader)
        }
        7 -> {
          // An explicit JSON null for images fails parsing here, while a missing images key leaves
          // the local null and its bit set, so the default applies.
          images = imagesAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("images",
              "images", reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          secondaryTitle = stringAdapter.fromJson(reader)
        }
        9 -> {
          title = stringAdapter.fromJson(reader)
        }
        10 -> {
          type = stringAdapter.fromJson(reader)
        }
        11 -> {
          duration = longAdapter.fromJson(reader)
        }
        12 -> {
          seasonCount = seasonCountAdapter.fromJson(reader)
        }
      }
    }
    reader.endObject()
    // 0xFFFFFF4F is -1 with bits 0x10, 0x20 and 0x80 cleared, so it matches only when ctas,
    // fanCriticRatings and images all appeared; with fanCriticRatings missing, for example, the
    // mask is 0xFFFFFF6F and the reflective path runs.
    return if (mask0 == 0xFFFFFF4F.toInt()) {
      // All properties with defaults were present, so the primary constructor can be used
      UpNextCardMetadata(
        ratings = ratings,
        badging = badging,
        bingeTitle = bingeTitle,
        countdown = countdown,
        ctas = ctas,
        fanCriticRatings = fanCriticRatings,
        genre = genre,
        images = images as UpNextCardMetadata.Images,
        subtitle = secondaryTitle,
        title = title,
        type = type,
        duration = duration,
        seasons = seasonCount
      )
    } else {
      // The lookup signature is the thirteen property types followed by an int mask and the marker
      // type; in the call below, set mask bits make the constructor use the declared defaults, and
      // null fills the marker slot.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<UpNextCardMetadata> = this.cachedConstructor
          ?: UpNextCardMetadata::class.java.getDeclaredConstructor(AgeRating::class.java,
          Badging::class.java, String::class.java, Long::class.javaObjectType, List::class.java,
          List::class.java, String::class.java, UpNextCardMetadata.Images::class.java,
          String::class.java, String::class.java, String::class.java, Long::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.cachedConstructor = it
      }
      localConstructor.newInstance(
          ratings,
          badging,
          bingeTitle,
          countdown,
          ctas,
          fanCriticRatings,
          genre,
          images,
          secondaryTitle,
          title,
          type,
          duration,
          seasonCount,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: UpNextCardMetadata?) {
    // Null input is rejected rather than written as JSON null; callers must wrap the adapter with
    // nullSafe() for that.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written even when its value is null; whether such keys appear in the output
    // depends on the writer's serializeNulls setting.
    writer.name("ageRatings")
    ratingsAdapter.toJson(writer, value_.ratings)
    writer.name("badging")
    badgingAdapter.toJson(writer, value_.badging)
    writer.name("bingeTitle")
    stringAdapter.toJson(writer, value_.bingeTitle)
    writer.name("countdown")
    longAdapter.toJson(writer, value_.countdown)
    writer.name("ctas")
    ctasAdapter.toJson(writer, value_.ctas)
    writer.name("fanCriticRatings")
    fanCriticRatingsAdapter.toJson(writer, value_.fanCriticRatings)
    writer.name("genre")
    stringAdapter.toJson(writer, value_.genre)
    writer.name("images")
    imagesAdapter.toJson(writer, value_.images)
    writer.name("secondaryTitle")
    stringAdapter.toJson(writer, value_.subtitle)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("duration")
    longAdapter.toJson(writer, value_.duration)
    writer.name("seasonCount")
    seasonCountAdapter.toJson(writer, value_.seasons)
    writer.endObject()
  }

  /**
   * The capacity 40 is the exact length of "GeneratedJsonAdapter(UpNextCardMetadata)": 21 + 18 + 1
   * characters.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("UpNextCardMetadata").append(')')
    }
}
