package parser

import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/**
 * Reads an Alexa directive's JSON payload as [T] (Gson, by the payload class's serialized names);
 * [payload] is null when the text is empty or is not a payload of that shape.
 */
class DirectiveParser<T> private constructor(json: String, type: Type) {

    val payload: T? = try {
        Gson().fromJson<T>(json, type)
    } catch (e: JsonParseException) {
        null
    }

    companion object {
        inline operator fun <reified T> invoke(json: String): DirectiveParser<T> =
            create(json, T::class.java)

        @PublishedApi
        internal fun <T> create(json: String, type: Type): DirectiveParser<T> = DirectiveParser(json, type)
    }
}
