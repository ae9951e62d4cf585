/*
 * Receives a Nielsen key with an optional string value.
 */
package addon.metadata.nielsen

import app.nielsen.NielsenKey

interface AttributeSink {
    fun put(key: NielsenKey, value: String?)
}
