package app.feed

/**
 * Identifier of a vertical feed collection or item.
 */
@JvmInline
value class Id(val value: String)
