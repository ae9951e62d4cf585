package com.dortano.lib.onetrust.usecase

import core.usecase.UseCase

/**
 * Defines a service which is responsible for determining if tracking for Adobe has been consented to by the end user.
 */
interface IsAdobeConsentDrivenUseCase : UseCase<Boolean>
