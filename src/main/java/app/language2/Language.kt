/*
 * Immutable language entry holding a code, display name, rank and default marker.
 */
package app.language2

data class Language(val code: String, val name: String, val rank: Int, val isDefault: Boolean)
