/*
 * Converts between JSON objects and SignUpEntityProperty in both directions using Moshi. fromJson
 * reads each key once, hands its value to a child adapter built in the constructor, and records in
 * a bitmask which of seven defaulted parameters actually appeared. If all seven appeared it calls
 * the primary constructor. Otherwise it calls a defaults constructor, found by reflection, and
 * passes the mask so that constructor knows which arguments to replace with defaults. toJson
 * writes all thirteen keys in a fixed order through the same child adapters, and the only mutable
 * state is the cached constructor.
 */
package com.dortano.backend.auth.signup.dto

import moshiutil.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor

public class SignUpEntityPropertyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SignUpEntityProperty>() {
  /**
   * selectName returns a key's position in this list, so the indexes in fromJson's when branches
   * must follow this exact order; inserting or reordering a name without renumbering those
   * branches routes values into the wrong fields.
   */
  private val options: Options = Options.of("actionsubmit", "actiontitle", "businessrules", "label",
      "target", "text", "type", "validation", "targetApi", "eventType", "href", "captchaId",
      "access_token")

  /**
   * One instance serves actionsubmit, actiontitle and label; the trailing name only labels the
   * field in Moshi's error messages.
   */
  private val messageInfoAdapter: JsonAdapter<SignUpEntityProperty.MessageInfo?> =
      moshi.adapter(SignUpEntityProperty.MessageInfo::class.java, emptySet(), "actionsubmit")

  private val businessRulesAdapter: JsonAdapter<List<String?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "businessrules")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "target")

  private val textListAdapter: JsonAdapter<List<SignUpEntityProperty.Text?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SignUpEntityProperty.Text::class.java), emptySet(), "text")

  private val validationListAdapter: JsonAdapter<List<SignUpEntityProperty.SignUpEntityPropertyValidation?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      SignUpEntityProperty.SignUpEntityPropertyValidation::class.java), emptySet(), "validation")

  @Volatile
  private var constructorRef: Constructor<SignUpEntityProperty>? = null

  override fun toString(): String = "GeneratedJsonAdapter(" + "SignUpEntityProperty" + ")"

  override fun fromJson(reader: JsonReader): SignUpEntityProperty {
    var actionsubmit: SignUpEntityProperty.MessageInfo? = null
    var actiontitle: SignUpEntityProperty.MessageInfo? = null
    var businessrules: List<String?>? = null
    var label: SignUpEntityProperty.MessageInfo? = null
    var target: String? = null
    var text: List<SignUpEntityProperty.Text?>? = null
    var type: String? = null
    var validation: List<SignUpEntityProperty.SignUpEntityPropertyValidation?>? = null
    var targetApi: String? = null
    var eventType: String? = null
    var href: String? = null
    var captchaId: String? = null
    var access_token: String? = null
    // All 32 bits start set; each branch for a defaulted parameter clears the bit at that
    // parameter's constructor position, so a bit still set later means its key never appeared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> actionsubmit = messageInfoAdapter.fromJson(reader)
        1 -> actiontitle = messageInfoAdapter.fromJson(reader)
        2 -> {
          businessrules = businessRulesAdapter.fromJson(reader)
          // Clears bit 2, the position of businessrules; an explicit JSON null still clears it, so
          // null is passed rather than the default.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          label = messageInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> target = stringAdapter.fromJson(reader)
        5 -> {
          text = textListAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> type = stringAdapter.fromJson(reader)
        7 -> {
          validation = validationListAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          targetApi = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> eventType = stringAdapter.fromJson(reader)
        10 -> href = stringAdapter.fromJson(reader)
        11 -> {
          captchaId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          access_token = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The constant has exactly bits 2, 3, 5, 7, 8, 11 and 12 cleared, the seven defaulted
    // positions, so this path runs only when every one of those keys was read; e.g. a body without
    // captchaId leaves bit 11 set, mask0 ends as 0xffffee53 and the reflective path is taken.
    if (mask0 == 0xffffe653.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SignUpEntityProperty(
          actionsubmit,
          actiontitle,
          businessrules,
          label,
          target,
          text,
          type,
          validation,
          targetApi,
          eventType,
          href,
          captchaId,
          access_token
      )
    }
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST", "RedundantSuppression", "DataClassExtractFieldsHeuristic")
    val localConstructor: Constructor<SignUpEntityProperty>? = this.constructorRef
    // The types are the thirteen fields, with generic lists as raw MutableList, then an Int for
    // the mask and the marker type; they must match the constructor's signature exactly or
    // getDeclaredConstructor throws NoSuchMethodException.
    val constructor = localConstructor ?: SignUpEntityProperty::class.java.getDeclaredConstructor(
          SignUpEntityProperty.MessageInfo::class.java, SignUpEntityProperty.MessageInfo::class.java,
              MutableList::class.java, SignUpEntityProperty.MessageInfo::class.java, String::class.java,
              MutableList::class.java, String::class.java, MutableList::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    // mask0 tells the constructor which arguments to ignore in favour of their defaults, and the
    // final null fills the marker parameter.
    return constructor.newInstance(
        actionsubmit,
        actiontitle,
        businessrules,
        label,
        target,
        text,
        type,
        validation,
        targetApi,
        eventType,
        href,
        captchaId,
        access_token,
        mask0,
        null
    )
  }

  /**
   * Every key is written even for null values; with Moshi's default writer a null value drops its
   * name unless serializeNulls is on.
   */
  override fun toJson(writer: JsonWriter, value_: SignUpEntityProperty?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("actionsubmit")
    messageInfoAdapter.toJson(writer, value_.actionsubmit)
    writer.name("actiontitle")
    messageInfoAdapter.toJson(writer, value_.actiontitle)
    writer.name("businessrules")
    businessRulesAdapter.toJson(writer, value_.businessrules)
    writer.name("label")
    messageInfoAdapter.toJson(writer, value_.label)
    writer.name("target")
    stringAdapter.toJson(writer, value_.target)
    writer.name("text")
    textListAdapter.toJson(writer, value_.text)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("validation")
    validationListAdapter.toJson(writer, value_.validation)
    writer.name("targetApi")
    stringAdapter.toJson(writer, value_.targetApi)
    writer.name("eventType")
    stringAdapter.toJson(writer, value_.eventType)
    writer.name("href")
    stringAdapter.toJson(writer, value_.href)
    writer.name("captchaId")
    stringAdapter.toJson(writer, value_.captchaId)
    writer.name("access_token")
    // The JSON key access_token maps to the accessToken property, the only key here that differs
    // from its Kotlin name.
    stringAdapter.toJson(writer, value_.accessToken)
    writer.endObject()
  }
}
