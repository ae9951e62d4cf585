package solvaria

import kotlin.reflect.KClass

/**
 * Executes [block] if the class of this instance is found in [kClasses].
 */
inline fun <T : Any> T.runIfInstance(
    kClasses: Set<KClass<out T>>,
    block: T.() -> Unit,
) {
    // Matches the exact runtime class only, so subclasses of a listed class do not match.
    if (kClasses.contains(this::class)) {
        this.block()
    }
}

/**
 * Executes [block] if the class of this instance is not found in [kClasses].
 */
inline fun <T : Any> T.runIfNotInstance(
    kClasses: Set<KClass<out T>>,
    block: T.() -> Unit,
) {
    // Exact class match, so a subclass of a listed class still runs the block.
    if (!kClasses.contains(this::class)) {
        this.block()
    }
}
