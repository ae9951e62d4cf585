/*
 * Builds URL query strings by percent-encoding keys and values one UTF-8 byte at a time. `e` joins
 * the pairs with "&" in map iteration order. It sends each pair through `encodePair`, which in
 * turn calls `d` on the key and on the value.
 */
package app.util.format

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.internal.util.URLEncoder
import url.encoding.UrlEncoder

@Instrumented
class QueryStringEncoder : URLEncoder {

    /**
     * Each byte of the UTF-8 form is handled on its own, so a multibyte character becomes several
     * encoded bytes. For example, "a b" gives "a%20b".
     */
    override fun d(value: String): String {
        val encodedHashMap = value.encodeToByteArray().joinToString("") { byte ->
            when {
                byte.toInt().toChar() == ' ' -> "%20"

                byte in alphanumericBytes || byte in unreservedMarkBytes -> byte.toInt().toChar().toString()

                else -> UrlEncoder.percentEncodeByte(byte)
            }
        }

        return encodedHashMap
    }



    // Pairs whose key is in preEncodedKeys are joined as they are, without encoding.
    override fun e(map: Map<String, String>, preEncodedKeys: Array<String>): String = map
        .toList()
        .joinToString("&") { queryParam ->
            if (queryParam.first in preEncodedKeys) {
                "${queryParam.first}=${queryParam.second}"
            } else {
                encodePair(queryParam)
            }
        }

    /**
     * These two lists are the only bytes that `d` passes through unchanged.
     */
    private val alphanumericBytes: List<Byte> =
        CharRange('a', 'z').plus(CharRange('A', 'Z')).plus(CharRange('0', '9'))
            .map { char -> char.code.toByte() }
    private val unreservedMarkBytes: List<Byte> = listOf('-', '.', '_', '~').map { character -> character.code.toByte() }


    /**
     * Both the key and the value are encoded, and they are joined with "=".
     */
    fun encodePair(value: Pair<String, String>): String =
        "${d(value.first)}=${d(value.second)}"
}
