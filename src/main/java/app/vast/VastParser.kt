/*
 * Turns an ad extension XML string into a VerificationExtension model. parse reads the type
 * attribute of the first start tag, and createExtension picks a model for it and hands the same
 * pull parser to a matching walker. Each nested walker visits children through iterateXml, fills
 * the extension object passed down and stops at its own closing tag, so the enclosing walk resumes
 * after that element. Because every level shares one parser, attributes must be read before
 * readText moves the position.
 */
package app.vast

import ad.conviva.metadata.AdVerification
import ad.conviva.metadata.CreativeParameter
import ad.conviva.metadata.MarketUnifiedAdIdParameter
import ad.conviva.metadata.TrackingEvent
import ad.conviva.metadata.VerificationExtension
import ad.conviva.metadata.ViewabilityResource
import ads.playback.createPullParser
import app.tracking.xml.XmlListParser
import org.xmlpull.v1.XmlPullParser

class VastParser : XmlListParser() {

    /**
     * Collects one Verification element's children into locals and only appends an AdVerification
     * when its closing tag arrives. Repeated JavaScriptResource or VerificationParameters children
     * overwrite earlier ones, while TrackingEvents blocks accumulate.
     */
    private fun parseVerification(parser: XmlPullParser, adVerifications: VerificationExtension.AdVerificationExtension) {
        parser.requireStartTag("Verification")

        // The vendor attribute is read now, while the parser still sits on the start tag.
        val vendor = parser.getAttribute("vendor")

        var javaScriptResource: ViewabilityResource? = null
        val trackingEvents = mutableListOf<TrackingEvent>()
        var verificationParams: String? = null

        iterateXml(
            parser,
            onStartTag = { xpp, name ->
                when (name) {
                    "JavaScriptResource" -> javaScriptResource = parseJavaScriptResource(xpp)
                    "TrackingEvents" -> trackingEvents.addAll(parseTrackings(xpp))
                    "VerificationParameters" -> verificationParams = readText(xpp)
                }
                false
            },
            onEndTag = { _, tag ->
                if (tag == "Verification") {
                    // Built at the end tag, so all child values have already been read.
                    adVerifications.verificationList.add(
                        AdVerification().apply {
                            this.vendor = vendor
                            this.javaScriptResource = javaScriptResource
                            this.trackingEvents = trackingEvents
                            this.verificationParams = verificationParams
                        },
                    )
                    true
                } else {
                    false
                }
            },
        )
    }

    /**
     * Walks an AdVerifications-type extension up to its closing Extension tag. Several
     * AdVerifications blocks all append to the same object.
     */
    private fun parseExtension(parser: XmlPullParser, adVerifications: VerificationExtension.AdVerificationExtension) {
        iterateXml(
            parser,
            onStartTag = { xpp, name ->
                when (name) {
                    "AdVerifications" -> parseAdVerifications(xpp, adVerifications)
                }
                false
            },
            onEndTag = { _, tag -> tag == "Extension" },
        )
    }

    private fun parseAdVerifications(parser: XmlPullParser, adVerifications: VerificationExtension.AdVerificationExtension) {
        parser.requireStartTag("AdVerifications")

        iterateXml(
            parser,
            onStartTag = { xpp, name ->
                when (name) {
                    "Verification" -> parseVerification(xpp, adVerifications)
                }
                false
            },
            onEndTag = { _, tag -> tag == "AdVerifications" },
        )
    }

    /**
     * For example, a CreativeParameter element with name "a" and text "b" adds
     * CreativeParameter(name = "a", value = "b"). The name is read before readText advances the
     * parser.
     */
    private fun parseCreativeParameters(parser: XmlPullParser, extensionContent: VerificationExtension.FreewheelExtension) {
        parser.requireStartTag("CreativeParameters")

        iterateXml(
            parser,
            onStartTag = { xpp, name ->
                if (name == "CreativeParameter") {
                    extensionContent.creativeParameterList.add(
                        CreativeParameter(
                            name = xpp.getAttribute("name"),
                            value = readText(xpp),
                        ),
                    )
                }
                false
            },
            onEndTag = { _, tag ->
                tag == "CreativeParameters"
            },
        )
    }

    /**
     * Type matching is exact and case-sensitive. A null or unmatched type yields an empty
     * UnknownExtension and reads nothing further.
     */
    private fun createExtension(type: String?, parser: XmlPullParser): VerificationExtension =
        when (type) {
            "FreeWheel" -> VerificationExtension.FreewheelExtension().also { parseFreeWheel(parser, it) }
            "AdVerifications" -> VerificationExtension.AdVerificationExtension().also { parseExtension(parser, it) }
            else -> VerificationExtension.UnknownExtension()
        }

    /**
     * Walks a FreeWheel-type extension until its closing Extension tag, delegating
     * CreativeParameters and Programmatic blocks. Other children are passed over.
     */
    private fun parseFreeWheel(parser: XmlPullParser, extensionContent: VerificationExtension.FreewheelExtension) {
        iterateXml(
            parser,
            onStartTag = { xpp, name ->
                when (name) {
                    "CreativeParameters" -> parseCreativeParameters(xpp, extensionContent)
                    "Programmatic" -> parseProgrammatic(xpp, extensionContent)
                }
                false
            },
            onEndTag = { _, tag ->
                tag == "Extension"
            },
        )
    }

    /**
     * require throws XmlPullParserException unless the parser is on a JavaScriptResource start
     * tag. Both attributes are taken before the text is read.
     */
    private fun parseJavaScriptResource(parser: XmlPullParser): ViewabilityResource {
        parser.require(XmlPullParser.START_TAG, null, "JavaScriptResource")

        return ViewabilityResource().apply {
            apiFramework = parser.getAttribute("apiFramework")
            browserOptional = parser.getAttribute("browserOptional")
            jsUrl = readText(parser)
        }
    }

    private fun parseProgrammatic(
        parser: XmlPullParser,
        extensionContent: VerificationExtension.FreewheelExtension,
    ) {
        parser.requireStartTag("Programmatic")

        iterateXml(
            parser,
            onStartTag = { xpp, name ->
                if (name == "MarketUnifiedAdId") {
                    // If several MarketUnifiedAdId elements appear, the last one wins.
                    extensionContent.marketUnifiedAdIdParameter = MarketUnifiedAdIdParameter(readText(xpp))
                }
                false
            },
            onEndTag = { _, tag ->
                tag == "Programmatic"
            },
        )
    }

    /**
     * Returns null only when the XML holds no start tag. Returning true from the callback stops
     * the walk after the first element is handled.
     */
    fun parse(xml: String): VerificationExtension? {
        var extension: VerificationExtension? = null
        val parser = createPullParser(xml)

        // The first start tag is taken as the extension element.
        iterateXml(parser, onStartTag = { p, _ ->
            extension = createExtension(p.getAttribute("type"), p)
            true
        })

        return extension
    }
}
