package app

import com.braze.support.JsonUtils
import org.json.JSONObject

/**
 * Internal event that has an array of strings as the value. To set a null value, please supply a
 * null array.
 */
internal class CustomAttributeArrayEvent(
    private val key: String,
    private val values: Array<String>?,
) : Function0<Any> {
    /**
     * Always sets "value", so the key is sent even when clearing the attribute.
     */
    override fun invoke(): Any =
        JSONObject().apply {
            put("key", key)
            if (values == null) {
                // JSONObject.NULL keeps the key in the json; putting a plain null would remove it.
                put("value", JSONObject.NULL)
            } else {
                put("value", JsonUtils.constructJsonArray(values))
            }
            return BaseTypedEvent(EventType.SET_CUSTOM_ATTRIBUTE_ARRAY, this)
        }
}
