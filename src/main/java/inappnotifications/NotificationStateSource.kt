package inappnotifications

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

public interface NotificationStateSource {

    /**
     * Unless overridden, emits a single true and then completes.
     */
    public fun observeEnabled(): Flow<Boolean> = flowOf(true)
}
