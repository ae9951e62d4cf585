/*
 * Asks the schedule repository to reload a rail's schedule from the refresh URL in the rail's
 * metadata actions. The request carries the given display start time and the account's current
 * segments. If the actions block is missing, or the URL is null, empty or whitespace, the code
 * logs at info level and returns null instead of a Result. Callers can therefore tell "nothing to
 * refresh" apart from a refresh that failed.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.Schedule
import app.report.ErrorReport
import com.dortano.feature.account.usecase.AccountContentSegmentsUseCase
import com.dortano.feature.account.usecase.AccountDiscoveryContentSegmentsUseCase
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase
import com.dortano.feature.browse.RefreshScheduleInput
import com.dortano.feature.browse.repository.ScheduleRepository
import common.result.Result
import logging.Log2
import java.time.LocalDateTime

public class RefreshScheduleImpl(
    private val getAccountDiscoveryContentSegmentsUseCase: AccountDiscoveryContentSegmentsUseCase,
    private val scheduleRepository: ScheduleRepository,
    private val getPlayOutContentSegmentsUseCase: AccountContentSegmentsUseCase,
    private val getAccountSegmentsUseCase: GetAccountSegmentsUseCase,
) : RefreshRailAtTimeUseCase {

    override suspend fun refreshRailAt(input: Schedule, time: LocalDateTime): Result<Schedule, Throwable>? {
        val refreshUrl = input.rail.metadata.actions?.refresh
        return if (refreshUrl.isNullOrBlank()) {
            Log2.info(ErrorReport(), tag = "Browse") { "Schedule with rail ${input.rail.id} with missing refresh url" }
            null
        } else {
            // The segment use cases run only on this branch, after the URL check has passed. The
            // rail id is rewrapped as a schedule id.
            val refreshInput = RefreshScheduleInput(
                id = Schedule.Id(input.rail.id.value),
                displayStart = time,
                url = refreshUrl,
                discoveryContentSegments = getAccountDiscoveryContentSegmentsUseCase(),
                playOutContentSegments = getPlayOutContentSegmentsUseCase(),
                accountSegments = getAccountSegmentsUseCase(),
            )
            // The repository's Result, success or failure, is returned unchanged.
            scheduleRepository.refreshSchedule(refreshInput)
        }
    }
}
