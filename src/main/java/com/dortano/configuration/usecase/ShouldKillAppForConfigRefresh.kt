package com.dortano.configuration.usecase

import core.usecase.UseCase

// Purpose: Checks whether a config refresh should kill the app.
public interface ShouldKillAppForConfigRefresh : UseCase<Boolean>
