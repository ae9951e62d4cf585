/*
 * Converts Configurations.Atom.Widget objects to and from JSON objects with Moshi, mapping twenty
 * JSON names to constructor arguments. Reading walks the object once and matches each name against
 * a fixed option list. It reads the value through a shared String adapter or the Upsell adapter,
 * rejects nulls, and clears one bit of an Int mask per property found. If every property was
 * present, the constructor is called directly. Otherwise a reflective constructor taking the mask
 * is looked up once, cached, and left to supply defaults. Writing emits all twenty names with the
 * spelling the reader accepts.
 */
package com.dortano.appsettings.configurations

import jsonutil.JsonUtil
import jsonutil.JsonUtil.unexpectedNull
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

/**
 * Takes the Moshi instance only to resolve the child adapters once, at construction. After that
 * the adapter keeps no per-call state apart from the lazily cached constructor.
 */
@Suppress("unused")
class Configurations_Atom_WidgetJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Configurations.Atom.Widget>() {

    /**
     * Index order is the contract for fromJson. selectName returns a name's position in this list,
     * and that position picks both the when branch and the mask bit (position n clears bit 1 shl
     * n). Adding or reordering a name means changing the branch, the bit, the direct constructor
     * call and the reflective parameter list together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "myStuffEmptyImage", "appLogo", "upsell", "authJourney", "belleRo",
        "learnMore", "noAccessRoadblock", "noAccessRoadblockNonIapMobile", "fixBillingRoadblock", "fixBillingIapRoadblock",
        "ixviRixBackgroundImages", "freeTierRoadblock", "privacyPolicy", "termsOfUse", "sampleTemplate",
        "serviceUnavailableAuthenticated", "serviceUnavailable", "errorEnrichment", "rsnBackgroundImages", "inAppPromoImmersive",
    )
    /**
     * One String adapter serves all nineteen String properties. The field name passed here is only
     * the first of them.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "myStuffEmptyImage")
    /**
     * Resolved from the same Moshi instance, so the nested upsell object uses whatever adapter
     * Moshi has for Upsell.
     */
    private val upsellAdapter: JsonAdapter<Configurations.Atom.Widget.Upsell> = moshi.adapter<Configurations.Atom.Widget.Upsell>(Configurations.Atom.Widget.Upsell::class.java, emptySet(), "upsell")

    @Volatile
    private var cachedConstructor: Constructor<Configurations.Atom.Widget>? = null

    /**
     * Expects the reader at the start of an object, since beginObject throws on any other token.
     * Returns a Widget or throws, and never returns null.
     */
    override fun fromJson(reader: JsonReader): Configurations.Atom.Widget? {
        reader.beginObject()
        // Every local starts null, so presence is tracked only through mask0. A present name can
        // never leave a null here, because each branch throws on null.
        var myStuffEmptyImage: String? = null
        var appLogo: String? = null
        var upsell: Configurations.Atom.Widget.Upsell? = null
        var authJourney: String? = null
        var belleRo: String? = null
        var learnMore: String? = null

        var noAccessRoadblock: String? = null
        var noAccessNonIapRoadblock: String? = null

        var fixBillingRoadblock: String? = null
        var fixBillingIapRoadblock: String? = null

        var ixviRixBackgroundImages: String? = null
        var freeTierRoadblock: String? = null
        var privacyPolicy: String? = null
        var termsOfUse: String? = null
        var sampleTemplate: String? = null
        var serviceUnavailableAuthenticated: String? = null
        var serviceUnavailable: String? = null
        var errorEnrichment: String? = null
        var rsnBackgroundImages: String? = null
        var inAppPromoImmersive: String? = null

        // -1 has all 32 bits set, meaning "not yet read" for bits 0–19. Bits 20–31 are never
        // touched and stay set.
        var mask0 = -1
        while (reader.hasNext()) {
            // selectName consumes a matching name and returns its index in options. For a name not
            // in the list it returns -1 and leaves the name in place, which is why that branch
            // calls skipName.
            when (reader.selectName(options)) {
                0 -> {
                    // A null from the adapter, as for a JSON null, is rejected below through
                    // unexpectedNull. A repeated name simply overwrites the earlier value; its bit
                    // is already clear, so the mask does not change.
                    myStuffEmptyImage = stringAdapter.fromJson(reader)
                    if (myStuffEmptyImage == null) {
                        throw unexpectedNull("myStuffEmptyImage", "myStuffEmptyImage", reader)
                    }
                    // Clears this property's bit: -1 and 0x1.inv() gives 0xFFFFFFFE. Once all
                    // twenty branches have run, bits 0–19 are clear and mask0 is 0xFFF00000.
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    appLogo = stringAdapter.fromJson(reader)
                    if (appLogo == null) {
                        throw unexpectedNull("appLogo", "appLogo", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    // An exception thrown while parsing the nested object propagates out of this
                    // call and aborts the whole Widget read.
                    upsell = upsellAdapter.fromJson(reader)
                    if (upsell == null) {
                        throw unexpectedNull("upsell", "upsell", reader)
                    }
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    authJourney = stringAdapter.fromJson(reader)
                    if (authJourney == null) {
                        throw unexpectedNull("authJourney", "authJourney", reader)
                    }
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    belleRo = stringAdapter.fromJson(reader)
                    if (belleRo == null) {
                        throw unexpectedNull("belleRo", "belleRo", reader)
                    }
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    learnMore = stringAdapter.fromJson(reader)
                    if (learnMore == null) {
                        throw unexpectedNull("learnMore", "learnMore", reader)
                    }
                    mask0 = mask0 and 0x20.inv()
                }

                6 -> {
                    noAccessRoadblock = stringAdapter.fromJson(reader)
                    if (noAccessRoadblock == null) {
                        throw unexpectedNull("noAccessRoadblock", "noAccessRoadblock", reader)
                    }
                    mask0 = mask0 and 0x40.inv()
                }
                // The JSON key and the property name differ here: "noAccessRoadblockNonIapMobile"
                // fills noAccessNonIapRoadblock. unexpectedNull receives both names, and toJson
                // writes the same key back.
                7 -> {
                    noAccessNonIapRoadblock = stringAdapter.fromJson(reader)
                    if (noAccessNonIapRoadblock == null) {
                        throw unexpectedNull("noAccessNonIapRoadblock", "noAccessRoadblockNonIapMobile", reader)
                    }
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    fixBillingRoadblock = stringAdapter.fromJson(reader)
                    if (fixBillingRoadblock == null) {
                        throw unexpectedNull("fixBillingRoadblock", "fixBillingRoadblock", reader)
                    }
                    mask0 = mask0 and 0x100.inv()
                }

                9 -> {
                    fixBillingIapRoadblock = stringAdapter.fromJson(reader)
                    if (fixBillingIapRoadblock == null) {
                        throw unexpectedNull("fixBillingIapRoadblock", "fixBillingIapRoadblock", reader)
                    }
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    ixviRixBackgroundImages = stringAdapter.fromJson(reader)
                    if (ixviRixBackgroundImages == null) {
                        throw unexpectedNull("ixviRixBackgroundImages", "ixviRixBackgroundImages", reader)
                    }
                    mask0 = mask0 and 0x400.inv()
                }

                11 -> {
                    freeTierRoadblock = stringAdapter.fromJson(reader)
                    if (freeTierRoadblock == null) {
                        throw unexpectedNull("freeTierRoadblock", "freeTierRoadblock", reader)
                    }
                    mask0 = mask0 and 0x800.inv()
                }

                12 -> {
                    privacyPolicy = stringAdapter.fromJson(reader)
                    if (privacyPolicy == null) {
                        throw unexpectedNull("privacyPolicy", "privacyPolicy", reader)
                    }
                    mask0 = mask0 and 0x1000.inv()
                }

                13 -> {
                    termsOfUse = stringAdapter.fromJson(reader)
                    if (termsOfUse == null) {
                        throw unexpectedNull("termsOfUse", "termsOfUse", reader)
                    }
                    mask0 = mask0 and 0x2000.inv()
                }

                14 -> {
                    sampleTemplate = stringAdapter.fromJson(reader)
                    if (sampleTemplate == null) {
                        throw unexpectedNull("sampleTemplate", "sampleTemplate", reader)
                    }
                    mask0 = mask0 and 0x4000.inv()
                }

                15 -> {
                    serviceUnavailableAuthenticated = stringAdapter.fromJson(reader)
                    if (serviceUnavailableAuthenticated == null) {
                        throw unexpectedNull("serviceUnavailableAuthenticated", "serviceUnavailableAuthenticated", reader)
                    }
                    mask0 = mask0 and 0x8000.inv()
                }

                16 -> {
                    serviceUnavailable = stringAdapter.fromJson(reader)
                    if (serviceUnavailable == null) {
                        throw unexpectedNull("serviceUnavailable", "serviceUnavailable", reader)
                    }
                    mask0 = mask0 and 0x10000.inv()
                }

                17 -> {
                    errorEnrichment = stringAdapter.fromJson(reader)
                    if (errorEnrichment == null) {
                        throw unexpectedNull("errorEnrichment", "errorEnrichment", reader)
                    }
                    mask0 = mask0 and 0x20000.inv()
                }

                18 -> {
                    rsnBackgroundImages = stringAdapter.fromJson(reader)
                    if (rsnBackgroundImages == null) {
                        throw unexpectedNull("rsnBackgroundImages", "rsnBackgroundImages", reader)
                    }
                    mask0 = mask0 and 0x40000.inv()
                }

                19 -> {
                    inAppPromoImmersive = stringAdapter.fromJson(reader)
                    if (inAppPromoImmersive == null) {
                        throw unexpectedNull("inAppPromoImmersive", "inAppPromoImmersive", reader)
                    }
                    mask0 = mask0 and 0x80000.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including a nested object or array. The
                    // loop then resumes at the next name, and unknown keys never touch mask0.
                    reader.skipValue()
                }
            }
        }
        // Reached only after hasNext reports no more names. It fails if the reader is not at the
        // closing brace.
        reader.endObject()
        // The mask equals 0xFFF00000 only when all twenty names were read, so the casts below
        // never meet a null. Missing just appLogo leaves bit 1 set: 0xFFF00002, which takes the
        // reflective path.
        if (mask0 == 0xfff00000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            return Configurations.Atom.Widget(
                myStuffEmptyImage = myStuffEmptyImage as String,
                appLogo = appLogo as String,
                upsell = upsell as Configurations.Atom.Widget.Upsell,
                authJourney = authJourney as String,
                belleRo = belleRo as String,
                learnMore = learnMore as String,
                noAccessRoadblock = noAccessRoadblock as String,
                noAccessNonIapRoadblock = noAccessNonIapRoadblock as String,
                fixBillingRoadblock = fixBillingRoadblock as String,
                fixBillingIapRoadblock = fixBillingIapRoadblock as String,
                ixviRixBackgroundImages = ixviRixBackgroundImages as String,
                freeTierRoadblock = freeTierRoadblock as String,
                privacyPolicy = privacyPolicy as String,
                termsOfUse = termsOfUse as String,
                sampleTemplate = sampleTemplate as String,
                serviceUnavailableAuthenticated = serviceUnavailableAuthenticated as String,
                serviceUnavailable = serviceUnavailable as String,
                errorEnrichment = errorEnrichment as String,
                rsnBackgroundImages = rsnBackgroundImages as String,
                inAppPromoImmersive = inAppPromoImmersive as String,
            )
        } else {
            // Reflection with default parameters that we need to re-use.
            // Default parameters are encoded using a bitmask for each group of 32 parameters in the
            // order they're declared with an additional mask for the Int/Long type used by the VM
            // to call constructors.
            var localConstructor = this.cachedConstructor
            // Looks up the constructor that takes, after the twenty properties, an Int mask and a
            // DefaultConstructorMarker. Kotlin provides that constructor only when the class
            // declares default values, and getDeclaredConstructor throws if it is absent.
            if (localConstructor == null) {
                // The types must follow the constructor's declaration order, with Upsell third,
                // and must match the order of arguments passed to newInstance below.
                localConstructor = Configurations.Atom.Widget::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Configurations.Atom.Widget.Upsell::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java,
                    String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER,
                )
                // Stored so that later reads with missing names skip the lookup and pay only for
                // the reflective call.
                this.cachedConstructor = localConstructor
            }
            // Missing properties are passed as null. For each bit still set in mask0, the
            // constructor ignores that argument and uses the declared default. The marker argument
            // is always null.
            return localConstructor.newInstance(
                myStuffEmptyImage,
                appLogo,
                upsell,
                authJourney,
                belleRo,
                learnMore,

                noAccessRoadblock,
                noAccessNonIapRoadblock,

                fixBillingRoadblock,
                fixBillingIapRoadblock,

                ixviRixBackgroundImages,
                freeTierRoadblock,
                privacyPolicy,
                termsOfUse,
                sampleTemplate,
                serviceUnavailableAuthenticated,
                serviceUnavailable,
                errorEnrichment,
                rsnBackgroundImages,
                inAppPromoImmersive,
                mask0,
                /* DefaultConstructorMarker */ null,
            )
        }
    }

    /**
     * Rejects a null value with NullPointerException instead of writing JSON null. Wrapping the
     * adapter with nullSafe() handles nulls before this method is reached.
     */
    override fun toJson(writer: JsonWriter, value_: Configurations.Atom.Widget?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every property on each call, in the order and under the names of the options
        // list. Output read back by fromJson therefore names all twenty keys.
        writer.beginObject()
        writer.name("myStuffEmptyImage")
        stringAdapter.toJson(writer, value_.myStuffEmptyImage)
        writer.name("appLogo")
        stringAdapter.toJson(writer, value_.appLogo)
        writer.name("upsell")
        upsellAdapter.toJson(writer, value_.upsell)
        writer.name("authJourney")
        stringAdapter.toJson(writer, value_.authJourney)
        writer.name("belleRo")
        stringAdapter.toJson(writer, value_.belleRo)
        writer.name("learnMore")
        stringAdapter.toJson(writer, value_.learnMore)

        writer.name("noAccessRoadblock")
        stringAdapter.toJson(writer, value_.noAccessRoadblock)
        // Written under the JSON key rather than the property name, mirroring branch 7 of
        // fromJson.
        writer.name("noAccessRoadblockNonIapMobile")
        stringAdapter.toJson(writer, value_.noAccessNonIapRoadblock)

        writer.name("fixBillingRoadblock")
        stringAdapter.toJson(writer, value_.fixBillingRoadblock)
        writer.name("fixBillingIapRoadblock")
        stringAdapter.toJson(writer, value_.fixBillingIapRoadblock)

        writer.name("ixviRixBackgroundImages")
        stringAdapter.toJson(writer, value_.ixviRixBackgroundImages)
        writer.name("freeTierRoadblock")
        stringAdapter.toJson(writer, value_.freeTierRoadblock)
        writer.name("privacyPolicy")
        stringAdapter.toJson(writer, value_.privacyPolicy)
        writer.name("termsOfUse")
        stringAdapter.toJson(writer, value_.termsOfUse)
        writer.name("sampleTemplate")
        stringAdapter.toJson(writer, value_.sampleTemplate)
        writer.name("serviceUnavailableAuthenticated")
        stringAdapter.toJson(writer, value_.serviceUnavailableAuthenticated)
        writer.name("serviceUnavailable")
        stringAdapter.toJson(writer, value_.serviceUnavailable)
        writer.name("errorEnrichment")
        stringAdapter.toJson(writer, value_.errorEnrichment)
        writer.name("rsnBackgroundImages")
        stringAdapter.toJson(writer, value_.rsnBackgroundImages)
        writer.name("inAppPromoImmersive")
        stringAdapter.toJson(writer, value_.inAppPromoImmersive)
        writer.endObject()
    }

    /**
     * 48 is the exact length of the result: 21 characters of prefix, 26 for the type name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("Configurations.Atom.Widget").append(')')
    }
}
