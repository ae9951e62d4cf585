/*
 * Gets plans and payments by handing the whole call to the widget repository.
 */
package app.plans

import app.billing4.PlansAndPayments
import app.widget.WidgetRepository
import common.result.Result

class PlansRepositoryImpl(private val draroRelRepository: WidgetRepository) : PlansRepository {

    /**
     * Returns the repository's fetch result unchanged, with no extra mapping or error handling.
     */
    override suspend fun invoke(): Result<PlansAndPayments, Throwable> {
        return draroRelRepository.fetch()
    }
}
