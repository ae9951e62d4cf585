package app.catalog.model

/**
 * A type safe value class for rail content IDs.
 */
@JvmInline
internal value class IdImpl(override val value: String) : RailDefinition.ContentId
