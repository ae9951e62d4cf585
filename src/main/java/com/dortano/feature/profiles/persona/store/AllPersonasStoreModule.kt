/*
 * Builds a Store5 store that gets persona settings from the network and keeps them in the local
 * personas database. The fetcher asks the backend to create personas for the current and app-store
 * persona types. It turns unhandled failures into a fallback success built from app config, and
 * passes handled HTTP error codes through as errors. The source of truth reads settings from the
 * database. On write, it either stores the settings directly or merges failover settings into the
 * stored personas. The in-memory cache is disabled, so reads come from the database flow.
 */
package com.dortano.feature.profiles.persona.store

import app.error.ProfileError
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.mapper.tile.applyFallbackColors
import app.mapper3.ProfileFactory
import app.mapper3.toConfigFromDomain
import app.mapper3.toConfigFromDto
import app.mapper3.toDomainConfig
import app.mapper3.toDtoAgeRating
import app.profile.settings.PersonaSettings
import app.profiles.entity.AllPersonasEntity
import app.profiles.entity.PersonaEntity
import configs.Configs
import app.apiresult.Result
import app.apiresult.map
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.backend.personas.PersonasDataSource
import com.dortano.backend.telemetry.reportApiError
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.core.repository.extensions.toStoreResponse
import com.dortano.core.repository.extensions.toThrowable
import com.dortano.feature.profiles.db.datasource.CurrentPersonaDatabaseDataSource
import com.dortano.feature.profiles.db.datasource.PersonasDatabaseDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

@Instrumented
class AllPersonasStoreModule {


	/**
	 * Both key fields may be null; a null type is passed to the backend as a null age rating.
	 */
	fun provideAllPersonasStore(
		personasDatabaseDataSource: PersonasDatabaseDataSource,
		currentPersonaDatabaseDataSource: CurrentPersonaDatabaseDataSource,
		personasNetworkDataSource: PersonasDataSource,
		isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
		configs: Configs,
		featureFlags: FeatureFlags,
		storeScope: CoroutineScope
	): Store<AllPersonasStoreInput, PersonaSettings> =
		StoreBuilder.from(
			Fetcher.ofResult { (currentPersonaType, appStorePersonaType) ->
				when (val result = personasNetworkDataSource.createPersona(
					currentPersonaType?.toDtoAgeRating(),
					appStorePersonaType?.toDtoAgeRating()
				)) {
					is Result.Failure -> {
						// Config is read only on failure, so a successful fetch never depends on
						// it.
						val appConfig = configs.get()
						val featurePersonas = appConfig.personas
						// With no personas config this is empty, so every failure takes the
						// fallback branch.
						val featurePersonaIds = featurePersonas?.handledErrorCodes.orEmpty()

						// A non-HTTP failure casts to null and has no code to match against the
						// handled list.
						result.let { failedResult ->
							when {
								// If we have received an error with a code that we can handle, no fall back, just return error.
								(failedResult as? Result.Failure.HttpFailure)?.code in featurePersonaIds -> Result.apiFailure(ProfileError.NonFallbackError(failedResult.toThrowable()))

								// Handling for all non-specified errors.
								else -> {
									// If not, we use the fallback configuration
									result.reportApiError(result.toThrowable())
									// The failure becomes a success here, so the store goes on to
									// run the writer with these fallback profiles.
									Result.apiSuccess(
										ProfileFactory.buildFallbackProfiles(
											featurePersonas,
											featureFlags.isEnabled(FeatureFlag.StartAppCachedProfile)
										)
									)
								}
							}
						}
					}

					is Result.Success -> result.map {
						// Only the payload of a success is mapped; the Result wrapper is kept.
						it.toConfigFromDto()
					}
				}.toStoreResponse()
			},
			SourceOfTruth.of(
				reader = { _: AllPersonasStoreInput ->
					personasDatabaseDataSource.getAllPersonas().map { allPersonaEntity ->
						allPersonaEntity?.toConfigFromDomain()
					}
				},
				writer = { _, featureConfig ->
					val newConfig = when {
						// Settings that are not failover replace the stored personas as they are.
						featureConfig.isFailover.not() -> {
							featureConfig.toDomainConfig()
						}

						else -> {
							// This suspends until the connectivity flow emits once, then uses only
							// that value.
							val isNetworkConnected = isNetworkConnectedUseCase().first()
							val allPersonaEntity = getAllPersonasInFailover(
								personasDatabaseDataSource,
								currentPersonaDatabaseDataSource,
								featureConfig,
								isNetworkConnected
							)
							// Avatar colours from the profiles config are applied only on the
							// failover path.
							allPersonaEntity.applyFallbackColors(configs.get().profiles().avatarSettings)
						}
					}

					personasDatabaseDataSource.setAllPersonas(newConfig)
				},
				deleteAll = { personasDatabaseDataSource.deleteAllPersonas() }
			)
		).disableCache().scope(storeScope).build()

	/**
	 * Builds the personas for failover mode from the personas stored locally.
	 *
	 * The current persona stays editable. When the current persona is a kid persona,
	 * only kid personas stay editable; otherwise all personas stay editable.
	 * Profile creation is only allowed while the network is connected.
	 */
	private suspend fun getAllPersonasInFailover(
		personasDatabaseDataSource: PersonasDatabaseDataSource,
		currentPersonaDatabaseDataSource: CurrentPersonaDatabaseDataSource,
		fallbackPersonas: PersonaSettings,
		isNetworkConnected: Boolean
	): AllPersonasEntity = with(personasDatabaseDataSource.getAllPersonas().firstOrNull()) {

		// If nothing is stored yet, build the personas from the fallback settings.
		if (this == null) return fallbackPersonas.toDomainConfig()

		// Takes one snapshot of the current persona; if none is stored, it is null and counts as
		// not a kid.
		val currentPersona = currentPersonaDatabaseDataSource.get().firstOrNull()
		val isCurrentPersonaKid = currentPersona?.type == PersonaEntity.PersonaType.Kid
		// The failover flag is taken from the incoming fallback settings.
		val isFailover = fallbackPersonas.isFailover

		// The other stored fields are kept; only the persona list, creation permission and
		// failover flag change.
		this.copy(
			personas = personas.map { personaEntity ->
				when (currentPersona?.id) {
					// The list entry is replaced by the stored current-persona record. For
					// example, if the current persona is Kid A in [A, Adult B, Kid C], then A and
					// C stay editable and B does not.
					personaEntity.id -> currentPersona.copy(
						canEdit = true
					)

					else -> personaEntity.copy(
						canEdit = !isCurrentPersonaKid || personaEntity.type == PersonaEntity.PersonaType.Kid
					)
				}
			},
			allowProfileCreation = isNetworkConnected,
			isFailOver = isFailover
		)
	}
}
