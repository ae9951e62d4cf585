/*
 * Maps each of the nine program status DTO constants onto the OfferStage constant of the same
 * name.
 */
package app.mapping3

import app.catalog2.OfferStage
import app.shortform.ProgramStatusDto

/**
 * With no else branch, adding a ProgramStatusDto constant breaks compilation until it is mapped
 * here.
 */
fun ProgramStatusDto.toProgramStatusModel(): OfferStage = when(this) {
    ProgramStatusDto.Cancelled -> OfferStage.Cancelled
    ProgramStatusDto.Concluded -> OfferStage.Concluded
    ProgramStatusDto.Delayed -> OfferStage.Delayed
    ProgramStatusDto.Expired -> OfferStage.Expired
    ProgramStatusDto.Live -> OfferStage.Live
    ProgramStatusDto.Postponed -> OfferStage.Postponed
    ProgramStatusDto.Replay -> OfferStage.Replay
    ProgramStatusDto.Upcoming -> OfferStage.Upcoming
    ProgramStatusDto.UpcomingReplay -> OfferStage.UpcomingReplay
}
