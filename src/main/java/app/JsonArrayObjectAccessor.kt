package app

import kotlin.jvm.functions.Function1
import org.json.JSONArray
import org.json.JSONObject

/**
 * Returns the JSONObject at the given index of a JSONArray.
 */
class JsonArrayObjectAccessor(
    private val array: JSONArray,
) : Function1<Int, JSONObject> {
    /**
     * Throws if the index is out of range or the element is not a JSONObject.
     */
    override fun invoke(index: Int): JSONObject = array[index] as JSONObject
}
