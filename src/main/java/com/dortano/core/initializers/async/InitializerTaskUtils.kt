package com.dortano.core.initializers.async

import kotlin.reflect.KClass

/**
 * Resolves the id of an initializer task from all interfaces it implements, other than InitializerTask itself:
 * - none or one: the task's own class.
 * - two: the first interface found.
 * - more: unsupported.
 */
internal fun InitializerTask<*>.getTaskClass(): KClass<out InitializerTask<*>> {
    val interfaces = this::class.java.interfaces.toList()
    val allInterfaces = LinkedHashSet<Class<*>>()
    // Breadth-first over superinterfaces; LinkedHashSet keeps discovery order, so direct
    // interfaces come first.
    val toResolve = ArrayDeque(interfaces)
    while (toResolve.isNotEmpty()) {
        val next = toResolve.removeFirst()
        allInterfaces.add(next)
        for (parent in next.interfaces) {
            if (!allInterfaces.contains(parent)) {
                toResolve.add(parent)
            }
        }
    }
    val taskInterfaces = allInterfaces.filterNot { it.name == InitializerTask::class.java.name }
    return when (taskInterfaces.size) {
        0, 1 -> this::class
        // Example: X implementing A and B, with A extending InitializerTask, resolves to A.
        2 -> taskInterfaces.first().kotlin as KClass<out InitializerTask<*>>
        else -> throw UnsupportedOperationException("Invalid InitializerTask: ${this::class.simpleName}")
    }
}

/**
 * A null qualifiedName, as for anonymous or local classes, yields an empty name.
 */
internal fun KClass<out InitializerTask<*>>.getNameOrEmpty() = qualifiedName.orEmpty()
