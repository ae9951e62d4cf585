/*
 * Pairs a cache key with an optional sized URL and parses width from that URL's first
 * "/<digits>x0" segment on every read.
 */
package compose.glide

class SizedCacheKey(val cacheKey: String, private val urlWithSize: String?) {
    val width: Int?
        get() {
            if (urlWithSize == null) {
                return null
            }
            val regex = Regex("/[0-9]*x0")
            val match = regex.find(urlWithSize, 0)
            if (match != null) {
                // For "/640x0" the slice drops the slash and the trailing "x0", giving 640.
                return match.value.subSequence(1, match.value.length - 2).toString().toInt()
            }
            return null
        }
}
