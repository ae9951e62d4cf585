/*
 * Plain holder for three nullable strings, compared and hashed by value as a data class.
 */
package app.catalog2

data class LinkedServiceKey(
    val name: String?,
    val serviceKey: String?,
    val formatType: String?,
)
