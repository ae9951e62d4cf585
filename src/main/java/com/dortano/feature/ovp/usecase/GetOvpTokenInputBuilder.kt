/*
 * Builds the two SetState inputs: a plain Update, or a Set that may be null.
 */
package com.dortano.feature.ovp.usecase

import ovp.auth.SetState

interface GetOvpTokenInputBuilder {
  fun createInput(personaId: String, isThrottled: Boolean): SetState.Update
  suspend fun createSetInput(personaId: String?, isThrottled: Boolean): SetState.Set?
}
