/*
 * DevToolsSource that reports null for every feature key, both directly and as a one-value flow.
 */
package app.features2

import j70.DevToolsSource
import kotlinx.coroutines.flow.Flow

class NullFeatureProvider : DevToolsSource {
    override fun isEnabled(featureKey: String): Boolean? = null
    override fun observeIsEnabled(featureKey: String): Flow<Boolean?> = kotlinx.coroutines.flow.flowOf(null as Boolean?)
}
