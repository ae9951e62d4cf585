/*
 * Converts between JSON objects and Configurations.Products.Templates values with Moshi, covering
 * 29 properties: 15 plain strings and 14 nested TemplatedByScreenSize objects. fromJson matches
 * each incoming key against a fixed name table and reads the value with one of two shared delegate
 * adapters. It rejects explicit nulls and records which properties arrived in a bit mask. That
 * mask chooses between a direct constructor call and a reflective call to the Kotlin
 * default-arguments constructor, which is looked up once and cached on the adapter. toJson writes
 * every property back under the same JSON names that fromJson accepts.
 */
package com.dortano.appsettings.configurations

import util.JsonUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only while the adapter is being built, to obtain the two delegate
 * adapters; it is a plain constructor parameter, so the adapter keeps no reference to it.
 */
public class Configurations_Products_TemplatesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Configurations.Products.Templates>() {
  /**
   * selectName returns a name's position in this table, and fromJson uses that position both as
   * its when-branch and as the bit it clears in mask0. Kotlin's defaults constructor reads bit i
   * as parameter i, so inserting or reordering a name shifts every later branch and bit and must
   * match the constructor parameter order. For example, "paywall" is at position 15, so it clears
   * bit 15 (value 32768).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cardsAddOnPickerTemplateA",
      "cardsAddonPickerWithDowngradeTemplateA", "cardsAddOnReadOnlyPickerTemplateA",
      "cardsMyAccount", "cardsMyAccountRSN", "cardsPaywall", "cardsIxviRix",
      "cardsIxviRixTemplateA", "cardsPlanUpsellPickerTemplateA", "cardsMyAccountNonIap",
      "fixBillingPage", "immersiveOffer", "nonRecurringInterstitial", "garveTia",
      "concurrencyError", "paywall", "roadblock", "roadblockOffer", "templatedImmersive",
      "templatedImmersiveFallback", "templatedImmersiveNonIap",
      "templatedImmersiveNonIapFallback", "templatedImmersiveOffer",
      "templatedImmersiveFallbackWithLabelKey", "templatedImmersiveForSamsung",
      "templatedImmersiveForSamsungFallback", "templatedPortabilityImmersive",
      "templatedPortabilityImmersiveFallback", "privacyAgreementNotice")

  /**
   * A single String adapter instance is reused for all 15 string properties, although it was
   * requested under the name of the first one.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cardsAddOnPickerTemplateA")

  /**
   * This adapter is likewise shared by all 14 TemplatedByScreenSize properties. It reads and
   * writes the nested objects, so their JSON shape is defined there rather than in this class.
   */
  private val templatedByScreenSizeAdapter: JsonAdapter<Configurations.Products.TemplatedByScreenSize>
      = moshi.adapter(Configurations.Products.TemplatedByScreenSize::class.java, emptySet(),
      "nonRecurringInterstitial")

  @Volatile
  private var cachedConstructor: Constructor<Configurations.Products.Templates>? = null

  /**
   * The 55 is only a capacity hint for the builder; the result is
   * "GeneratedJsonAdapter(Configurations.Products.Templates)".
   */
  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("Configurations.Products.Templates").append(')') }

  /**
   * Reads one JSON object and builds a Templates from it; the reader must be positioned at the
   * start of an object, or beginObject throws.
   */
  override fun fromJson(reader: JsonReader): Configurations.Products.Templates {
    // Each local starts as null, meaning "key not seen yet", and only its own when-branch assigns
    // it.
    var cardsAddOnPickerTemplateA: String? = null
    var cardsAddonPickerWithDowngradeTemplateA: String? = null
    var cardsAddOnReadOnlyPickerTemplateA: String? = null
    var cardsMyAccount: String? = null
    var cardsMyAccountRSN: String? = null
    var cardsPaywall: String? = null
    var cardsIxviRix: String? = null
    var cardsIxviRixTemplateA: String? = null
    var cardsPlanUpsellPickerTemplateA: String? = null
    var cardsMyAccountNonIap: String? = null
    var fixBillingPage: String? = null
    var immersiveOffer: String? = null
    var nonRecurringInterstitial: Configurations.Products.TemplatedByScreenSize? = null
    var garveTia: Configurations.Products.TemplatedByScreenSize? = null
    var concurrency: Configurations.Products.TemplatedByScreenSize? = null
    var paywall: String? = null
    var roadblock: String? = null
    var roadblockOffer: String? = null
    var templatedImmersive: Configurations.Products.TemplatedByScreenSize? = null
    var templatedImmersiveFallback: Configurations.Products.TemplatedByScreenSize? = null
    var templatedImmersiveNonIap: Configurations.Products.TemplatedByScreenSize? = null
    var templatedImmersiveNonIapFallback: Configurations.Products.TemplatedByScreenSize? = null
    var templatedImmersiveOffer: Configurations.Products.TemplatedByScreenSize? = null
    var templatedImmersiveFallbackWithLabelKey: Configurations.Products.TemplatedByScreenSize? = null
    var templatedImmersiveSamsung: Configurations.Products.TemplatedByScreenSize? = null
    var templatedImmersiveSamsungFallback: Configurations.Products.TemplatedByScreenSize? = null
    var templatedPortabilityImmersive: Configurations.Products.TemplatedByScreenSize? = null
    var templatedPortabilityImmersiveFallback: Configurations.Products.TemplatedByScreenSize? = null
    var privacyAgreementNotice: Configurations.Products.TemplatedByScreenSize? = null
    // mask0 starts at -1, with all 32 bits set. Bit i stands for option i and is cleared once
    // property i has been read with a non-null value, so any of the low 29 bits still set after
    // the loop marks a property that was absent from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may arrive in any order; selectName maps each one to its table position, or to -1 if
      // it is not in the table.
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key and its whole value, including any nested object or array, are consumed
          // and ignored instead of failing the parse.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          cardsAddOnPickerTemplateA = stringAdapter.fromJson(reader)
          // An explicit JSON null throws, naming both the property and the JSON key. An absent key
          // is allowed and is left to the constructor default.
          if (cardsAddOnPickerTemplateA == null) {
            throw JsonUtil.unexpectedNull("cardsAddOnPickerTemplateA", "cardsAddOnPickerTemplateA", reader)
          }
          // Clears bit 0. If the key appears twice, the later value overwrites the earlier one,
          // and clearing the already-cleared bit changes nothing.
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          cardsAddonPickerWithDowngradeTemplateA = stringAdapter.fromJson(reader)
          if (cardsAddonPickerWithDowngradeTemplateA == null) {
            throw JsonUtil.unexpectedNull("cardsAddonPickerWithDowngradeTemplateA",
                "cardsAddonPickerWithDowngradeTemplateA", reader)
          }
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          cardsAddOnReadOnlyPickerTemplateA = stringAdapter.fromJson(reader)
          if (cardsAddOnReadOnlyPickerTemplateA == null) {
            throw JsonUtil.unexpectedNull("cardsAddOnReadOnlyPickerTemplateA", "cardsAddOnReadOnlyPickerTemplateA", reader)
          }
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          cardsMyAccount = stringAdapter.fromJson(reader)
          if (cardsMyAccount == null) {
            throw JsonUtil.unexpectedNull("cardsMyAccount", "cardsMyAccount", reader)
          }
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          cardsMyAccountRSN = stringAdapter.fromJson(reader)
          if (cardsMyAccountRSN == null) {
            throw JsonUtil.unexpectedNull("cardsMyAccountRSN", "cardsMyAccountRSN", reader)
          }
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          cardsPaywall = stringAdapter.fromJson(reader)
          if (cardsPaywall == null) {
            throw JsonUtil.unexpectedNull("cardsPaywall", "cardsPaywall", reader)
          }
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          cardsIxviRix = stringAdapter.fromJson(reader)
          if (cardsIxviRix == null) {
            throw JsonUtil.unexpectedNull("cardsIxviRix", "cardsIxviRix", reader)
          }
          mask0 = mask0 and 64.inv()
        }
        7 -> {
          cardsIxviRixTemplateA = stringAdapter.fromJson(reader)
          if (cardsIxviRixTemplateA == null) {
            throw JsonUtil.unexpectedNull("cardsIxviRixTemplateA", "cardsIxviRixTemplateA", reader)
          }
          mask0 = mask0 and 128.inv()
        }
        8 -> {
          cardsPlanUpsellPickerTemplateA = stringAdapter.fromJson(reader)
          if (cardsPlanUpsellPickerTemplateA == null) {
            throw JsonUtil.unexpectedNull("cardsPlanUpsellPickerTemplateA", "cardsPlanUpsellPickerTemplateA", reader)
          }
          mask0 = mask0 and 256.inv()
        }
        9 -> {
          cardsMyAccountNonIap = stringAdapter.fromJson(reader)
          if (cardsMyAccountNonIap == null) {
            throw JsonUtil.unexpectedNull("cardsMyAccountNonIap", "cardsMyAccountNonIap", reader)
          }
          mask0 = mask0 and 512.inv()
        }
        10 -> {
          fixBillingPage = stringAdapter.fromJson(reader)
          if (fixBillingPage == null) {
            throw JsonUtil.unexpectedNull("fixBillingPage", "fixBillingPage", reader)
          }
          mask0 = mask0 and 1024.inv()
        }
        11 -> {
          immersiveOffer = stringAdapter.fromJson(reader)
          if (immersiveOffer == null) {
            throw JsonUtil.unexpectedNull("immersiveOffer", "immersiveOffer", reader)
          }
          mask0 = mask0 and 2048.inv()
        }
        12 -> {
          // From here on, some values are nested objects read by the shared TemplatedByScreenSize
          // adapter, with the same null check and bit clearing as the string fields.
          nonRecurringInterstitial = templatedByScreenSizeAdapter.fromJson(reader)
          if (nonRecurringInterstitial == null) {
            throw JsonUtil.unexpectedNull("nonRecurringInterstitial", "nonRecurringInterstitial", reader)
          }
          mask0 = mask0 and 4096.inv()
        }
        13 -> {
          garveTia = templatedByScreenSizeAdapter.fromJson(reader)
          if (garveTia == null) {
            throw JsonUtil.unexpectedNull("garveTia", "garveTia", reader)
          }
          mask0 = mask0 and 8192.inv()
        }
        14 -> {
          // The local is named concurrency but is read from the JSON key "concurrencyError", so
          // the error call below passes two different names.
          concurrency = templatedByScreenSizeAdapter.fromJson(reader)
          if (concurrency == null) {
            throw JsonUtil.unexpectedNull("concurrency", "concurrencyError", reader)
          }
          mask0 = mask0 and 16384.inv()
        }
        15 -> {
          paywall = stringAdapter.fromJson(reader)
          if (paywall == null) {
            throw JsonUtil.unexpectedNull("paywall", "paywall", reader)
          }
          mask0 = mask0 and 32768.inv()
        }
        16 -> {
          roadblock = stringAdapter.fromJson(reader)
          if (roadblock == null) {
            throw JsonUtil.unexpectedNull("roadblock", "roadblock", reader)
          }
          mask0 = mask0 and 65536.inv()
        }
        17 -> {
          roadblockOffer = stringAdapter.fromJson(reader)
          if (roadblockOffer == null) {
            throw JsonUtil.unexpectedNull("roadblockOffer", "roadblockOffer", reader)
          }
          mask0 = mask0 and 131072.inv()
        }
        18 -> {
          templatedImmersive = templatedByScreenSizeAdapter.fromJson(reader)
          if (templatedImmersive == null) {
            throw JsonUtil.unexpectedNull("templatedImmersive", "templatedImmersive", reader)
          }
          mask0 = mask0 and 262144.inv()
        }
        19 -> {
          templatedImmersiveFallback = templatedByScreenSizeAdapter.fromJson(reader)
          if (templatedImmersiveFallback == null) {
            throw JsonUtil.unexpectedNull("templatedImmersiveFallback", "templatedImmersiveFallback",
                reader)
          }
          mask0 = mask0 and 524288.inv()
        }
        20 -> {
          templatedImmersiveNonIap = templatedByScreenSizeAdapter.fromJson(reader)
          if (templatedImmersiveNonIap == null) {
            throw JsonUtil.unexpectedNull("templatedImmersiveNonIap", "templatedImmersiveNonIap", reader)
          }
          mask0 = mask0 and 1048576.inv()
        }
        21 -> {
          templatedImmersiveNonIapFallback = templatedByScreenSizeAdapter.fromJson(reader)
          if (templatedImmersiveNonIapFallback == null) {
            throw JsonUtil.unexpectedNull("templatedImmersiveNonIapFallback", "templatedImmersiveNonIapFallback",
                reader)
          }
          mask0 = mask0 and 2097152.inv()
        }
        22 -> {
          templatedImmersiveOffer = templatedByScreenSizeAdapter.fromJson(reader)
          if (templatedImmersiveOffer == null) {
            throw JsonUtil.unexpectedNull("templatedImmersiveOffer", "templatedImmersiveOffer", reader)
          }
          mask0 = mask0 and 4194304.inv()
        }
        23 -> {
          templatedImmersiveFallbackWithLabelKey = templatedByScreenSizeAdapter.fromJson(reader)
          if (templatedImmersiveFallbackWithLabelKey == null) {
            throw JsonUtil.unexpectedNull("templatedImmersiveFallbackWithLabelKey",
                "templatedImmersiveFallbackWithLabelKey", reader)
          }
          mask0 = mask0 and 8388608.inv()
        }
        24 -> {
          templatedImmersiveSamsung = templatedByScreenSizeAdapter.fromJson(reader)
          if (templatedImmersiveSamsung == null) {
            // The same split applies here: templatedImmersiveSamsung is read from
            // "templatedImmersiveForSamsung", and the next branch maps its Fallback variant the
            // same way.
            throw JsonUtil.unexpectedNull("templatedImmersiveSamsung", "templatedImmersiveForSamsung", reader)
          }
          mask0 = mask0 and 16777216.inv()
        }
        25 -> {
          templatedImmersiveSamsungFallback = templatedByScreenSizeAdapter.fromJson(reader)
          if (templatedImmersiveSamsungFallback == null) {
            throw JsonUtil.unexpectedNull("templatedImmersiveSamsungFallback", "templatedImmersiveForSamsungFallback",
                reader)
          }
          mask0 = mask0 and 33554432.inv()
        }
        26 -> {
          templatedPortabilityImmersive = templatedByScreenSizeAdapter.fromJson(reader)
          if (templatedPortabilityImmersive == null) {
            throw JsonUtil.unexpectedNull("templatedPortabilityImmersive", "templatedPortabilityImmersive",
                reader)
          }
          mask0 = mask0 and 67108864.inv()
        }
        27 -> {
          templatedPortabilityImmersiveFallback = templatedByScreenSizeAdapter.fromJson(reader)
          if (templatedPortabilityImmersiveFallback == null) {
            throw JsonUtil.unexpectedNull("templatedPortabilityImmersiveFallback",
                "templatedPortabilityImmersiveFallback", reader)
          }
          mask0 = mask0 and 134217728.inv()
        }
        28 -> {
          privacyAgreementNotice = templatedByScreenSizeAdapter.fromJson(reader)
          if (privacyAgreementNotice == null) {
            throw JsonUtil.unexpectedNull("privacyAgreementNotice", "privacyAgreementNotice", reader)
          }
          mask0 = mask0 and 268435456.inv()
        }
      }
    }
    // Consumes the closing brace, leaving the reader just past this object for the caller.
    reader.endObject()
    // -536870912 is -1 with the low 29 bits cleared, that is -2^29, since 2^29 = 536870912.
    // Equality therefore holds only when all 29 properties were read, and because each bit is
    // cleared only after a non-null check, the casts below cannot fail. If only "paywall" is
    // missing, bit 15 stays set and mask0 is -536870912 + 32768 = -536838144, so control falls
    // through to the reflective path.
    if (mask0 == -536870912) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return Configurations.Products.Templates(
          cardsAddOnPickerTemplateA as String,
          cardsAddonPickerWithDowngradeTemplateA as String,
          cardsAddOnReadOnlyPickerTemplateA as String,
          cardsMyAccount as String,
          cardsMyAccountRSN as String,
          cardsPaywall as String,
          cardsIxviRix as String,
          cardsIxviRixTemplateA as String,
          cardsPlanUpsellPickerTemplateA as String,
          cardsMyAccountNonIap as String,
          fixBillingPage as String,
          immersiveOffer as String,
          nonRecurringInterstitial as Configurations.Products.TemplatedByScreenSize,
          garveTia as Configurations.Products.TemplatedByScreenSize,
          concurrency as Configurations.Products.TemplatedByScreenSize,
          paywall as String,
          roadblock as String,
          roadblockOffer as String,
          templatedImmersive as Configurations.Products.TemplatedByScreenSize,
          templatedImmersiveFallback as Configurations.Products.TemplatedByScreenSize,
          templatedImmersiveNonIap as Configurations.Products.TemplatedByScreenSize,
          templatedImmersiveNonIapFallback as Configurations.Products.TemplatedByScreenSize,
          templatedImmersiveOffer as Configurations.Products.TemplatedByScreenSize,
          templatedImmersiveFallbackWithLabelKey as Configurations.Products.TemplatedByScreenSize,
          templatedImmersiveSamsung as Configurations.Products.TemplatedByScreenSize,
          templatedImmersiveSamsungFallback as Configurations.Products.TemplatedByScreenSize,
          templatedPortabilityImmersive as Configurations.Products.TemplatedByScreenSize,
          templatedPortabilityImmersiveFallback as Configurations.Products.TemplatedByScreenSize,
          privacyAgreementNotice as Configurations.Products.TemplatedByScreenSize
      )
    }
    // Reflectively invoke the synthetic defaults constructor with the mask and marker parameters
    val localConstructor: Constructor<Configurations.Products.Templates> = this.cachedConstructor
        ?: Configurations.Products.Templates::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, String::class.java, String::class.java,
        Configurations.Products.TemplatedByScreenSize::class.java,
        Configurations.Products.TemplatedByScreenSize::class.java,
        Configurations.Products.TemplatedByScreenSize::class.java, String::class.java,
        String::class.java, String::class.java,
        Configurations.Products.TemplatedByScreenSize::class.java,
        Configurations.Products.TemplatedByScreenSize::class.java,
        Configurations.Products.TemplatedByScreenSize::class.java,
        Configurations.Products.TemplatedByScreenSize::class.java,
        Configurations.Products.TemplatedByScreenSize::class.java,
        Configurations.Products.TemplatedByScreenSize::class.java,
        Configurations.Products.TemplatedByScreenSize::class.java,
        Configurations.Products.TemplatedByScreenSize::class.java,
        Configurations.Products.TemplatedByScreenSize::class.java,
        Configurations.Products.TemplatedByScreenSize::class.java,
        Configurations.Products.TemplatedByScreenSize::class.java, Int::class.javaPrimitiveType,
        JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The first successful lookup is stored so later calls skip getDeclaredConstructor. The
        // type list above must name the 29 property types in constructor order, followed by the
        // int mask and the marker class, or getDeclaredConstructor throws NoSuchMethodException.
        this.cachedConstructor = it
      }
    // Absent properties are passed as null. Their bits are still set in mask0, which tells the
    // Kotlin defaults constructor to substitute each such parameter's declared default. The
    // trailing null fills the marker parameter. Any exception thrown by the constructor itself
    // reaches the caller wrapped in an InvocationTargetException from newInstance.
    return localConstructor.newInstance(
        cardsAddOnPickerTemplateA,
        cardsAddonPickerWithDowngradeTemplateA,
        cardsAddOnReadOnlyPickerTemplateA,
        cardsMyAccount,
        cardsMyAccountRSN,
        cardsPaywall,
        cardsIxviRix,
        cardsIxviRixTemplateA,
        cardsPlanUpsellPickerTemplateA,
        cardsMyAccountNonIap,
        fixBillingPage,
        immersiveOffer,
        nonRecurringInterstitial,
        garveTia,
        concurrency,
        paywall,
        roadblock,
        roadblockOffer,
        templatedImmersive,
        templatedImmersiveFallback,
        templatedImmersiveNonIap,
        templatedImmersiveNonIapFallback,
        templatedImmersiveOffer,
        templatedImmersiveFallbackWithLabelKey,
        templatedImmersiveSamsung,
        templatedImmersiveSamsungFallback,
        templatedPortabilityImmersive,
        templatedPortabilityImmersiveFallback,
        privacyAgreementNotice,
        mask0,
        null
    )
  }

  /**
   * Writes all 29 properties in a fixed order. A null Templates is rejected, so callers that need
   * to write null must wrap this adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: Configurations.Products.Templates?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The keys are written in the same order as the options table, although fromJson does not
    // depend on key order.
    writer.beginObject()
    writer.name("cardsAddOnPickerTemplateA")
    stringAdapter.toJson(writer, value.cardsAddOnPickerTemplateA)
    writer.name("cardsAddonPickerWithDowngradeTemplateA")
    stringAdapter.toJson(writer, value.cardsAddonPickerWithDowngradeTemplateA)
    writer.name("cardsAddOnReadOnlyPickerTemplateA")
    stringAdapter.toJson(writer, value.cardsAddOnReadOnlyPickerTemplateA)
    writer.name("cardsMyAccount")
    stringAdapter.toJson(writer, value.cardsMyAccount)
    writer.name("cardsMyAccountRSN")
    stringAdapter.toJson(writer, value.cardsMyAccountRSN)
    writer.name("cardsPaywall")
    stringAdapter.toJson(writer, value.cardsPaywall)
    writer.name("cardsIxviRix")
    stringAdapter.toJson(writer, value.cardsIxviRix)
    writer.name("cardsIxviRixTemplateA")
    stringAdapter.toJson(writer, value.cardsIxviRixTemplateA)
    writer.name("cardsPlanUpsellPickerTemplateA")
    stringAdapter.toJson(writer, value.cardsPlanUpsellPickerTemplateA)
    writer.name("cardsMyAccountNonIap")
    stringAdapter.toJson(writer, value.cardsMyAccountNonIap)
    writer.name("fixBillingPage")
    stringAdapter.toJson(writer, value.fixBillingPage)
    writer.name("immersiveOffer")
    stringAdapter.toJson(writer, value.immersiveOffer)
    writer.name("nonRecurringInterstitial")
    templatedByScreenSizeAdapter.toJson(writer, value.nonRecurringInterstitial)
    writer.name("garveTia")
    templatedByScreenSizeAdapter.toJson(writer, value.garveTia)
    // Here and at the two Samsung keys below, the JSON key differs from the property name. These
    // keys must stay identical to the entries in options, or written output would be read back as
    // unknown keys and skipped.
    writer.name("concurrencyError")
    templatedByScreenSizeAdapter.toJson(writer, value.concurrency)
    writer.name("paywall")
    stringAdapter.toJson(writer, value.paywall)
    writer.name("roadblock")
    stringAdapter.toJson(writer, value.roadblock)
    writer.name("roadblockOffer")
    stringAdapter.toJson(writer, value.roadblockOffer)
    writer.name("templatedImmersive")
    templatedByScreenSizeAdapter.toJson(writer, value.templatedImmersive)
    writer.name("templatedImmersiveFallback")
    templatedByScreenSizeAdapter.toJson(writer, value.templatedImmersiveFallback)
    writer.name("templatedImmersiveNonIap")
    templatedByScreenSizeAdapter.toJson(writer, value.templatedImmersiveNonIap)
    writer.name("templatedImmersiveNonIapFallback")
    templatedByScreenSizeAdapter.toJson(writer, value.templatedImmersiveNonIapFallback)
    writer.name("templatedImmersiveOffer")
    templatedByScreenSizeAdapter.toJson(writer, value.templatedImmersiveOffer)
    writer.name("templatedImmersiveFallbackWithLabelKey")
    templatedByScreenSizeAdapter.toJson(writer, value.templatedImmersiveFallbackWithLabelKey)
    writer.name("templatedImmersiveForSamsung")
    templatedByScreenSizeAdapter.toJson(writer, value.templatedImmersiveSamsung)
    writer.name("templatedImmersiveForSamsungFallback")
    templatedByScreenSizeAdapter.toJson(writer, value.templatedImmersiveSamsungFallback)
    writer.name("templatedPortabilityImmersive")
    templatedByScreenSizeAdapter.toJson(writer, value.templatedPortabilityImmersive)
    writer.name("templatedPortabilityImmersiveFallback")
    templatedByScreenSizeAdapter.toJson(writer, value.templatedPortabilityImmersiveFallback)
    writer.name("privacyAgreementNotice")
    // This is the last of the 29 keys; after it, endObject closes the object that beginObject
    // opened at the top of this method.
    templatedByScreenSizeAdapter.toJson(writer, value.privacyAgreementNotice)
    writer.endObject()
  }
}
