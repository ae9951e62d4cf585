/*
 * Wraps Throwable's suppressed-exception methods behind overridable members, calling them through
 * reflection. A private object looks the methods up once on first use and caches them as nullable
 * Method handles. When a method is not found, addSuppressed does nothing and getSuppressed2
 * returns an empty list, instead of failing.
 */
package app.suppression

import random.DefaultSuppressionStrategy
import random.RandomBytesProvider
import java.lang.reflect.Method

open class ThrowableSuppressor() {
    /**
     * The safe call makes this a no-op when addSuppressed was not found. Passing the same
     * throwable as both arguments makes Throwable reject it, and reflection raises that as
     * InvocationTargetException.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        ThrowableSuppressor.ThrowableMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun getSuppressed2(exception: Throwable): List<Throwable> {
        // Converts the returned array into a List, giving an empty list when the method is missing
        // or returns null.
        return (ThrowableMethods.getSuppressedMethod?.invoke(exception) as Array<Throwable>?)?.asList() ?: emptyList()
    }

    /**
     * Open so subclasses can supply a different RandomBytesProvider.
     */
    open fun createStrategy(): RandomBytesProvider {
        return DefaultSuppressionStrategy()
    }

    open fun getTimeSource(): kotlin.time.c_2 {
        return throw NullPointerException()
    }

    // Resolves Throwable's suppression methods by reflection.
    private object ThrowableMethods {
        val addSuppressedMethod: Method?
        val getSuppressedMethod: Method?

        init {
            // Throwable.methods returns only public methods, including inherited ones.
            val throwableClass: Class<Throwable> = Throwable::class.java
            val methods = throwableClass.methods
            var addSuppressed: Method? = null

            for (method: Method in methods) {
                if (method.name == "addSuppressed") {
                    val types = method.parameterTypes
                    // Requires exactly one parameter of type Throwable, so an overload with
                    // another signature is skipped; the first match wins.
                    if (types.singleOrNull() == Throwable::class.java) {
                        addSuppressed = method
                        break
                    }
                }
            }

            this.addSuppressedMethod = addSuppressed
            var getSuppressed: Method? = null

            for (method: Method in methods) {
                // Matches by name alone, taking the first method called getSuppressed.
                if (method.name == "getSuppressed") {
                    getSuppressed = method
                    break
                }
            }

            this.getSuppressedMethod = getSuppressed
        }
    }
}
