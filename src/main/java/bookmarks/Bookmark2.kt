/*
 * Read-only lookup from provider variant id to a Duration, with value equality and hashing based
 * only on the wrapped map.
 */
package bookmarks

import kotlin.time.Duration

class Bookmark2(
    private val map: Map<String, Duration>
) {

    companion object {
        /**
         * One shared empty instance, so every call to empty returns the same object.
         */
        private val EMPTY: Bookmark2 = Bookmark2(map = emptyMap())

        val empty: Bookmark2
            get() = EMPTY
    }

    /**
     * Returns null when no entry exists for the id; an empty instance therefore returns null for
     * every id.
     */
    fun getByProviderVariantId(providerVariantId: String): Duration? = map[providerVariantId]

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Bookmark2) return false

        if (map != other.map) return false

        return true
    }

    override fun hashCode(): Int = map.hashCode()

    override fun toString(): String = "ManyBookmarks(map=$map)"
}
