package content

/**
 * A playable or browsable item of a sections payload (episode, programme, series, short form, live
 * event); the credits and provider fields are read from the items that carry them.
 */
interface ContentItem : Content {
    val cast: List<String>? get() = null
    val directors: List<String>? get() = null
    val producers: List<String>? get() = null
    val providerId: String? get() = null
    val providerVariantId: String? get() = null
    val runtime: String? get() = null
    val year: Int? get() = null
}
