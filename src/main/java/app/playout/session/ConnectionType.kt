/*
 * Lists the two connection kinds, each with a matching string type.
 */
package app.playout.session

enum class ConnectionType(val type: String) {
    MOBILE("MOBILE"),
    WIFI("WIFI")
}
