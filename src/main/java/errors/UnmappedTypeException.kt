package errors

import kotlin.reflect.KClass

/**
 * Thrown by a mapper given a kind it has no mapping for; [type] is that kind.
 */
class UnmappedTypeException(val type: KClass<*>) : IllegalArgumentException("No mapping for ${type.qualifiedName}")
