/*
 * Pairs a list of Cdn endpoints with the stream's format capabilities.
 */
package app.playout

data class Asset (
    var endpoints : List<Cdn>, var format: Capabilities2
)
