/*
 * Contract for types that expose an optional string code.
 */
package app.catalog.model

interface ValueProvider {
    val value: String?
}
