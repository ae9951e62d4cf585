/*
 * Sends analytics events and user attributes to the mParticle SDK, gated by a feature flag that
 * each public method awaits first. Page, action, open and launch events are built as string
 * attribute maps, enriched by addMParticleCommonValues, and logged inside MParticleQueue.logEvent
 * blocks. Sign-in, registration and logout flows log straight to the SDK and drive the queue's
 * user state. Sign-in and registration each log a conversion event, set IdentifyingUser, then run
 * an identity login whose success callback sets user attributes, logs success events and marks the
 * queue ReadyToLogEvents. Shared mutable state is the retry counter, the last page name used as
 * the referring page, and the entry state switched by initialize.
 */
package com.dortano.framework.mparticle.provider

import android.os.Build
import app.analytics.auth.AppEntryEvent
import app.appinfo.DeviceIdentity
import com.mparticle.MPEvent
import com.mparticle.MParticle
import com.mparticle.identity.IdentityApiRequest
import com.mparticle.identity.IdentityApiResult
import com.mparticle.identity.IdentityHttpResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.ContextData
import com.dortano.core.coroutines.Awaitable
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.coroutines.lazyAwaitable
import com.dortano.framework.mparticle.MParticleKey
import com.dortano.framework.mparticle.MParticleQueue
import com.dortano.framework.mparticle.MParticleUserState
import com.dortano.framework.mparticle.provider.state.FirstLaunchDateHandler
import com.dortano.framework.mparticle.provider.state.FirstSessionHandler
import com.dortano.framework.mparticle.provider.state.MparticleDataStore
import features.Feature
import app.features.FeatureFlags
import keyvalue.MParticleKeyProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.Log2 as Log

@Instrumented
internal class MParticleProviderImpl(
    private val scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val mParticleQueue: MParticleQueue,
    private val applicationInfo: DeviceIdentity,
    private val mParticleKeyValueProvider: MParticleKeyProvider,
    private val featureFlags: FeatureFlags,
    private val userIdentityProvider: UserIdentityProvider,
    private val mparticleDataStore: MparticleDataStore,
    private val mparticleMapper: AnalyticsAttributeMapper,
    private val mparticleDate: IsoTimestampFormatter,
    private val firstSessionHandler: FirstSessionHandler,
    private val firstLaunchDateHandler: FirstLaunchDateHandler,
    private val mparticleValuesProvider: MparticleValuesProvider,
) : MParticleTracker, SessionIdProvider {
    /**
     * Failed login attempts in the current identification; set to zero right before each
     * identifyUser call from endSession and reset, so each flow gets its own retry budget.
     */
    private var retryCount = 0
    /**
     * Page name of the most recent trackPage event, sent as the referring page in every later
     * event's common attributes; "None" until the first page is tracked.
     */
    private var referringPage: String = "None"

    /**
     * Starts as Launch and becomes Open once initialize runs; its key fills the open type in every
     * common attribute map, and startSession only logs a background launch when it is Open.
     */
    private var consentState: AppEntryEvent = AppEntryEvent.Launch

    /**
     * Each public entry point awaits this flag and returns without touching the SDK when the
     * Mparticle feature is off.
     */
    private val isMParticleEnabled: Awaitable<Boolean> = scope.lazyAwaitable {
        featureFlags.isEnabled(
            Feature.Mparticle,
        )
    }

    override fun initialize() {
        consentState = AppEntryEvent.Open
    }

    // region state-specific messages
    override suspend fun endSession() {
        if (!isMParticleEnabled.await()) return

        // The conversion event is logged before the login request, so it is recorded against
        // whichever user is current at that moment; it also marks the stored user as anonymous
        // through the data store.
        trackSignInConversion()
        Log.debug(tag = "mParticle") { "identifyUser" }
        // The queue moves to ReadyToLogEvents only inside the success callback, after attributes
        // and the success event are sent; if every attempt fails it ends at FailedToIdentifyUser
        // instead.
        mParticleQueue.setState(MParticleUserState.IdentifyingUser)

        val identityRequestBuilder = IdentityApiRequest.withEmptyUser()
        // The user identity provider's extension fills the identities on the empty-user builder
        // before the request is built.
        val identityApiRequest = with(userIdentityProvider) { identityRequestBuilder.setUserIdentity() }.build()

        retryCount = 0
        // Runs after login succeeds, on the main dispatcher; attributes are set before
        // trackLoginSuccess so the success event goes out with them in place.
        identifyUser(identityApiRequest) {
            setUserAttributes()
            trackLoginSuccess()
            mParticleQueue.setState(MParticleUserState.ReadyToLogEvents)
        }
    }

    override suspend fun reset() {
        if (!isMParticleEnabled.await()) return

        // Same flow as endSession (the sign-in), with registration events in place of sign-in events.
        trackRegistrationConversion()
        Log.debug(tag = "mParticle") { "identifyUser" }
        mParticleQueue.setState(MParticleUserState.IdentifyingUser)

        val identityRequestBuilder = IdentityApiRequest.withEmptyUser()
        val identityApiRequest = with(userIdentityProvider) { identityRequestBuilder.setUserIdentity() }.build()
        retryCount = 0

        identifyUser(identityApiRequest) {
            setUserAttributes()
            trackLoginSuccess()
            // Runs after trackLoginSuccess, so the registration date and the "None" converted flag
            // it sets overwrite what the earlier attribute pass wrote.
            trackRegistrationSuccess()
            mParticleQueue.setState(MParticleUserState.ReadyToLogEvents)
        }
    }

    // endregion

    override suspend fun startSession() {
        if (!isMParticleEnabled.await()) return

        // Before initialize is called the state is still Launch, so a session start then logs
        // nothing.
        if (consentState is AppEntryEvent.Open) {
            logLaunchFromBackgroundEvent()
        }
    }

    /**
     * Null when the SDK has no instance or no current session.
     */
    override val sessionId: String?
        get() = MParticle.getInstance()?.currentSession?.sessionUUID

    override suspend fun flush() {
        if (!isMParticleEnabled.await()) return

        // Logged directly rather than through the queue, and before the logout request, so it is
        // attributed to the signed-in user.
        sendLogoutEvent()
        // Registration date, sign-in type, referrer and watchlist are then set to "None" on
        // the user that is current once the logout request succeeds.
        logoutFromMParticle()
    }

    private suspend fun resetLoggedOutUserAttributes() {
        // Refreshes the common user attributes first, then blanks the four sign-in related ones
        // with the literal "None".
        setUserAttributes()

        MParticle.getInstance()?.Identity()?.currentUser?.run {
            setUserAttribute(mParticleKeyValueProvider.get(MParticleKey.UserRegistrationDate), "None")
            setUserAttribute(mParticleKeyValueProvider.get(MParticleKey.UserSignInType), "None")
            setUserAttribute(mParticleKeyValueProvider.get(MParticleKey.UserRegistrationReferrer), "None")
            setUserAttribute(mParticleKeyValueProvider.get(MParticleKey.UserWatchlist), "None")
        }
    }

    override suspend fun trackPage(contextData: ContextData) {
        if (!isMParticleEnabled.await()) return

        mParticleQueue.logEvent {
            val customAttributes = mparticleMapper.toAttributeMap(contextData)
            addMParticleCommonValues(customAttributes)

            // putIfAbsent keeps any brand or show value the mapper supplied, whereas season is
            // always overwritten with "None".
            customAttributes.putIfAbsent(mParticleKeyValueProvider.get(MParticleKey.Brand), "None")
            customAttributes.putIfAbsent(mParticleKeyValueProvider.get(MParticleKey.Show), "None")
            customAttributes[mParticleKeyValueProvider.get(MParticleKey.Season)] = "None"
            customAttributes[mParticleKeyValueProvider.get(MParticleKey.SdhDeviceName)] =
                "android:${Build.MANUFACTURER} ${Build.MODEL}"
            // PageName is always present here because addMParticleCommonValues ran first;
            // valueOrNone still turns an empty name into "None", so "" becomes "None" while "Home"
            // stays "Home".
            customAttributes[mParticleKeyValueProvider.get(MParticleKey.SdhPageName)] =
                customAttributes[mParticleKeyValueProvider.get(MParticleKey.PageName)].valueOrNone()
            customAttributes[mParticleKeyValueProvider.get(MParticleKey.SdhDeviceType)] = "Mobile App"
            customAttributes[mParticleKeyValueProvider.get(MParticleKey.SdhClean)] = "True"
            // Unlike PageName, ValueSiteSection is not filled by the common values, so a mapper
            // that omits it yields "None".
            customAttributes[mParticleKeyValueProvider.get(MParticleKey.SdhSiteSection)] =
                customAttributes[mParticleKeyValueProvider.get(MParticleKey.ValueSiteSection)].valueOrNone()
            customAttributes[mParticleKeyValueProvider.get(MParticleKey.SdhPlatform)] = "Android Mobile"

            val event = MPEvent.Builder(
                mParticleKeyValueProvider.get(
                    MParticleKey.KeyPageLoad,
                ),
                MParticle.EventType.Navigation,
            ).customAttributes(customAttributes).build()
            MParticle.getInstance()?.logEvent(event)

            // Updated only after the event is logged, so this page's event carries the previous
            // page as referrer and the next event carries this one.
            customAttributes[mParticleKeyValueProvider.get(MParticleKey.PageName)]
                ?.let { referringPage = it }
        }
    }

    override suspend fun trackOpen(contextData: ContextData, openType: String) {
        if (!isMParticleEnabled.await()) return

        mParticleQueue.logEvent {
            val customAttributes = mparticleMapper.toAttributeMap(contextData)
            addMParticleCommonValues(customAttributes)

            // Written after the common values, so the caller's openType replaces the entry state
            // key that addMParticleCommonValues stored under the same key.
            customAttributes[mParticleKeyValueProvider.get(MParticleKey.KeyOpenType)] = openType
            setUserAttributes()

            // These defaults go through putIfAbsent on the user's attribute map, so existing
            // values for the four keys are left as they are.
            MParticle.getInstance()?.Identity()?.currentUser?.let {
                it.userAttributes.putIfAbsent(mParticleKeyValueProvider.get(MParticleKey.UserRegistrationDate), "None")
                it.userAttributes.putIfAbsent(mParticleKeyValueProvider.get(MParticleKey.UserSignInType), "None")
                it.userAttributes.putIfAbsent(mParticleKeyValueProvider.get(MParticleKey.UserRegistrationReferrer), "None")
                it.userAttributes.putIfAbsent(mParticleKeyValueProvider.get(MParticleKey.UserWatchlist), "None")
            }

            customAttributes[
                mParticleKeyValueProvider.get(MParticleKey.KeyFirstVisitData)
            ] = firstLaunchDateHandler.getFirstLaunchDate()

            val event = MPEvent.Builder(
                mParticleKeyValueProvider.get(MParticleKey.KeyLaunchEvent),
                MParticle.EventType.UserPreference,
            ).customAttributes(customAttributes).build()
            MParticle.getInstance()?.logEvent(event)
        }
    }

    override suspend fun logEvent(eventName: MParticleKey, data: Map<String, String>) {
        if (!isMParticleEnabled.await()) return

        mParticleQueue.logEvent {
            // Unlike the other trackers, no common values are added; the caller's map is sent as
            // the only custom attributes under the event name resolved from the key.
            MPEvent.Builder(mParticleKeyValueProvider.get(eventName), MParticle.EventType.Other)
                .customAttributes(data)
                .build()
                .also { MParticle.getInstance()?.logEvent(it) }
        }
    }

    override suspend fun trackAction(action: String, contextData: ContextData) {
        if (!isMParticleEnabled.await()) return

        mParticleQueue.logEvent {
            // The action is written before the common values, which never assign KeyActionMethod,
            // so it survives into the event.
            val customAttributes =
                mparticleMapper.toAttributeMap(contextData).apply {
                    this[mParticleKeyValueProvider.get(MParticleKey.KeyActionMethod)] =
                        action
                }
            addMParticleCommonValues(customAttributes)

            val event = MPEvent.Builder(
                mParticleKeyValueProvider.get(
                    MParticleKey.KeyAction,
                ),
                MParticle.EventType.Navigation,
            ).customAttributes(customAttributes).build()
            MParticle.getInstance()?.logEvent(event)
        }
    }

    /**
     * Mutates the given map in place. Keys set by plain assignment always overwrite what the
     * caller put there, while the three page keys at the end use getOrPut and only fill "None"
     * when absent; for example a mapper map holding PageName "Home" keeps it, and a missing page
     * type becomes "None".
     */
    private suspend fun addMParticleCommonValues(
        customAttributes: HashMap<String, String>,
    ) {
        // Saving comes before the check so the stored first session exists when isFirstSession
        // reads it; the result is sent as "true" or "false".
        firstSessionHandler.saveFirstSession()
        customAttributes[mParticleKeyValueProvider.get(MParticleKey.KeyFirstVisit)] =
            firstSessionHandler.isFirstSession().toString()
        customAttributes[mParticleKeyValueProvider.get(MParticleKey.KeyAppVersion)] =
            applicationInfo.subtitle
        customAttributes[mParticleKeyValueProvider.get(MParticleKey.KeySource)] = "mParticle SDK"
        customAttributes[mParticleKeyValueProvider.get(MParticleKey.KeyAccountTier)] =
            mparticleValuesProvider.getAccountTier()
        customAttributes[mParticleKeyValueProvider.get(MParticleKey.KeyOpenType)] = consentState.key
        customAttributes[mParticleKeyValueProvider.get(MParticleKey.KeyMvpd)] = "Unauthenticated"
        customAttributes[mParticleKeyValueProvider.get(MParticleKey.KeySite)] = mParticleKeyValueProvider.get(
            MParticleKey.KeySiteValue,
        )
        customAttributes[mParticleKeyValueProvider.get(MParticleKey.KeyBrowsingMethod)] = "Android"
        // Reads the orientation value already in the map, which may be null, and replaces it with
        // the label the values provider derives from it.
        customAttributes[mParticleKeyValueProvider.get(MParticleKey.KeyScreenOrientation)] =
            with(mparticleValuesProvider) {
                customAttributes[
                    mParticleKeyValueProvider.get(MParticleKey.KeyScreenOrientation)
                ].toOrientationLabel()
            }
        customAttributes[mParticleKeyValueProvider.get(MParticleKey.KeyReferringPage)] = referringPage
        customAttributes.getOrPut(mParticleKeyValueProvider.get(MParticleKey.PageName)) { "None" }
        customAttributes.getOrPut(mParticleKeyValueProvider.get(MParticleKey.KeyPageType)) { "None" }
        customAttributes.getOrPut(mParticleKeyValueProvider.get(MParticleKey.KeySiteSection)) { "None" }
    }

    /**
     * Null and empty strings both become "None"; any other string, even one of only spaces, is
     * returned unchanged.
     */
    fun String?.valueOrNone(): String {
        return this.takeIf { it.isNullOrEmpty().not() } ?: "None"
    }

    /**
     * Login results arrive through the SDK's listeners; success hands onIdentified to a coroutine
     * in scope on the main dispatcher because the callback suspends. If the SDK has no instance
     * the chain stops at null, no listener is added, and the queue state is left unchanged.
     */
    private fun identifyUser(identityApiRequest: IdentityApiRequest, onIdentified: suspend () -> Unit) {
        MParticle.getInstance()?.Identity()?.login(identityApiRequest)
            ?.addSuccessListener { result ->
                Log.debug(tag = "mParticle") { "identified mParticle user: ${result.user.id}" }
                scope.launch(dispatcherProvider.main()) { onIdentified() }
            }
            ?.addFailureListener { response ->
                Log.error(tag = "mParticle") {
                    "failed identifying mParticle user: ${response?.errors?.joinToString { "${it.code}: ${it.message}" }}"
                }

                // Retry the login up to five times before marking identification as failed
                if (retryCount < 5) {
                    // With the counter at 0 through 4 a failure retries, so the first attempt plus
                    // five retries makes six attempts; the sixth failure finds the counter at 5
                    // and sets FailedToIdentifyUser.
                    retryCount++
                    return@addFailureListener identifyUser(identityApiRequest, onIdentified)
                }
                mParticleQueue.setState(MParticleUserState.FailedToIdentifyUser)
            }
    }

    private suspend fun logLaunchFromBackgroundEvent() {
        mParticleQueue.logEvent {
            // Starts from an empty map, so only the common values plus the open type and first
            // launch date are sent.
            val customAttributes = hashMapOf<String, String>()
            addMParticleCommonValues(customAttributes)

            // Set explicitly to the Open key after the common values, so this event carries it
            // whatever the entry state key held.
            customAttributes[
                mParticleKeyValueProvider.get(MParticleKey.KeyOpenType)
            ] = AppEntryEvent.Open.key
            customAttributes[
                mParticleKeyValueProvider.get(MParticleKey.KeyFirstVisitData)
            ] = firstLaunchDateHandler.getFirstLaunchDate()

            val event = MPEvent.Builder(
                mParticleKeyValueProvider.get(MParticleKey.KeyLaunchEvent),
                MParticle.EventType.UserPreference,
            ).customAttributes(customAttributes).build()
            MParticle.getInstance()?.logEvent(event)
        }
    }

    /**
     * Logged straight to the SDK without the queue; its attributes are only the common values.
     */
    private suspend fun sendLogoutEvent() {
        val customAttributes = hashMapOf<String, String>()
        addMParticleCommonValues(customAttributes)

        val event = MPEvent.Builder(
            mParticleKeyValueProvider.get(MParticleKey.ActionSignOut),
            MParticle.EventType.UserPreference,
        ).customAttributes(customAttributes).build()
        MParticle.getInstance()?.logEvent(event)
    }

    /**
     * Returns early when there is no current user. UserConverted comes from the values provider
     * here, so callers that need a different value set it after this call.
     */
    private suspend fun setUserAttributes() {
        val user = MParticle.getInstance()?.Identity()?.currentUser ?: return
        user.setUserAttribute(
            mParticleKeyValueProvider.get(
                MParticleKey.KeyUserFirstVisitDate,
            ),
            firstLaunchDateHandler.getFirstLaunchDate(),
        )
        user.setUserAttribute(
            mParticleKeyValueProvider.get(MParticleKey.KeyUserProduct),
            mParticleKeyValueProvider.get(
                MParticleKey.UserProductValue,
            ),
        )
        user.setUserAttribute(mParticleKeyValueProvider.get(MParticleKey.KeyUserPlatform), "Android")
        user.setUserAttribute(
            mParticleKeyValueProvider.get(MParticleKey.KeyUserAccountTier),
            mparticleValuesProvider.getAccountTier(),
        )
        user.setUserAttribute(mParticleKeyValueProvider.get(MParticleKey.KeyUserMvpd), "Unauthenticated")
        user.setUserAttribute(
            mParticleKeyValueProvider.get(MParticleKey.UserConverted),
            mparticleValuesProvider.getUserConverted(),
        )
    }

    /**
     * The logout outcome is logged, and a success resets the logged-out user's attributes.
     * Neither success nor failure changes the queue state.
     */
    private fun logoutFromMParticle() {
        // A logout request built from an empty user, carrying no identities.
        val logoutRequest = IdentityApiRequest.withEmptyUser().build()
        val request = MParticle.getInstance()?.Identity()?.logout(logoutRequest)

        request?.addSuccessListener { handleLogoutSuccess(it) }
            ?.addFailureListener { handleLogoutFailure(it) }
    }

    private fun handleLogoutSuccess(it: IdentityApiResult) {
        Log.debug(tag = "mParticle") { "successfully logged out" }
        // resetLoggedOutUserAttributes suspends, so it runs in a coroutine on the main dispatcher
        // rather than inside the SDK callback.
        scope.launch(dispatcherProvider.main()) { resetLoggedOutUserAttributes() }
    }

    private fun handleLogoutFailure(it: IdentityHttpResponse?) {
        Log.error(tag = "mParticle") { "failed logging out of mparticle" }
    }

    private suspend fun trackLoginSuccess() {
        Log.debug(tag = "mParticle") { "trackLoginSuccess" }
        // Nullable; without a current user the two attributes are skipped, but the success event
        // below is still built and logged.
        val currentUser = MParticle.getInstance()?.Identity()?.currentUser

        currentUser?.setUserAttribute(mParticleKeyValueProvider.get(MParticleKey.UserSignInType), "Email")

        currentUser?.setUserAttribute(
            mParticleKeyValueProvider.get(
                MParticleKey.UserRegistrationReferrer,
            ),
            mParticleKeyValueProvider.get(
                MParticleKey.RegistrationReferrerValue,
            ),
        )

        val customAttributes = hashMapOf<String, String>()
        addMParticleCommonValues(customAttributes)

        customAttributes[mParticleKeyValueProvider.get(MParticleKey.RegistrationReferrer)] =
            mParticleKeyValueProvider.get(MParticleKey.RegistrationReferrerValue)
        customAttributes[mParticleKeyValueProvider.get(MParticleKey.SignInType)] = "Email"

        MPEvent.Builder(
            mParticleKeyValueProvider.get(MParticleKey.AuthenticationSuccess),
            MParticle.EventType.UserPreference,
        ).customAttributes(customAttributes).build().also { MParticle.getInstance()?.logEvent(it) }
    }

    private suspend fun trackRegistrationSuccess() {
        Log.debug(tag = "mParticle") { "trackRegistrationSuccess" }
        setUserAttributes()
        // Taken once so the user attribute and the event carry the same timestamp string.
        val registrationDate = mparticleDate.currentTimestamp()

        MParticle.getInstance()?.Identity()?.currentUser?.run {
            // Overwrites the converted flag that setUserAttributes just set from the values
            // provider.
            setUserAttribute(mParticleKeyValueProvider.get(MParticleKey.UserConverted), "None")
            setUserAttribute(mParticleKeyValueProvider.get(MParticleKey.UserRegistrationDate), registrationDate)
        }

        val customAttributes = hashMapOf<String, String>()
        addMParticleCommonValues(customAttributes)

        customAttributes[mParticleKeyValueProvider.get(MParticleKey.SignInType)] = "Email"
        customAttributes[
            mParticleKeyValueProvider.get(
                MParticleKey.RegistrationReferrer,
            )
        ] = mParticleKeyValueProvider.get(
            MParticleKey.RegistrationReferrerValue,
        )
        customAttributes[mParticleKeyValueProvider.get(MParticleKey.RegistrationDate)] = registrationDate

        MPEvent.Builder(
            mParticleKeyValueProvider.get(MParticleKey.AccountCreated),
            MParticle.EventType.UserPreference,
        ).customAttributes(customAttributes).build()
            .also { MParticle.getInstance()?.logEvent(it) }
    }

    private suspend fun trackRegistrationConversion() {
        Log.debug(tag = "mParticle") { "trackLoginConversion" }
        // Marks the stored user as anonymous in the data store before the conversion is recorded.
        mparticleDataStore.setAnonymousUser()

        MParticle.getInstance()?.Identity()?.currentUser?.setUserAttribute(
            mParticleKeyValueProvider.get(MParticleKey.UserConverted),
            "True",
        )

        val customAttributes = hashMapOf<String, String>()
        addMParticleCommonValues(customAttributes)

        // Overrides the account tier from the common values with "None" for this event only.
        customAttributes[mParticleKeyValueProvider.get(MParticleKey.KeyAccountTier)] = "None"
        customAttributes[
            mParticleKeyValueProvider.get(
                MParticleKey.RegistrationReferrer,
            )
        ] = mParticleKeyValueProvider.get(
            MParticleKey.RegistrationReferrerValue,
        )
        customAttributes[mParticleKeyValueProvider.get(MParticleKey.SignInType)] = "Email"
        // This and the sign-in variant differ only in this conversion type and the account tier
        // override above; both send "None" as the registration date.
        customAttributes[mParticleKeyValueProvider.get(MParticleKey.ConversionType)] = "Sign Up"
        customAttributes[mParticleKeyValueProvider.get(MParticleKey.RegistrationDate)] = "None"

        MPEvent.Builder(
            mParticleKeyValueProvider.get(MParticleKey.Conversion),
            MParticle.EventType.UserPreference,
        ).customAttributes(customAttributes).build().also { MParticle.getInstance()?.logEvent(it) }
    }

    private suspend fun trackSignInConversion() {
        // Same steps as the registration conversion except ConversionType is "Sign In" and the
        // common account tier is kept.
        mparticleDataStore.setAnonymousUser()

        MParticle.getInstance()?.Identity()?.currentUser?.setUserAttribute(
            mParticleKeyValueProvider.get(MParticleKey.UserConverted),
            "True",
        )
        val customAttributes = hashMapOf<String, String>()
        addMParticleCommonValues(customAttributes)

        customAttributes[
            mParticleKeyValueProvider.get(
                MParticleKey.RegistrationReferrer,
            )
        ] = mParticleKeyValueProvider.get(
            MParticleKey.RegistrationReferrerValue,
        )
        customAttributes[mParticleKeyValueProvider.get(MParticleKey.SignInType)] = "Email"
        customAttributes[mParticleKeyValueProvider.get(MParticleKey.ConversionType)] = "Sign In"
        customAttributes[mParticleKeyValueProvider.get(MParticleKey.RegistrationDate)] = "None"

        MPEvent.Builder(
            mParticleKeyValueProvider.get(MParticleKey.Conversion),
            MParticle.EventType.UserPreference,
        ).customAttributes(customAttributes).build()
            .also { MParticle.getInstance()?.logEvent(it) }
    }
}
