// Stands in for androidx.mediarouter's MediaRouteSelector (library not served to this build): the
// set of control categories a route must support to be of interest.
package androidx.mediarouter.media

class MediaRouteSelector private constructor(val controlCategories: List<String>) {

    fun hasControlCategory(category: String): Boolean = category in controlCategories

    class Builder {
        private val categories = LinkedHashSet<String>()

        fun addControlCategory(category: String): Builder = apply { categories += category }

        fun addControlCategories(categories: Collection<String>): Builder = apply { this.categories += categories }

        fun build(): MediaRouteSelector = MediaRouteSelector(categories.toList())
    }
}
