// Stand-in for the outside IxleVia bot-protection SDK behind IxleViaHeaders (no registry serves
// it). Without the SDK there is no protection token to attach: requests get no extra headers and
// the headers the service answers with have nobody to consume them.
package network.ixlevia

class IxleViaSdkHeaders : IxleViaHeaders {

    /** No SDK, no token: nothing is added to the request. */
    override fun getHeaders(url: String): Map<String, String> = emptyMap()

    /** The SDK would read its state from these; the stand-in has no state to update. */
    override fun applyResponseHeaders(headers: Map<String, String>) = Unit
}
