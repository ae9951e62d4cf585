package com.sky.core.player.sdk.util

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * A utility class, which allows for retrieving system properties via the `android.os.SystemProperties` class.
 */
@Instrumented
internal interface SystemPropertiesProvider {
    /**
     * Returns the string value associated with key and, if key is not bound, return an empty string of "".
     *
     * @param key The key to lookup.
     * @return String
     */
    fun get(key: String): String
}
