/*
 * Resolves the startup destination in two stages. First, a fixed array of six precondition tasks
 * goes to PreconditionExecutor, and any non-null result is returned as is. Only when that result
 * is null is the current persona determined, and the call is then delegated to one of four
 * resolvers according to the CurrentPersonaResult case. Params fields fan out: some go only to
 * task factories, some only to persona determination, and the deeplink and failover flags go to
 * both stages.
 */
package com.dortano.feature.postauthentication.usecase

import com.dortano.core.initializers.syncprecondition.PreconditionExecutor
import com.dortano.feature.postauthentication.persona.CurrentPersonaResult
import com.dortano.feature.postauthentication.persona.DetermineCurrentPersona
import com.dortano.feature.postauthentication.preconditions.FirstTimeSetupTask
import com.dortano.feature.postauthentication.preconditions.LocalisationUnavailableTask
import com.dortano.feature.postauthentication.preconditions.ShowFixBillingRoadblockTask
import com.dortano.feature.postauthentication.preconditions.ShowFreeTierRoadblockTask
import com.dortano.feature.postauthentication.preconditions.ShowNoAccessRoadblockTask
import com.dortano.feature.postauthentication.preconditions.ShowPrivacyAgreementNoticeTask
import com.dortano.feature.postauthentication.resolvers.StartupDestination
import com.dortano.feature.postauthentication.resolvers.StartupDestinationForCurrentPersonaDeleted
import com.dortano.feature.postauthentication.resolvers.StartupDestinationForMultiplePersonas
import com.dortano.feature.postauthentication.resolvers.StartupDestinationForNoCurrentPersona
import deeplink.destination.DeeplinkDestination

/**
 * Tasks are built fresh on each invoke from these factories, using values from that call's Params.
 * Each of the four resolvers serves exactly one CurrentPersonaResult case. The single-persona
 * resolver is typed as the general StartupDestination interface, while the other three have their
 * own types.
 */
internal class GetStartupDestinationUseCaseImpl(
    private val determineCurrentPersona: DetermineCurrentPersona,
    private val preconditionExecutor: PreconditionExecutor,
    private val localisationUnavailableTaskFactory: LocalisationUnavailableTask.Factory,
    private val showNoAccessRoadblockTaskFactory: ShowNoAccessRoadblockTask.ShowNoAccessRoadblockTaskFactory,
    private val showFixBillingRoadblockTask: ShowFixBillingRoadblockTask.Factory,
    private val showPrivacyAgreementNoticeTask: ShowPrivacyAgreementNoticeTask.ShowPrivacyAgreementNoticeTaskFactory,
    private val showFreeTierRoadblockTaskFactory: ShowFreeTierRoadblockTask.Factory,
    private val firstTimeSetupTaskFactory: FirstTimeSetupTask.Factory,
    private val startupDestinationForSinglePersona: StartupDestination,
    private val startupDestinationForMultiplePersonas: StartupDestinationForMultiplePersonas,
    private val startupDestinationForNoCurrentPersona: StartupDestinationForNoCurrentPersona,
    private val startupDestinationForCurrentPersonaDeleted: StartupDestinationForCurrentPersonaDeleted,
) : GetStartupDestinationUseCase {
    /**
     * The tasks are passed in this order: localisation, fix-billing, no-access, free-tier, privacy
     * notice, then first-time setup. Which task's destination wins when several apply is decided
     * inside PreconditionExecutor.run.
     */
    override suspend operator fun invoke(params: GetStartupDestinationUseCase.Params): DeeplinkDestination {
        // A precondition may short-circuit startup with its own destination.
        val preconditionResult =
            preconditionExecutor.run(arrayOf(
                localisationUnavailableTaskFactory.create(
                    isComingFromServiceUnavailable = params.isComingFromServiceUnavailable,
                ),
                showFixBillingRoadblockTask.create(),
                showNoAccessRoadblockTaskFactory.create(shouldGoToDownloads = params.shouldGoToDownloads),
                showFreeTierRoadblockTaskFactory.create(params.deeplinkNavigation),
                showPrivacyAgreementNoticeTask.create(comingFromSignUpJourney = params.isComingFromSignUpJourney),
                firstTimeSetupTaskFactory.create(
                    deeplinkNavigation = params.deeplinkNavigation,
                    isKidsPlayableContent = params.isKidsPlayableContent,
                    abortIfFailover = params.abortIfFailover,
                ),
            ))

        // A non-null result ends the call here. Persona determination is then skipped, and so is
        // the persona-update scheduling done by the single-persona resolver.
        if (preconditionResult != null) {
            return preconditionResult
        }

        // determineCurrentPersona receives only hasDeeplink and wasFromDeeplink. Only the
        // MultiplePersonas and SinglePersona branches pass the persona and hasCallingActivity; the
        // NoPersona and PersonaNotInList resolvers get neither. For example, a single-persona
        // account opened from a deeplink with a calling activity reaches the single-persona
        // resolver, which then consults the failover guard.
        return when (val currentPersona = determineCurrentPersona(params.deeplinkNavigation.hasDeeplink, params.wasFromDeeplink)) {
            is CurrentPersonaResult.MultiplePersonas -> startupDestinationForMultiplePersonas.getStartupDestination(
                currentPersona.persona,
                params.deeplinkNavigation,
                params.hasCallingActivity,
                params.isKidsPlayableContent,
                params.abortIfFailover,
                params.isComingFromAuthJourney,
            )
            is CurrentPersonaResult.SinglePersona -> startupDestinationForSinglePersona.getStartupDestination(
                currentPersona.persona,
                params.deeplinkNavigation,
                params.hasCallingActivity,
                params.isKidsPlayableContent,
                params.abortIfFailover,
                params.isComingFromAuthJourney,
            )
            is CurrentPersonaResult.NoPersona -> startupDestinationForNoCurrentPersona.getStartupDestination(
                params.deeplinkNavigation,
                params.isKidsPlayableContent,
                params.abortIfFailover,
                params.isComingFromAuthJourney,
            )
            is CurrentPersonaResult.PersonaNotInList -> startupDestinationForCurrentPersonaDeleted.get(
                params.deeplinkNavigation,
                params.isKidsPlayableContent,
                params.abortIfFailover,
                params.isComingFromAuthJourney,
            )
        }
    }
}
