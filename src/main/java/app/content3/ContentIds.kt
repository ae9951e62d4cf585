package app.content3

/**
 * Returns the provider variant id for non-shortform content when it is absent or non-empty,
 * otherwise falls back to the content id.
 */
fun resolveContentId(contentId: String?, providerVariantId: String?, isShortform: Boolean): String {
    // An empty provider variant id counts as unusable and falls back, but a null one also falls
    // back through the elvis, so null and empty both yield the content id.
    return when {
        isShortform.not() && (providerVariantId == null || providerVariantId.isEmpty().not()) -> providerVariantId ?: contentId.orEmpty()
        else -> contentId.orEmpty()
    }
}
