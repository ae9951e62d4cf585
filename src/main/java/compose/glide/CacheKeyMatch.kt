package compose.glide

// a stored entry matches when the keys are equal and both widths are known, the stored one being at least as large
fun matches(stored: SizedCacheKey, requested: SizedCacheKey): Boolean {
    // Entries for different images never match, whatever their sizes.
    if (stored.cacheKey != requested.cacheKey) {
        return false
    }
    // A key with no width in its URL never matches, even when the keys are equal.
    val storedWidth = stored.width ?: return false
    val requestedWidth = requested.width ?: return false
    // A stored 600 serves a requested 300, but a stored 300 does not serve a requested 600.
    return storedWidth >= requestedWidth
}
