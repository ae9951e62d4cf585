/*
 * Implements GenericArrayType around one component type; create is the only path to an instance,
 * so the component always passes through canonicalize first. Equality accepts any GenericArrayType
 * and defers to typesEqual, while hashing and toString use only the component, the latter
 * appending "[]".
 */
package app.apiresult

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type

internal class GenericArrayTypeImpl private constructor(
    private val componentType: Type,
) : GenericArrayType {
    override fun getGenericComponentType(): Type {
        return componentType
    }

    companion object {
        fun create(componentType: Type): GenericArrayTypeImpl {
            return GenericArrayTypeImpl(componentType.canonicalize())
        }

    }

    override fun equals(other: Any?): Boolean = other is GenericArrayType &&
        typesEqual(this, other)

    override fun hashCode(): Int = componentType.hashCode()

    override fun toString(): String = componentType.typeToString() + "[]"
}
