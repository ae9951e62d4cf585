/*
 * Answers the failover check only when it matters. The use case runs just when a deeplink is
 * present and the caller asked to abort on failover.
 */
package deeplink.failover

import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase

class DeeplinkFailoverGuardImpl(
    private val isFailoverUseCase: IsFailoverUseCase,
) : DeeplinkFailoverGuard {
    override suspend fun checkFailover(
        deeplinkNavigation: DeeplinkNavigation,
        abortIfFailover: Boolean,
    ): Boolean {
        // If either condition is false, the result is false without calling isFailoverUseCase.
        val abort = deeplinkNavigation.hasDeeplink && abortIfFailover
        return if (abort) {
            isFailoverUseCase.execute()
        } else {
            false
        }
    }
}
