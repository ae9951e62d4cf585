package com.dortano.feature.auth.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import provider.ConfigsProvider
import auth.model.SignUpOptions
import com.dortano.feature.auth.repository.SignUpOptionsRepository
import datastore.FetchMode
import kotlinx.coroutines.flow.first

@Instrumented
internal class GetMarketingOptInUseCaseImpl(
    private val signUpOptionsRepository: SignUpOptionsRepository,
    private val configs: ConfigsProvider
) : AuthItemListUseCase {
    /**
     * Reads the first emission only, from cache without forcing a refresh. A null options object
     * or entity list yields an empty list.
     */
    override suspend operator fun invoke(): List<SignUpOptions.SignupEntity.Properties> {
        val optInList = configs.get().marketingOptInIds
        return buildList {
            signUpOptionsRepository.observeSignUpOptions(FetchMode.CachedFetch(refresh = false))
                .first()?.entities?.forEach { entity ->
                    if (optInList.isEmpty()) {
                        // If the config is not set, we add all checkbox properties to the list
                        addAll(entity.entities
                            .filter { it.properties.elementType is SignUpOptions.SignupEntity.Properties.ElementType.Checkbox }
                            .map { it.properties })
                    } else {
                        // If the config is set, we filter out the properties that are not in the list of marketing opt-in IDs
                        addAll(entity.entities
                            .filter { optInList.contains(it.properties.target) }
                            .map { it.properties })
                    }

                }
        }
    }
}
