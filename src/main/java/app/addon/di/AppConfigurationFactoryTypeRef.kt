/*
 * Captures the nested AppConfiguration.Factory type so Kodein can build a type token.
 */
package app.addon.di

import com.sky.core.player.addon.common.factory.AppConfiguration
import org.kodein.type.TypeReference

class AppConfigurationFactoryTypeRef : TypeReference<AppConfiguration.Factory>()
