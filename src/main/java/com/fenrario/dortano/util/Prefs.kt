/*
 * Wraps one private SharedPreferences file in typed access: set chooses a put call from the
 * value's runtime type, and get chooses a getter from the reified type. Doubles are kept as raw
 * long bits and other non-null objects as Gson JSON, so each key must be read with the type it was
 * written with.
 */
package com.fenrario.dortano.util

import common.getApplicationContext

import com.google.gson.Gson

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

import org.json.JSONObject

@Instrumented
object Prefs {

    const val TAG = "Prefs"
    const val APP_PREFERENCES = "app_preferences"

    private val gson by lazy {
        createGson()
    }

    private fun createGson(): Gson =
        Gson()

    /**
     * Opened lazily, through getApplicationContext, on the first get or set.
     */
    val preferences: SharedPreferences by lazy {
        getAppPreferences()
    }

    private fun getAppPreferences(): SharedPreferences {

        return getApplicationContext()
            .getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE)
    }

    /**
     * A missing key yields the fixed fallback on its line, not defaultValue, which is used only in
     * the catch block.
     */
    inline fun <reified T> get(key: String, defaultValue: T? = null): T {
        try {
            return when (T::class) {
                Int::class -> preferences.getInt(key, -1) as T
                Float::class -> preferences.getFloat(key, -1.0f) as T
                // Reverses set's Double encoding: set("k", 2.5) followed by get<Double>("k")
                // returns 2.5.
                Double::class -> java.lang.Double.longBitsToDouble(preferences.getLong(key, java.lang.Double.doubleToRawLongBits(0.0))) as T
                Boolean::class -> preferences.getBoolean(key, false) as T
                String::class -> preferences.getString(key, "") as T
                Long::class -> preferences.getLong(key, -1L) as T
                else -> getValueFromPrefs(key, defaultValue)
            }
        } catch (e: Exception) {
            Logger.error(TAG, "Exception occurred", e)
            // Unlisted types always throw via getValueFromPrefs; with no default, that exception
            // or a getter's type mismatch propagates to the caller.
            if (defaultValue == null) {
                throw e
            }
            return defaultValue
        }
    }

    /**
     * Returns "" when the key is unset, the stored text is not a JSON object, or objectKey is
     * absent.
     */
    fun getStringFromJsonPref(preferencesKey: String, objectKey: String): String {
        val preference: String = get(preferencesKey, "")
        return if (preference.isNotEmpty()) {
            try {
                JSONObject(preference).optString(objectKey, "")
            } catch (e: Exception) {
                Logger.error(TAG, "Error parsing stored $objectKey JSON", e)
                ""
            }
        } else {
            ""
        }
    }

    inline fun <reified T> getValueFromPrefs(key: String, defaultValue: T?): T {
        throw IllegalArgumentException("Unsupported type")
    }

    fun set(key: String, value: Any?) {
        preferences.edit {
            when (value) {
                is Int -> putInt(key, value)
                is Float -> putFloat(key, value)
                is Boolean -> putBoolean(key, value)
                is String -> putString(key, value)
                is Long -> putLong(key, value)
                is Double -> putLong(key, java.lang.Double.doubleToRawLongBits(value))
                else -> {
                    // A null value writes nothing, so any earlier value for the key stays.
                    if (value != null) {
                        putString(key, GsonInstrumentation.toJson(gson, value))
                    }
                }
            }
        }
    }
}
