/*
 * Declares a suspending fetch of plans and payments that yields either a result or a Throwable.
 */
package app.widget

import app.billing4.PlansAndPayments
import common.result.Result

public interface WidgetRepository {
    public suspend fun fetch(): Result<PlansAndPayments, Throwable>
}
