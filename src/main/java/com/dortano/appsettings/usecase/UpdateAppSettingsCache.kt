package com.dortano.appsettings.usecase

import core.usecase.SuspendUseCase

/**
 * Use case to update app settings cache
 */
public interface UpdateAppSettingsCache : SuspendUseCase<Boolean>
