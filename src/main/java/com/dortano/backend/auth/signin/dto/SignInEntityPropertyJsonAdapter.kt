/*
 * Reads and writes SignInEntityProperty as a JSON object through Moshi. fromJson reads keys into
 * fourteen locals, while result0 tracks as a bit mask which defaulted properties were seen. After
 * endObject it calls the constructor directly when all eight defaulted keys were present.
 * Otherwise it calls the Kotlin defaults constructor, found by reflection and cached in
 * constructorRef. toJson writes all fourteen names in a fixed order. Absent properties without
 * defaults stay null, since none is checked as required.
 */
package com.dortano.backend.auth.signin.dto

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

internal class SignInEntityPropertyJsonAdapter(moshi: Moshi) : JsonAdapter<SignInEntityProperty>() {
    /**
     * selectName returns the position of a key in this list, and the when branches in fromJson
     * depend on it; the order also follows the constructor parameter order, which the bit numbers
     * rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("actionsubmit", "actiontitle",
        "businessrules", "label", "target", "text", "type", "validation", "targetApi",
        "eventType", "href", "captchaId", "access_token", "data")

    /**
     * Shared by actionsubmit, actiontitle and label.
     */
    private val messageInfoAdapter: JsonAdapter<MessageInfo?> =
            moshi.adapter(MessageInfo::class.java, emptySet(), "actionsubmit")

    private val stringListAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "businessrules")

    /**
     * Shared by target, type, targetApi, eventType, href, captchaId and access_token.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "target")

    private val textListAdapter: JsonAdapter<List<Text>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Text::class.java), emptySet(),
        "text")

    private val validationListAdapter: JsonAdapter<List<SignInEntityPropertyValidation>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            SignInEntityPropertyValidation::class.java), emptySet(), "validation")

    private val mapAdapter: JsonAdapter<Map<String, String>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            String::class.java), emptySet(), "data")

    /**
     * Holds the reflective constructor after its first lookup; two threads racing here at worst
     * both look it up and store the same result.
     */
    @Volatile
    private var constructorRef: Constructor<SignInEntityProperty>? = null

    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("SignInEntityProperty").append(')') }

    public override fun fromJson(reader: JsonReader): SignInEntityProperty {
        // Bit i stands for constructor parameter i, and a set bit means the default is used;
        // starting at -1 sets every bit, and each branch for a defaulted property clears its bit
        // once the key is read.
        var result0: Int = -1
        var result1: MessageInfo? = null
        var result2: MessageInfo? = null
        var result3: List<String>? = null
        var result4: MessageInfo? = null
        var result5: String? = null
        var result6: List<Text>? = null
        var result7: String? = null
        var result8: List<SignInEntityPropertyValidation>? = null
        var result9: String? = null
        var result10: String? = null
        var result11: String? = null
        var result12: String? = null
        var result13: String? = null
        var result14: Map<String, String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again, the later value wins and its bit is simply cleared
            // again.
            when (reader.selectName(this.options)) {
                0 -> result1 = this.messageInfoAdapter.fromJson(reader)
                1 -> result2 = this.messageInfoAdapter.fromJson(reader)
                2 -> {
                    result3 = this.stringListAdapter.fromJson(reader)
                    // 0xfffffffb is the inverse of 4, so this clears bit 2, the businessrules
                    // parameter.
                    result0 = result0 and 0xfffffffb.toInt()
                }

                3 -> {
                    result4 = this.messageInfoAdapter.fromJson(reader)
                    result0 = result0 and 0xfffffff7.toInt()
                }

                // Keys without a default, such as target here, leave result0 untouched, since a
                // missing one simply stays null.
                4 -> result5 = this.stringAdapter.fromJson(reader)
                5 -> {
                    result6 = this.textListAdapter.fromJson(reader)
                    result0 = result0 and 0xffffffdf.toInt()
                }

                6 -> result7 = this.stringAdapter.fromJson(reader)
                7 -> {
                    result8 = this.validationListAdapter.fromJson(reader)
                    result0 = result0 and 0xffffff7f.toInt()
                }

                8 -> {
                    result9 = this.stringAdapter.fromJson(reader)
                    result0 = result0 and 0xfffffeff.toInt()
                }

                9 -> result10 = this.stringAdapter.fromJson(reader)
                10 -> result11 = this.stringAdapter.fromJson(reader)
                11 -> {
                    result12 = this.stringAdapter.fromJson(reader)
                    result0 = result0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    result13 = this.stringAdapter.fromJson(reader)
                    result0 = result0 and 0xffffefff.toInt()
                }

                13 -> {
                    result14 = this.mapAdapter.fromJson(reader)
                    result0 = result0 and 0xffffdfff.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The eight defaulted parameters sit at bits 2, 3, 5, 7, 8, 11, 12 and 13, and clearing
        // them all from -1 leaves 0xffffc653. Example: a body with only type and data leaves
        // result0 at 0xffffdfff, so the reflective path runs and the other defaulted properties
        // take their null defaults.
        if (result0 == 0xffffc653.toInt()) {
            // All parameters with defaults were read, invoke the constructor directly.
            @Suppress("UNCHECKED_CAST")
            return SignInEntityProperty(actionsubmit = result1, actiontitle = result2, label =
                result4, target = result5, type = result7, eventType = result10,
                href = result11, businessrules = result3, text = result6, validation =
                result8, targetApi = result9, captchaId = result12, accessToken = result13, data =
                result14)
        }
        // Reflectively invoke the synthetic defaults constructor.
        val localConstructor: Constructor<SignInEntityProperty> = this.constructorRef ?: run {
            // Kotlin's synthetic defaults constructor takes the fourteen parameters, then the Int
            // mask, then a DefaultConstructorMarker.
            val constructor = SignInEntityProperty::class.java.getDeclaredConstructor(MessageInfo::class.java,
                MessageInfo::class.java, List::class.java, MessageInfo::class.java, String::class.java,
                List::class.java, String::class.java, List::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Map::class.java, Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java).also { this.constructorRef = it }
            constructor
        }
        // result0 is passed as the mask, so every defaulted parameter whose bit is still set gets
        // its default; the marker argument is always null.
        return localConstructor.newInstance(result1, result2, result3, result4, result5, result6, result7, result8, result9, result10, result11, result12,
            result13, result14, result0, null)
    }

    public override fun toJson(writer: JsonWriter, value_: SignInEntityProperty?): Unit {
        // Throws on null rather than writing JSON null; null members are written or dropped
        // according to the writer's serializeNulls setting.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in declaration order, which matches the options order used when
        // reading.
        writer.beginObject()
        writer.name("actionsubmit")
        this.messageInfoAdapter.toJson(writer, value_.actionsubmit)
        writer.name("actiontitle")
        this.messageInfoAdapter.toJson(writer, value_.actiontitle)
        writer.name("businessrules")
        this.stringListAdapter.toJson(writer, value_.businessrules)
        writer.name("label")
        this.messageInfoAdapter.toJson(writer, value_.label)
        writer.name("target")
        this.stringAdapter.toJson(writer, value_.target)
        writer.name("text")
        this.textListAdapter.toJson(writer, value_.text)
        writer.name("type")
        this.stringAdapter.toJson(writer, value_.type)
        writer.name("validation")
        this.validationListAdapter.toJson(writer, value_.validation)
        writer.name("targetApi")
        this.stringAdapter.toJson(writer, value_.targetApi)
        writer.name("eventType")
        this.stringAdapter.toJson(writer, value_.eventType)
        writer.name("href")
        this.stringAdapter.toJson(writer, value_.href)
        writer.name("captchaId")
        this.stringAdapter.toJson(writer, value_.captchaId)
        writer.name("access_token")
        this.stringAdapter.toJson(writer, value_.accessToken)
        writer.name("data")
        this.mapAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
