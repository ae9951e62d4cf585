/*
 * Converts JSON objects to and from Configurations.Player, whose seven keys hold nested objects,
 * two integers and a list of strings. Nested values are read and written by adapters that are
 * obtained from moshi in the constructor. fromJson tracks the keys it has seen in a seven-bit
 * mask. When all seven keys are present it calls the Kotlin constructor directly; otherwise a
 * cached reflective defaults constructor receives the mask, so absent properties take their
 * declared defaults. toJson writes every key in the same order as options.
 */
package com.dortano.appsettings.configurations

import json.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

public class Configurations_PlayerJsonAdapter(moshi: Moshi) :
    JsonAdapter<Configurations.Player>() {
  /**
   * The position of a name in this list is the number selectName returns, and the fromJson branch
   * with that number must read the matching key and clear bit (1 shl index).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("adDisclaimer", "binge", "skipIntroHideDelay",
      "liveTorviVik", "dynamicContentRatingHideDelay", "supportPortraitPlayback",
      "contentRatingBehaviour")

  private val adDisclaimerAdapter: JsonAdapter<Configurations.Player.AdDisclaimer> =
      moshi.adapter(Configurations.Player.AdDisclaimer::class.java, emptySet(), "adDisclaimer")

  private val bingeAdapter: JsonAdapter<Configurations.Player.Binge> =
      moshi.adapter(Configurations.Player.Binge::class.java, emptySet(), "binge")

  /**
   * Shared by skipIntroHideDelay and dynamicContentRatingHideDelay, which both hold Int values.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "skipIntroHideDelay")

  private val liveTorviVikAdapter: JsonAdapter<Configurations.Player.LiveTorviVik> =
      moshi.adapter(Configurations.Player.LiveTorviVik::class.java, emptySet(), "liveTorviVik")

  /**
   * Types.newParameterizedType builds the List<String> type, so the element type survives erasure
   * and moshi can choose a list-of-strings adapter.
   */
  private val stringListAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "supportPortraitPlayback")

  private val contentRatingBehaviourAdapter:
      JsonAdapter<Configurations.Player.ContentRatingBehaviour> =
      moshi.adapter(Configurations.Player.ContentRatingBehaviour::class.java, emptySet(),
      "contentRatingBehaviour")

  @Volatile
  private var constructorRef: Constructor<Configurations.Player>? = null

  override fun fromJson(reader: JsonReader): Configurations.Player? {
    var adDisclaimer: Configurations.Player.AdDisclaimer? = null
    var binge: Configurations.Player.Binge? = null
    // 0 only fills the primitive Int slot when the key is absent; the set mask bit makes the
    // defaults constructor ignore it.
    var skipIntroHideDelay: Int? = 0
    var liveTorviVik: Configurations.Player.LiveTorviVik? = null
    var dynamicContentRatingHideDelay: Int? = 0
    var supportPortraitPlayback: List<String>? = null
    var contentRatingBehaviour: Configurations.Player.ContentRatingBehaviour? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Every branch throws via JsonUtil.unexpectedNull when its key is present with JSON
          // null, so a value whose bit is cleared is never null.
          adDisclaimer = adDisclaimerAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("adDisclaimer", "adDisclaimer", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          binge = bingeAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("binge", "binge", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          skipIntroHideDelay = intAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("skipIntroHideDelay", "skipIntroHideDelay", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          liveTorviVik = liveTorviVikAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("liveTorviVik", "liveTorviVik", reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          dynamicContentRatingHideDelay = intAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("dynamicContentRatingHideDelay", "dynamicContentRatingHideDelay",
              reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          supportPortraitPlayback = stringListAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("supportPortraitPlayback", "supportPortraitPlayback", reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          contentRatingBehaviour = contentRatingBehaviourAdapter.fromJson(reader) ?: throw
              JsonUtil.unexpectedNull("contentRatingBehaviour", "contentRatingBehaviour", reader)
          mask0 = mask0 and 0x00000040.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 is -1 with the low seven bits cleared. For example, an object that lacks only
    // contentRatingBehaviour leaves bit 6 set, gives mask 0xffffffbf, and falls through to the
    // reflective path.
    if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      return Configurations.Player(
          adDisclaimer = adDisclaimer as Configurations.Player.AdDisclaimer,
          binge = binge as Configurations.Player.Binge,
          skipIntroHideDelay = skipIntroHideDelay!!,
          liveTorviVik = liveTorviVik as Configurations.Player.LiveTorviVik,
          dynamicContentRatingHideDelay = dynamicContentRatingHideDelay!!,
          supportPortraitPlayback = supportPortraitPlayback as List<String>,
          contentRatingBehaviour = contentRatingBehaviour as Configurations.Player.ContentRatingBehaviour
      )
    }
    // The parameter types must match the defaults constructor exactly: the seven property types in
    // declaration order, then an Int mask, then the marker class. List is given raw because the
    // JVM signature is erased.
    val localConstructor: Constructor<Configurations.Player> = this.constructorRef ?:
        Configurations.Player::class.java.getDeclaredConstructor(Configurations.Player.AdDisclaimer::class.java,
            Configurations.Player.Binge::class.java, Int::class.javaPrimitiveType,
            Configurations.Player.LiveTorviVik::class.java, Int::class.javaPrimitiveType,
            List::class.java, Configurations.Player.ContentRatingBehaviour::class.java,
            Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    // The trailing null fills the marker parameter. Absent references arrive as null and absent
    // primitives as 0, and the constructor replaces each one with its default wherever its mask
    // bit is set.
    return localConstructor.newInstance(
        adDisclaimer,
        binge,
        skipIntroHideDelay,
        liveTorviVik,
        dynamicContentRatingHideDelay,
        supportPortraitPlayback,
        contentRatingBehaviour,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: Configurations.Player?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("adDisclaimer")
    adDisclaimerAdapter.toJson(writer, value_.adDisclaimer)
    writer.name("binge")
    bingeAdapter.toJson(writer, value_.binge)
    writer.name("skipIntroHideDelay")
    intAdapter.toJson(writer, value_.skipIntroHideDelay)
    writer.name("liveTorviVik")
    liveTorviVikAdapter.toJson(writer, value_.liveTorviVik)
    writer.name("dynamicContentRatingHideDelay")
    intAdapter.toJson(writer, value_.dynamicContentRatingHideDelay)
    writer.name("supportPortraitPlayback")
    stringListAdapter.toJson(writer, value_.supportPortraitPlayback)
    writer.name("contentRatingBehaviour")
    contentRatingBehaviourAdapter.toJson(writer, value_.contentRatingBehaviour)
    writer.endObject()
  }

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("Configurations.Player").append(')') }
}
