/*
 * Reads Android system properties by reflecting on android.os.SystemProperties.get(String), which
 * is looked up once in the companion object.
 */
package com.sky.core.player.sdk.util

import android.annotation.SuppressLint

import java.lang.reflect.Method

internal class SystemPropertiesProviderImpl : SystemPropertiesProvider {
    /**
     * A null method or a non-String result gives null.
     */
    private fun readSystemProperty(key: String): String? = getMethod?.invoke(null, key) as? String
    companion object {
        val getMethod: Method? = fetchMethod()

        @SuppressLint("PrivateApi")
        private fun fetchMethod(): Method? = try {
            Class
                .forName("android.os.SystemProperties")
                .getMethod("get", String::class.java)
        } catch (e: Throwable) {
            null
        }
    }

    override operator fun get(key: String): String? = readSystemProperty(key)
}
