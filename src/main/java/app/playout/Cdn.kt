/*
 * Describes one CDN endpoint; adsUrl and priority are optional, and original defaults to true.
 */
package app.playout

data class Cdn (
    val url : String, val adsUrl : String? = null, val name : String, val priority : Int? = null, val original : Boolean = true
)
