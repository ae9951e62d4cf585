/*
 * Turns Extension XML into typed Extension objects by walking an XmlPullParser with the inherited
 * iterateXml helper. Each parse function passes two callbacks. The start-tag callback dispatches
 * on the tag name and returns false to keep walking. The end-tag callback returns true at the
 * function's own closing tag, so each nested function handles only its own element. parseExtension
 * picks the result type from the type attribute. The AdVerifications and FreeWheel branches then
 * fill one mutable extension object that the nested parsers share and append to.
 */
package com.sky.core.player.sdk.addon.freewheel.parser.linear

import com.sky.core.player.addon.common.metadata.AdVerification
import com.sky.core.player.addon.common.metadata.CreativeParameter
import com.sky.core.player.addon.common.metadata.Extension
import com.sky.core.player.addon.common.metadata.Extension.AdVerificationExtension
import com.sky.core.player.addon.common.metadata.Extension.FreewheelExtension
import com.sky.core.player.addon.common.metadata.Extension.UnSupportedExtension
import com.sky.core.player.addon.common.metadata.JavaScriptResource
import com.sky.core.player.addon.common.metadata.MarketUnifiedAdIdParameter
import com.sky.core.player.addon.common.metadata.Tracking
import com.sky.core.player.sdk.addon.freewheel.parser.BaseFreewheelXMLParser
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import xml.toXmlPullParser
import java.io.IOException

@Suppress("NestedLambdaShadowedImplicitParameter", "WildcardImport")
internal class ExtensionParser : BaseFreewheelXMLParser() {

    /**
     * Collects one entry per Extension child in document order, including UnSupportedExtension for
     * unknown or missing types, until the closing Extensions tag; an empty block yields an empty
     * list.
     */
    fun parseExtensions(parser: XmlPullParser): List<Extension> {
        val list = ArrayList<Extension>()
        iterateXml(
            parser,
            { xpp, tag ->
                if (tag == "Extension") list.add(parseExtension(xpp.getAttr("type"), xpp))
                false
            },
            { _, tag -> tag == "Extensions" },
        )
        return list
    }

    /**
     * Returns null when the string contains no start tag, since the callback then never runs.
     */
    fun parseFromXmlWithNoExtensionTag(xml: String): Extension? {
        var extension: Extension? = null

        // The root element is the extension itself, so the first tag is parsed and iteration stops.
        iterateXml(
            xml.toXmlPullParser(),
            { xpp, _ ->
                extension = parseExtension(xpp.getAttr("type"), xpp)
                true
            },
        )

        return extension
    }

    /**
     * Precondition: the parser must sit on an AdVerifications start tag; each Verification inside
     * appends one AdVerification to the shared extension.
     */
    private fun parseAdVerifications(xpp: XmlPullParser, extension: AdVerificationExtension) {
        xpp.requireStartTag("AdVerifications")

        iterateXml(
            xpp,
            { xpp, tag ->
                if (tag == "Verification") parseAdVerification(xpp, extension)
                false
            },
            { _, tag -> tag == "AdVerifications" },
        )
    }

    /**
     * Values are gathered into locals while walking the children, and the AdVerification is only
     * built at the closing Verification tag. A Verification with none of these children still
     * yields an entry with null resource and params and an empty tracking list. A repeated
     * JavaScriptResource or VerificationParameters keeps the last value, while repeated
     * TrackingEvents blocks are concatenated.
     */
    private fun parseAdVerification(xpp: XmlPullParser, extension: AdVerificationExtension) {
        xpp.requireStartTag("Verification")

        val vendor = xpp.getAttr("vendor")
        var javaScriptResource: JavaScriptResource? = null
        val trackingEvents = ArrayList<Tracking>()
        var verificationParams: String? = null

        iterateXml(
            xpp,
            { xpp, tag ->
                when (tag) {
                    "TrackingEvents" -> trackingEvents.addAll(parseTrackings(xpp))
                    "JavaScriptResource" -> javaScriptResource = parseJavaScriptResource(xpp)
                    "VerificationParameters" -> verificationParams = readText(xpp)
                }
                false
            },
            { _, tag ->
                if (tag == "Verification") {
                    val adVerification = AdVerification()

                    adVerification.vendor = vendor
                    adVerification.javaScriptResource = javaScriptResource
                    adVerification.trackingEvents = trackingEvents
                    adVerification.verificationParams = verificationParams
                    extension.verificationList.add(adVerification)
                    true
                } else {
                    false
                }
            },
        )
    }

    /**
     * Walks until the closing Extension tag, so any other content inside the extension is passed
     * over while every AdVerifications block is delegated.
     */
    private fun parseAdVerificationExtension(parser: XmlPullParser, extension: AdVerificationExtension) {
        iterateXml(
            parser,
            { xpp, tag ->
                if (tag == "AdVerifications") parseAdVerifications(xpp, extension)
                false
            },
            { _, tag -> tag == "Extension" },
        )
    }

    /**
     * The attributes are read first because they are only available while the parser sits on the
     * start tag, and readText then moves it past the element's text.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    private fun parseJavaScriptResource(parser: XmlPullParser): JavaScriptResource {
        parser.require(XmlPullParser.START_TAG, null, "JavaScriptResource")

        return with(JavaScriptResource()) {
            apiFramework = parser.getAttr("apiFramework")
            browserOptional = parser.getAttr("browserOptional")
            jsUrl = readText(parser)

            this
        }
    }

    /**
     * Precondition: the parser must sit on a Programmatic start tag; a later MarketUnifiedAdId
     * replaces an earlier one, so only the last survives.
     */
    private fun parseProgrammatic(xpp: XmlPullParser, extension: FreewheelExtension) {
        xpp.requireStartTag("Programmatic")

        iterateXml(
            xpp,
            { xpp, tag ->
                if (tag == "MarketUnifiedAdId") {
                    extension.marketUnifiedAdIdParameter = MarketUnifiedAdIdParameter(readText(xpp))
                }
                false
            },
            { _, tag -> tag == "Programmatic" },
        )
    }

    private fun parseCreativeParameters(xpp: XmlPullParser, extension: FreewheelExtension) {
        xpp.requireStartTag("CreativeParameters")

        iterateXml(
            xpp,
            { xpp, tag ->
                if (tag == "CreativeParameter") {
                    // Kotlin evaluates arguments left to right, so the name attribute is read on
                    // the start tag before readText advances the parser.
                    val creativeParameter = CreativeParameter(xpp.getAttr("name"), readText(xpp))

                    extension.creativeParameterList.add(creativeParameter)
                }
                false
            },
            { _, tag -> tag == "CreativeParameters" },
        )
    }

    /**
     * Only CreativeParameters and Programmatic children are handled; other tags inside the
     * Extension are walked over and ignored.
     */
    private fun parseFreewheelExtension(parser: XmlPullParser, extension: FreewheelExtension) {
        iterateXml(
            parser,
            { xpp, tag ->
                when (tag) {
                    "CreativeParameters" -> parseCreativeParameters(xpp, extension)
                    "Programmatic" -> parseProgrammatic(xpp, extension)
                }
                false
            },
            { _, tag -> tag == "Extension" },
        )
    }

    /** Parses a single Extension tag. If the [type] is unknown, it returns [UnSupportedExtension]. */
    private fun parseExtension(type: String?, parser: XmlPullParser): Extension = when (type) {
        "AdVerifications" -> AdVerificationExtension().also { parseAdVerificationExtension(parser, it) }
        "FreeWheel" -> FreewheelExtension().also { parseFreewheelExtension(parser, it) }
        else -> UnSupportedExtension()
    }
}
