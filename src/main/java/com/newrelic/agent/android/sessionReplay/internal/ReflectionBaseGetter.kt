package com.newrelic.agent.android.sessionReplay.internal

import android.util.Log
import java.lang.reflect.Field

/**
 * Base class for safely accessing Jetpack Compose internals via reflection.
 *
 * **Problem**: Compose has internal APIs that are useful for Session Replay but not exposed
 * in the public API. These internal classes/fields may:
 * - Not exist in certain Compose versions
 * - Be renamed or moved between versions
 * - Throw exceptions when accessed inappropriately
 *
 * **Solution**: This class provides safe class loading, field access, and error handling.
 * It acts as a base for specialized getters that handle specific
 * Compose internals.
 *
 * **Usage Pattern**:
 * ```kotlin
 * // Specialized getter extends this base class
 * object MyComposeGetter : ReflectionBaseGetter("androidx.compose.ui.InternalClass") {
 *     private val someField = getField("fieldName")
 *
 *     fun getSomeValue(obj: Any?): Any? {
 *         return someField?.getFieldValue(obj)
 *     }
 * }
 * ```
 *
 * **Features**:
 * - Safe class loading with ClassNotFoundException handling
 * - Safe field access with NoSuchFieldException handling
 * - Automatic setAccessible(true) for private fields
 * - Comprehensive logging for debugging
 *
 */
internal open class ReflectionBaseGetter(private val targetClassName: String) {
    /**
     * The loaded class, or null if it doesn't exist.
     */
    protected val targetClass =
        loadClass(targetClassName)

    /**
     * Loads a class by name, returns null if not found.
     */
    private fun loadClass(className: String): Class<*>? {
        // Class.forName also initializes the class, so this runs only once per getter, when the
        // instance is created. Subclass property initializers run after this, so getField can rely
        // on targetClass.
        return try {
            Class.forName(className)
        } catch (_: ClassNotFoundException) {
            Log.d(LOG_TAG, "Class not found: $className (may not be available in this Compose version)")
            null
        } catch (e: Exception) {
            Log.w(LOG_TAG, "Error loading class: $className", e)
            null
        }
    }

    /**
     * Safely gets a field from a class.
     *
     * @param fieldName The name of the field to retrieve
     * @return The Field object, or null if not found or inaccessible
     */
    protected fun getField(fieldName: String): Field? {
        // A missing class makes every field lookup return null, so callers only need one null
        // check on the Field.
        if (targetClass == null) {
            return null
        }

        return try {
            // Only fields declared directly on the target class are found, not inherited ones.
            // Access is enabled here once, so later get calls don't fail on private fields.
            targetClass.getDeclaredField(fieldName).apply {
                isAccessible = true
            }
        } catch (_: NoSuchFieldException) {
            Log.d(
                LOG_TAG,
                "Field '$fieldName' not found in ${targetClass.simpleName} (may have been renamed/removed)"
            )
            null
        } catch (e: SecurityException) {
            Log.w(LOG_TAG, "Security exception accessing field '$fieldName' in ${targetClass.simpleName}", e)
            null
        } catch (e: Exception) {
            Log.w(LOG_TAG, "Error getting field '$fieldName' from ${targetClass.simpleName}", e)
            null
        }
    }

    /**
     * Safely gets a field value from an object instance.
     */
    protected fun Field.getFieldValue(instance: Any?): Any? =
        when {
            // A null instance returns null without calling get, so static fields can't be read
            // through this helper.
            instance == null -> null
            else ->
                try {
                    this.get(instance)
                } catch (e: IllegalAccessException) {
                    Log.w(LOG_TAG, "Cannot access field '${this.name}'", e)
                    null
                } catch (e: IllegalArgumentException) {
                    Log.w(LOG_TAG, "Invalid argument for field '${this.name}'", e)
                    null
                } catch (e: Exception) {
                    Log.w(LOG_TAG, "Error getting field value '${this.name}'", e)
                    null
                }
        }

    /**
     * Returns the simple name of the target class or "Unknown" if not found.
     */
    fun getTargetClassName(): String = targetClass?.simpleName ?: "Unknown"

    /**
     * Checks if the target class is present in the current Compose version.
     */
    fun isAvailable(): Boolean = targetClass != null

    /**
     * Checks if the provided object is an instance of the target class.
     */
    fun isInstance(obj: Any?): Boolean =
        when {
            obj == null -> false
            // targetClass is a val, so the null check lets Kotlin smart-cast it here.
            targetClass != null -> targetClass.isInstance(obj)
            else -> false
        }

    companion object {
        private const val LOG_TAG = "ReflectionBaseGetter"
    }
}
