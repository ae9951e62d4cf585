/*
 * Captures RalneTixAnalyticsSessionFactory in its superclass type argument so Kodein can derive an
 * unerased type token.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.sdk.addon.ralneTix.analytics.RalneTixAnalyticsSessionFactory
import org.kodein.type.TypeReference

class RalneTixAnalyticsSessionFactoryTypeRef2 : TypeReference<RalneTixAnalyticsSessionFactory>()
