/*
 * Captures AppConfiguration itself, not its nested Factory, so its token differs from
 * AppConfigurationFactoryTypeRef's.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package app.addon.di

import com.sky.core.player.addon.common.factory.AppConfiguration
import org.kodein.type.TypeReference

class AppConfigurationTypeRef2 : TypeReference<AppConfiguration>()
