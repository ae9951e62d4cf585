/*
 * Holds a JavaScript resource's URL, API framework and browser-optional value, all nullable.
 */
package ad.conviva.metadata

data class JavaScriptResource(
    var jsUrl: String? = null,
    var apiFramework: String? = null,
    var browserOptional: String? = null,
)

typealias ViewabilityResource = JavaScriptResource
