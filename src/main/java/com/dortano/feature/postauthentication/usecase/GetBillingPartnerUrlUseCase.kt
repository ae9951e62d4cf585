/*
 * Declares the use case that yields a billing partner URL as a String.
 */
package com.dortano.feature.postauthentication.usecase

import core.usecase.UseCase

interface GetBillingPartnerUrlUseCase : UseCase<String>
