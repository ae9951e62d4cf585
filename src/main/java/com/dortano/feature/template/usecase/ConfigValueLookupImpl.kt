package com.dortano.feature.template.usecase

import configs.Configs as Provider2

internal class ConfigValueLookupImpl(
    private val configs: Provider2,
) : ConfigValueLookup {

    /**
     * With duplicate keys the first entry wins; an absent key gives null.
     */
    override fun invoke(params: String): String? =
        configs.get().configEntries().firstOrNull { it.key == params }?.value
}
