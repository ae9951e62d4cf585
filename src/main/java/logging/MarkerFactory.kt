package logging

/**
 * Create a simple marker that contains the provided key-value pairs (if the value is `null`, the pair will be skipped).
 * The attributes map is rebuilt on every access.
 */
fun create(vararg pairs: Pair<String, Any?>): AttributedMarker {
    // A fresh anonymous marker is returned on each call, so two calls with equal pairs give
    // distinct markers.
    return object : AttributedMarker {

        override val attributes: Map<String, Any>
            get() {
                // With a repeated key, the later non-null pair wins. For example, ("a",1),("a",2)
                // gives a=2.
                return HashMap<String, Any>(pairs.size).apply {
                    pairs.forEach { pair ->
                        pair.second?.let { value -> put(pair.first, value) }
                    }
                }
            }
    }
}

/** The same [create], called through the factory's name as most callers write it. */
object MarkerFactory {
    fun create(vararg pairs: Pair<String, Any?>): AttributedMarker = logging.create(*pairs)
}
