package app.catalog.model

/**
 * Reference to a catalogue item, made from its atom id; items with the same atom id share one
 * reference.
 */
@JvmInline
value class ContentReference(override val value: String?) : ValueProvider

fun ValueProvider.toContentReference(): ContentReference = ContentReference(value)
