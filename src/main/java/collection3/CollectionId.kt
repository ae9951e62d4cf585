/*
 * Gives collection, rail and item identifiers a distinct inline string type.
 */
package collection3

import annotations.Marker

@Marker
@JvmInline
value class CollectionId(
    val value: String,
) {
    override fun toString(): String = "Id(value=$value)"
}
