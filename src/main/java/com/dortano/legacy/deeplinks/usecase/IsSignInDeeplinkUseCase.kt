/*
 * Answers whether a nullable URI is a sign-in deeplink.
 */
package com.dortano.legacy.deeplinks.usecase

import android.net.Uri
import core.usecase.UseCaseWithParams

interface IsSignInDeeplinkUseCase : UseCaseWithParams<Boolean, Uri?>
