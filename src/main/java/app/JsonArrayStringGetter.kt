/*
 * Returns the element at an index cast to String; non-string elements make the cast throw.
 */
package app

import org.json.JSONArray

public class JsonArrayStringGetter(private val array: JSONArray) : Function1<Int, String> {
    override fun invoke(index: Int): String = array.get(index) as String
}
