// Stands in for androidx.navigation's NavType under its obfuscated name (u6.a2_2), whose members the
// route argument types override under their shrunk names: h puts a value into a Bundle, a reads it
// back, f parses it from a route string and i writes it as one. Each hands on to the served NavType.
package u6

import android.os.Bundle
import androidx.navigation.NavType

abstract class a2_2<T>(isNullableAllowed: Boolean) : NavType<T>(isNullableAllowed) {

    abstract fun h(bundle: Bundle, key: String, value: T)

    abstract fun a(bundle: Bundle, key: String): T?

    abstract fun f(value: String): T

    abstract fun i(value: T): String

    override fun put(bundle: Bundle, key: String, value: T) = h(bundle, key, value)

    override fun get(bundle: Bundle, key: String): T? = a(bundle, key)

    override fun parseValue(value: String): T = f(value)

    override fun serializeAsValue(value: T): String = i(value)
}
