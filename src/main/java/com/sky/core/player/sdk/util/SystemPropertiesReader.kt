package com.sky.core.player.sdk.util

import android.annotation.SuppressLint
import java.lang.reflect.Method

class SystemPropertiesReader : SystemPropertiesProvider {

    override fun get(key: String): String {
        // Returns "" when the hidden API cannot be found or the result is not a String.
        return getPropertyMethod?.invoke(null, key) as? String ?: ""
    }

    private companion object {
        /**
         * The reflective lookup runs once per process; a failure is cached as null.
         */
        private val getPropertyMethod = findGetMethod()

        @SuppressLint("PrivateApi")
        private fun findGetMethod(): Method? {
            return runCatching {
                Class.forName("android.os.SystemProperties")
                    .getMethod("get", String::class.java)
            }.getOrNull()
        }
    }
}
