/*
 * Declares a suspend use case that returns an optional list of settings items, keyed by a nullable
 * disclosure visibility.
 */
package com.dortano.feature.myaccount.usecase

import app.settings3.SettingsItem
import core.usecase.SuspendUseCaseWithParams

internal interface GetSettingsItemsUseCase :
    SuspendUseCaseWithParams<List<SettingsItem>?, GetSettingsItemsUseCase.Params> {

    data class Params(
        val displayOption: SettingsItem.DisclosureVisibility?
    )
}
