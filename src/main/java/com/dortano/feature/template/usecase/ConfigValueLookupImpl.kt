/*
 * Returns the value of the first config entry whose key exactly equals the parameter, or null when
 * no entry matches.
 */
package com.dortano.feature.template.usecase

import configs.Configs

internal class ConfigValueLookupImpl(
    private val configs: Configs,
) : ConfigValueLookup {

    override fun invoke(params: String): String? =
        configs.get().configEntries().firstOrNull { it.key == params }?.value
}
