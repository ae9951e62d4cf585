package app.player3

import com.sky.core.player.sdk.data.Configuration

/**
 * Extension used to allow resolution of a [ValueProvider] timeout value with a fallback to [Configuration]
 */
fun ValueProvider<Long>.resolveTimeout(configuration: Configuration) = resolveValue() ?: configuration.defaultTimeout()
