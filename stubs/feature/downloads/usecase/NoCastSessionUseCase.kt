// Stands in for the Cast SDK's session behind the project's ObserveCastSessionUseCase (the Cast
// framework is not served, and no receiver can be reached here): there is no cast session, so no
// session state is ever emitted. Its caller (ChromecastNavigationImpl) acts only on live sessions.
package feature.downloads.usecase

import app.cast.model.CastSessionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

class NoCastSessionUseCase : ObserveCastSessionUseCase {
    override fun invoke(): Flow<CastSessionState> = emptyFlow()
}
