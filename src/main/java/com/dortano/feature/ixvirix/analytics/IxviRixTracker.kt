/*
 * Turns each plan-picker analytics event into tracking calls. handle picks one handler per event
 * subtype. Each handler builds a context-data map that starts with the global context values and
 * sends it through the action sender as a page event or a named action. Some handlers also record
 * a "MobileTracking" event through the user tracker. Page names are the identifier from the
 * identifier provider joined by colons to section labels. The purchase success and error handlers
 * share buildPageName, buildSiteSection and resolvePlanSection, which map the normalised origin
 * page and whether a persona is present to those labels. The class keeps no state of its own
 * between calls beyond the injected collaborators.
 */
package com.dortano.feature.ixvirix.analytics

import analytics2.ActionSender
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.EventFlowProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.addCommercePurchase
import com.dortano.analytics.api.addProductItem
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.api.sanitizeKey
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import com.dortano.feature.billing.usecase.IsBillingPartnerConfiguredUseCase
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Handles IxviRixEvent for the plan picker. The context-data provider and the location flow
 * provider come in as plain constructor parameters and are stored in the private fields declared
 * below the eligibility helper. All other collaborators are private constructor properties.
 */
@Instrumented
class IxviRixTracker(
    analyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
    observeAnalyticsLocationUseCase: EventFlowProvider,
    private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase,
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
    private val userTracking: AnalyticsTracker,
    private val featureFlags: FeatureFlags,
    private val isInAppPurchaseEnabledUseCase: IsBillingPartnerConfiguredUseCase
) : TypedEventHandler<IxviRixEvent> {

    /**
     * Computes the eligibility label for the pageVersion field.
     *
     * Format: "{deviceEligibility}|{userEligibility}|{subscriptionStatus}|{upgradeStatus}:{contentSegments}"
     * Example: "device-eligible|user-eligible|not-lapsing|upgrade:none"
     */
    private fun buildEligibilityLabel(event: IxviRixEvent.PageLoad): String {
        // A null list and an empty list both become "none". For example, ["sports","news"] becomes
        // "sports,news".
        val contentSegments = event.requiredContentSegments?.takeIf { it.isNotEmpty() }?.joinToString(",") ?: "none"
        // The billing use case is invoked on every page load, so the device part reflects the
        // configuration at the moment the event is sent.
        val deviceEligible = isInAppPurchaseEnabledUseCase()
        val userEligible = event.isUserEligible
        val lapsing = event.isLapsing
        // Worked trace: device false, user eligible true, lapsing true, segments null gives
        // "device-ineligible|user-eligible|lapsing|upgrade:none".
        return buildString {
            append(if (deviceEligible) "device-eligible" else "device-ineligible")
            append("|")
            append(if (userEligible) "user-eligible" else "user-ineligible")
            append("|")
            append(if (lapsing) "lapsing" else "not-lapsing")
            append("|")
            // The upgrade part reuses the user-eligibility flag, so "user-eligible" is always
            // paired with "upgrade" and "user-ineligible" with "no-upgrade".
            append(if (userEligible) "upgrade" else "no-upgrade")
            append(":")
            append(contentSegments)
        }
    }

    /**
     * Stored from the constructor parameter of the same name. Every handler uses it to seed its
     * context data with the global values.
     */
    private val analyticsGlobalValuesProvider: ContextDataProvider = analyticsGlobalValuesProvider
    /**
     * Stored from the constructor parameter. Only the authenticated plans-load error path reads
     * this location flow.
     */
    private val observeAnalyticsLocationUseCase: EventFlowProvider = observeAnalyticsLocationUseCase
    /**
     * Dispatches on the event subtype so that each event reaches exactly one handler. Cancel
     * clicks go to handlePurchaseCancelled, which may send nothing at all.
     */
    override suspend fun handle(event: IxviRixEvent) {
        when (event) {
            is IxviRixEvent.PageLoad -> handlePageLoad(event)
            is IxviRixEvent.UpsellClick -> handleUpsellClick(event)
            is IxviRixEvent.SupportingCtaClicked -> handleSupportingCtaClicked(event)
            is IxviRixEvent.BackClick -> handleBackClick(event)
            is IxviRixEvent.PurchaseResult.PurchaseSuccessful -> handlePurchaseSuccessful(event)
            is IxviRixEvent.PurchaseResult.PurchaseError -> handlePurchaseError(event)
            is IxviRixEvent.PlansLoadError -> handlePlansLoadError(event)
            is IxviRixEvent.ToggleSectionChange -> handleToggleSectionChange(event)
            is IxviRixEvent.SectionChange -> handleSectionChange(event)
            is IxviRixEvent.CancelClick -> handlePurchaseCancelled(event)
        }
    }

    private suspend fun handlePageLoad(event: IxviRixEvent.PageLoad) {
        // With identifier "app" this gives "app:plan-picker". The same string is both the event
        // name and the PageName field.
        val pageName = "${analyticsInfoProvider.getIdentifier()}:$PLAN_PICKER"
        applicationFrameworkTrackers.sendEvent(
            name = pageName,
            data = buildContextData {
                // Global values go in first, and the screen-specific fields follow.
                addValues(analyticsGlobalValuesProvider.collectContextValues())
                put(fieldName = AnalyticsField.PageName, value = pageName)
                put(fieldName = AnalyticsField.SiteSection, value = PLAN_PICKER)
                put(fieldName = AnalyticsField.SubSection0, value = PLAN_PICKER)
                // PageType is "plan-picker", or "plan-picker:iap-offer" when the event has an
                // offer. The upsell, toggle, section-change, supporting-CTA and back-click
                // handlers use the same rule.
                put(fieldName = AnalyticsField.PageType, value = "$PLAN_PICKER${if (event.hasOffer) IAP_OFFER_SUFFIX else ""}")
                // pageVersion encodes app/device/user eligibility state for the current user
                put(fieldName = AnalyticsField.PageVersion, value = buildEligibilityLabel(event))
                // Add-on pages get SubSection1 "add-on" plus a SearchType. Every other page gets
                // only SubSection1 "plan-picker". The upsell, section-change and back-click
                // handlers repeat this branch.
                if (event.pageType == TrackedPage.AddOnPage) {
                    put(fieldName = AnalyticsField.SubSection1, value = "add-on")
                    put(fieldName = AnalyticsField.SearchType, value = "plan_picker_viewing_exp")
                } else {
                    put(fieldName = AnalyticsField.SubSection1, value = PLAN_PICKER)
                }
            }
        )

        // Records a Display event whose only parameter is a true flag keyed by commerceName for
        // the event's page type.
        userTracking.recordEvent(
            group = "MobileTracking",
            name = "Display",
            immutableParams = mutableMapOf(
                commerceName(event.pageType) to true
            )
        )
    }

    /**
     * Authenticated users get the error reported against their current location. Everyone else
     * gets it against the create-account form. InternalError is recorded afterwards in both cases.
     */
    private suspend fun handlePlansLoadError(event: IxviRixEvent.PlansLoadError) {
        if (isUserAuthenticatedUseCase()) {
            handlePlansLoadAuthenticatedError(event)
        } else {
            handlePlansLoadSignUpError(event)
        }

        userTracking.recordEvent(
            group = "MobileTracking",
            name = "InternalError",
            immutableParams = mutableMapOf(
                commerceName(event.pageType) to true
            )
        )
    }

    private suspend fun handlePlansLoadAuthenticatedError(event: IxviRixEvent.PlansLoadError) {
        // Maps each emitted location to a section label. Profile, Roadblock and MyAccount map to
        // their own labels, and any other location maps to "browse". Every label is non-empty, so
        // first takes the first emission. It suspends until the flow emits and throws
        // NoSuchElementException if the flow completes without emitting.
        val pageType = observeAnalyticsLocationUseCase()
            .map { location ->
                when (location) {
                    IxviRixAnalyticsLocation.Profile -> PROFILE
                    IxviRixAnalyticsLocation.Roadblock -> ROADBLOCK
                    IxviRixAnalyticsLocation.MyAccount -> MY_ACCOUNT
                    else -> BROWSE
                }
            }
            .first { it.isNotEmpty() }

        // Example: a Roadblock location gives PageName "id:roadblock" and SiteSection, SubSection0
        // and PageType all "roadblock".
        applicationFrameworkTrackers.sendAction(
            name = "error",
            data = buildContextData {
                addValues(analyticsGlobalValuesProvider.collectContextValues())
                put(
                    fieldName = AnalyticsField.PageName,
                    value = "${analyticsInfoProvider.getIdentifier()}:$pageType"
                )
                put(fieldName = AnalyticsField.SiteSection, value = pageType)
                put(fieldName = AnalyticsField.SubSection0, value = pageType)
                // Only "browse" is renamed, to "home", for the page type. Profile, roadblock and
                // my-account keep their section label.
                put(
                    fieldName = AnalyticsField.PageType,
                    value = if (pageType == BROWSE) HOME else pageType
                )
                // The link details are fixed and do not depend on the event:
                // "upsell|plan-picker||subscription-plan|error".
                put(
                    fieldName = AnalyticsField.LinkDetails,
                    value = "upsell|$PLAN_PICKER||$SUBSCRIPTION_PLAN|error"
                )
                // An error message "timeout" becomes "warning||timeout". The empty middle slot is
                // part of the format.
                put(
                    fieldName = AnalyticsField.Error,
                    value = "warning||${event.errorMessage}"
                )
            }
        )
    }

    private suspend fun handlePlansLoadSignUpError(event: IxviRixEvent.PlansLoadError) {
        // Unauthenticated users are reported as being on the immersive create-account form, with
        // page name "id:immersive:create-account:form" and SubSection1 and SubSection2 filled in.
        applicationFrameworkTrackers.sendAction(
            name = "error",
            data = buildContextData {
                addValues(analyticsGlobalValuesProvider.collectContextValues())
                put(
                    fieldName = AnalyticsField.PageName,
                    value = "${analyticsInfoProvider.getIdentifier()}:$IMMERSIVE:$CREATE_ACCOUNT:$FORM"
                )
                put(fieldName = AnalyticsField.SiteSection, value = IMMERSIVE)
                put(fieldName = AnalyticsField.SubSection0, value = IMMERSIVE)
                put(fieldName = AnalyticsField.SubSection1, value = CREATE_ACCOUNT)
                put(fieldName = AnalyticsField.SubSection2, value = FORM)
                put(fieldName = AnalyticsField.PageType, value = IMMERSIVE)
                put(
                    fieldName = AnalyticsField.LinkDetails,
                    value = "upsell|$PLAN_PICKER||$SUBSCRIPTION_PLAN|error"
                )
                put(
                    fieldName = AnalyticsField.Error,
                    value = "warning||${event.errorMessage}"
                )
            }
        )
    }

    /**
     * Only commerce deeplinks and immersive-template origins record a cancel. Any other origin
     * sends nothing. The deeplink check comes first, so it wins when both hold.
     */
    private fun handlePurchaseCancelled(event: IxviRixEvent.CancelClick) {
        if (event.isCommerceDeeplink) {
            sendMobileEvent("commerceDeeplink", event.partnerName, "PurchaseCancelled")
        } else if (event.pageFrom == "immersive-template") {
            sendMobileEvent("ImmersiveTelemetry2.0", event.partnerName, "PurchaseCancelled")
        }
    }

    /**
     * The parameters always contain partnerName, which becomes an empty string when null. A
     * non-blank category is added as a key set to true. For example, ("commerceDeeplink", "X",
     * "Purchase") sends {partnerName=X, commerceDeeplink=true}. When category is omitted, only
     * partnerName is sent.
     */
    private fun sendMobileEvent(category: String? = null, partnerName: String?, eventName: String) {
        val mobileTrackingParams = mutableMapOf<String, Any>(
            "partnerName" to (partnerName ?: "")
        )

        if (!category.isNullOrBlank()) {
            mobileTrackingParams[category] = true
        }
        userTracking.recordEvent(
            group = "MobileTracking",
            name = eventName,
            immutableParams = mobileTrackingParams
        )
    }

    private suspend fun handleUpsellClick(event: IxviRixEvent.UpsellClick) {
        // The mobile event, if any, is recorded before the button-click action. The action is sent
        // whichever branch runs.
        if (event.isCommerceDeeplink) {
            sendMobileEvent("commerceDeeplink", event.partnerName, "Purchase")
        } else if (event.pageFrom == "immersive-template") {
            sendMobileEvent("ImmersiveTelemetry2.0", event.partnerName, "purchase")
        }

        applicationFrameworkTrackers.sendAction(
            name = "buttonClick",
            data = buildContextData {
                addValues(analyticsGlobalValuesProvider.collectContextValues())
                put(
                    fieldName = AnalyticsField.PageName,
                    value = "${analyticsInfoProvider.getIdentifier()}:$PLAN_PICKER"
                )
                // The link target is the event's static id. A staticId "X" gives
                // "upsell|plan-picker||X|click".
                put(
                    fieldName = AnalyticsField.LinkDetails,
                    value = "upsell|$PLAN_PICKER||${event.staticId}|click"
                )
                put(fieldName = AnalyticsField.SiteSection, value = PLAN_PICKER)
                put(fieldName = AnalyticsField.SubSection0, value = PLAN_PICKER)
                put(fieldName = AnalyticsField.PageType, value = "$PLAN_PICKER${if (event.hasOffer) IAP_OFFER_SUFFIX else ""}")
                if (event.pageType == TrackedPage.AddOnPage) {
                    put(fieldName = AnalyticsField.SubSection1, value = "add-on")
                    put(fieldName = AnalyticsField.SearchType, value = "plan_picker_viewing_exp")
                } else {
                    put(fieldName = AnalyticsField.SubSection1, value = PLAN_PICKER)
                }
            }
        )
    }

    /**
     * Unlike the upsell, section-change and back-click handlers, the toggle sends no SubSection1
     * or SearchType.
     */
    private suspend fun handleToggleSectionChange(event: IxviRixEvent.ToggleSectionChange) {
        applicationFrameworkTrackers.sendAction(
            name = "toggle",
            data = buildContextData {
                addValues(analyticsGlobalValuesProvider.collectContextValues())
                put(
                    fieldName = AnalyticsField.PageName,
                    value = "${analyticsInfoProvider.getIdentifier()}:$PLAN_PICKER"
                )
                // A planType "monthly" gives "upsell|plan-picker||plans-monthly|toggle".
                put(
                    fieldName = AnalyticsField.LinkDetails,
                    value = "upsell|$PLAN_PICKER||$PLANS-${event.planType}|toggle"
                )
                put(fieldName = AnalyticsField.SiteSection, value = PLAN_PICKER)
                put(fieldName = AnalyticsField.SubSection0, value = PLAN_PICKER)
                put(fieldName = AnalyticsField.PageType, value = "$PLAN_PICKER${if (event.hasOffer) IAP_OFFER_SUFFIX else ""}")
            }
        )
    }

    /**
     * Reports a section change as a button click. The link target is "plans-" followed by the
     * filter property, with the "click" action.
     */
    private suspend fun handleSectionChange(event: IxviRixEvent.SectionChange) =
        applicationFrameworkTrackers.sendAction(
            name = "buttonClick",
            data = buildContextData {
                addValues(analyticsGlobalValuesProvider.collectContextValues())
                put(
                    fieldName = AnalyticsField.PageName,
                    value = "${analyticsInfoProvider.getIdentifier()}:$PLAN_PICKER"
                )
                put(
                    fieldName = AnalyticsField.LinkDetails,
                    value = "upsell|$PLAN_PICKER||$PLANS-${event.filterProperty}|click"
                )
                put(fieldName = AnalyticsField.SiteSection, value = PLAN_PICKER)
                put(fieldName = AnalyticsField.SubSection0, value = PLAN_PICKER)
                put(fieldName = AnalyticsField.PageType, value = "$PLAN_PICKER${if (event.hasOffer) IAP_OFFER_SUFFIX else ""}")
                if (event.pageType == TrackedPage.AddOnPage) {
                    put(fieldName = AnalyticsField.SubSection1, value = "add-on")
                    put(fieldName = AnalyticsField.SearchType, value = "plan_picker_viewing_exp")
                } else {
                    put(fieldName = AnalyticsField.SubSection1, value = PLAN_PICKER)
                }
            }
        )

    /**
     * Reports a supporting call-to-action click with the content fields that come with it. No
     * mobile tracking event is recorded here.
     */
    private suspend fun handleSupportingCtaClicked(event: IxviRixEvent.SupportingCtaClicked) =
        applicationFrameworkTrackers.sendAction(
            name = "buttonClick",
            data = buildContextData {
                addValues(analyticsGlobalValuesProvider.collectContextValues())
                put(
                    fieldName = AnalyticsField.PageName,
                    value = "${analyticsInfoProvider.getIdentifier()}:$PLAN_PICKER"
                )
                put(fieldName = AnalyticsField.SiteSection, value = PLAN_PICKER)
                put(fieldName = AnalyticsField.SubSection0, value = PLAN_PICKER)
                put(fieldName = AnalyticsField.PageType, value = "$PLAN_PICKER${if (event.hasOffer) IAP_OFFER_SUFFIX else ""}")
                // Underscores become hyphens before lowercasing. For example, "WATCH_TRAILER"
                // becomes "upsell|plan-picker||watch-trailer|click".
                put(
                    fieldName = AnalyticsField.LinkDetails,
                    value = "upsell|$PLAN_PICKER||${event.ctaType.replace("_", "-").lowercase()}|click"
                )
                // Each optional text field is lowercased when present and turned into an empty
                // string when null, so the key is always sent. The id fields are only defaulted,
                // not lowercased.
                put(
                    fieldName = AnalyticsField.Badging,
                    value = event.badging?.lowercase().orEmpty()
                )
                put(
                    fieldName = AnalyticsField.Channel,
                    value = event.channel?.lowercase().orEmpty()
                )
                put(
                    fieldName = AnalyticsField.ContentId,
                    value = event.contentId.orEmpty()
                )
                put(
                    fieldName = AnalyticsField.EpisodeAvailability,
                    value = event.episodeAvailabilityStatus?.lowercase().orEmpty()
                )
                // Lowercases every entry of genreList, passes the list through l0 and joins the
                // result with commas.
                put(
                    fieldName = AnalyticsField.Genre,
                    value = event.genreList?.map { it.lowercase() }?.l0()?.joinToString(",")
                )
                // ProgramType is filled from the single genre field, not from genreList.
                put(
                    fieldName = AnalyticsField.ProgramType,
                    value = event.genre?.lowercase().orEmpty()
                )
                put(
                    fieldName = AnalyticsField.Rail,
                    value = event.rail?.lowercase().orEmpty()
                )
                put(
                    fieldName = AnalyticsField.RailId,
                    value = event.railId.orEmpty()
                )
                put(
                    fieldName = AnalyticsField.ShowTitle,
                    value = event.showTitle?.lowercase().orEmpty()
                )
                put(
                    fieldName = AnalyticsField.UnboundId,
                    value = event.unboundId.orEmpty()
                )
                put(
                    fieldName = AnalyticsField.VideoTitle,
                    value = event.videoTitle?.lowercase().orEmpty()
                )
            }
        )

    /**
     * Back clicks use the fixed link target "back" and the same page-type and add-on rules as the
     * page load.
     */
    private suspend fun handleBackClick(event: IxviRixEvent.BackClick) =
        applicationFrameworkTrackers.sendAction(
            name = "buttonClick",
            data = buildContextData {
                addValues(analyticsGlobalValuesProvider.collectContextValues())
                put(
                    fieldName = AnalyticsField.PageName,
                    value = "${analyticsInfoProvider.getIdentifier()}:$PLAN_PICKER"
                )
                put(
                    fieldName = AnalyticsField.LinkDetails,
                    value = "upsell|$PLAN_PICKER||back|click"
                )
                put(fieldName = AnalyticsField.SiteSection, value = PLAN_PICKER)
                put(fieldName = AnalyticsField.SubSection0, value = PLAN_PICKER)
                put(fieldName = AnalyticsField.PageType, value = "$PLAN_PICKER${if (event.hasOffer) IAP_OFFER_SUFFIX else ""}")
                if (event.pageType == TrackedPage.AddOnPage) {
                    put(fieldName = AnalyticsField.SubSection1, value = "add-on")
                    put(fieldName = AnalyticsField.SearchType, value = "plan_picker_viewing_exp")
                } else {
                    put(fieldName = AnalyticsField.SubSection1, value = PLAN_PICKER)
                }
            }
        )

    /**
     * Records the mobile purchase event, then sends a "purchase" action with the account status
     * and product data. The result of sendAction is returned.
     */
    private suspend fun handlePurchaseSuccessful(event: IxviRixEvent.PurchaseResult.PurchaseSuccessful) {
        // A persona is treated as cached whenever the use case returns a non-null value. This only
        // changes the section for successful roadblock purchases.
        val isPersonaCached = getCurrentPersonaUseCase() != null
        // "immersive-template" is normalised to "immersive" for the section helpers. The raw
        // pageFrom is still what selects the mobile event below.
        val pageFrom = if (event.pageFrom == "immersive-template") {
            "immersive"
        } else {
            event.pageFrom
        }

        // The price is formatted once and reused by both product-reporting branches.
        val priceValue = AnalyticsFormatter.priceValue(event.purchaseValues.planPrice)

        // Deeplinks and immersive-template origins send "PurchaseOK" with a category flag. Any
        // other origin sends "purchase" with only the partner name.
        if (event.isCommerceDeeplink) {
            sendMobileEvent("commerceDeeplink", event.purchaseValues.partnerName, "PurchaseOK")
        } else if (event.pageFrom == "immersive-template") {
            sendMobileEvent("ImmersiveTelemetry2.0", event.purchaseValues.partnerName, "PurchaseOK")
        } else {
            sendMobileEvent(partnerName = event.purchaseValues.partnerName, eventName = "purchase")
        }

        return applicationFrameworkTrackers.sendAction(
            name = "purchase",
            data = buildContextData {
                addValues(analyticsGlobalValuesProvider.collectContextValues())
                put(
                    fieldName = AnalyticsField.LinkDetails,
                    value = "upsell|$PLAN_PICKER||$SUCCESS_ACTION|confirmation"
                )
                // Examples: "my-account" gives "id:my-account:plans", "immersive" gives
                // "id:profile", a roadblock with a cached persona gives "id:browse", and without
                // one gives "id:profile".
                put(
                    fieldName = AnalyticsField.PageName,
                    value = buildPageName(
                        pageFrom,
                        isSuccess = true,
                        isPersonaCached
                    )
                )
                // SiteSection and SubSection0 both receive the same buildSiteSection result. This
                // is null for origins the helper does not recognise.
                put(
                    fieldName = AnalyticsField.SiteSection,
                    value = buildSiteSection(pageFrom, isSuccess = true, isPersonaCached)
                )
                put(
                    fieldName = AnalyticsField.SubSection0,
                    value = buildSiteSection(pageFrom, isSuccess = true, isPersonaCached)
                )
                // Only "my-account" gets "plans" here. Every other origin passes null.
                put(fieldName = AnalyticsField.SubSection1, value = resolvePlanSection(pageFrom))
                put(fieldName = AnalyticsField.PageType, value = "$PLAN_PICKER${if (event.purchaseValues.hasOffer) IAP_OFFER_SUFFIX else ""}")
                put(fieldName = AnalyticsField.CommercePurchaseId, value = event.purchaseValues.purchaseId)
                // The format is "{subscriptionType}|{partnerName}||||{trial label}". The four
                // pipes leave three empty slots before the trial label.
                put(
                    fieldName = AnalyticsField.AccountStatus,
                    value = "${event.purchaseValues.subscriptionType}|${event.purchaseValues.partnerName}||||" +
                        AnalyticsFormatter.trialPlanLabel(event.purchaseValues.isTrialPlan)
                )
                put(fieldName = AnalyticsField.AccountUpdate, value = event.purchaseValues.planDuration)

                // With the flag on, the purchase goes through addCommercePurchase with the
                // purchase id, or an empty string when that id is null. With the flag off, it is
                // written as a Products string ";<sanitised planId>;1;<price>".
                if (featureFlags.isEnabled(FeatureFlag.UseAdobeEdgeAPIForAnalytics)) {
                    addCommercePurchase(
                        event.purchaseValues.planId,
                        event.purchaseValues.planName,
                        priceValue,
                        event.purchaseValues.purchaseId ?: ""
                    )
                } else {
                    put(
                        fieldName = AnalyticsField.Products,
                        value = ";${
                            event.purchaseValues.planId?.let { sanitizeKey(input = it) }
                        };1;$priceValue"
                    )
                }
            }
        )
    }

    /**
     * Mirrors the success path with failure values. Roadblock origins always map to "roadblock",
     * the purchase id is blank, and an Error field carries the code.
     */
    private suspend fun handlePurchaseError(event: IxviRixEvent.PurchaseResult.PurchaseError) {
        // Persona lookup and origin normalisation work exactly as in handlePurchaseSuccessful.
        val isPersonaCached = getCurrentPersonaUseCase() != null
        val pageFrom = if (event.pageFrom == "immersive-template") {
            "immersive"
        } else {
            event.pageFrom
        }

        val priceValue = AnalyticsFormatter.priceValue(event.purchaseValues.planPrice)

        // Deeplinks and immersive-template origins send "PurchaseError" with a category flag. Any
        // other origin sends "checkout-error" with only the partner name.
        if (event.isCommerceDeeplink) {
            sendMobileEvent("commerceDeeplink", event.purchaseValues.partnerName, "PurchaseError")
        } else if (event.pageFrom == "immersive-template") {
            sendMobileEvent("ImmersiveTelemetry2.0", event.purchaseValues.partnerName, "PurchaseError")
        } else {
            sendMobileEvent(partnerName = event.purchaseValues.partnerName, eventName = "checkout-error")
        }

        return applicationFrameworkTrackers.sendAction(
            name = "checkout-error",
            data = buildContextData {
                addValues(analyticsGlobalValuesProvider.collectContextValues())
                put(
                    fieldName = AnalyticsField.LinkDetails,
                    value = "upsell|$PLAN_PICKER||checkout-error|error"
                )
                // isSuccess is false, so a roadblock origin gives "id:roadblock" whether or not a
                // persona is cached.
                put(
                    fieldName = AnalyticsField.PageName,
                    value = buildPageName(pageFrom, false, isPersonaCached)
                )
                put(
                    fieldName = AnalyticsField.SiteSection,
                    value = buildSiteSection(pageFrom, false, isPersonaCached)
                )
                put(
                    fieldName = AnalyticsField.SubSection0,
                    value = buildSiteSection(pageFrom, false, isPersonaCached)
                )
                put(fieldName = AnalyticsField.SubSection1, value = resolvePlanSection(pageFrom))
                put(fieldName = AnalyticsField.PageType, value = "$PLAN_PICKER${if (event.purchaseValues.hasOffer) IAP_OFFER_SUFFIX else ""}")
                // On failure, CommercePurchaseId is always sent as an empty string.
                put(fieldName = AnalyticsField.CommercePurchaseId, value = "")
                put(
                    fieldName = AnalyticsField.AccountStatus,
                    value = "${event.purchaseValues.subscriptionType}|${event.purchaseValues.partnerName}||||" +
                        AnalyticsFormatter.trialPlanLabel(event.purchaseValues.isTrialPlan)
                )
                put(fieldName = AnalyticsField.AccountUpdate, value = event.purchaseValues.planDuration)
                // Error code 7 with duration "monthly" gives "warning|7:monthly". A null code
                // gives "warning|:monthly".
                put(
                    fieldName = AnalyticsField.Error,
                    value = "warning|${event.errorCode?.toString().orEmpty()}:${event.purchaseValues.planDuration}"
                )

                // With the flag on, the failed plan is added through addProductItem, which takes
                // no purchase id. With the flag off, it uses the same Products string format as
                // the success path.
                if (featureFlags.isEnabled(FeatureFlag.UseAdobeEdgeAPIForAnalytics)) {
                    addProductItem(
                        event.purchaseValues.planId,
                        event.purchaseValues.planName,
                        priceValue
                    )
                } else {
                    put(
                        fieldName = AnalyticsField.Products,
                        value = ";${
                            event.purchaseValues.planId?.let { sanitizeKey(input = it) }
                        };1;$priceValue"
                    )
                }
            }
        )
    }

    /**
     * Starts from the identifier and appends ":"+section only when buildSiteSection returns
     * non-null, then ":"+plan section only when resolvePlanSection returns non-null. An
     * unrecognised origin yields just the identifier.
     */
    private fun buildPageName(pageFrom: String, isSuccess: Boolean, isPersonaCached: Boolean): String {
        var pageName = analyticsInfoProvider.getIdentifier()
        val siteSection = buildSiteSection(pageFrom, isSuccess, isPersonaCached)
        if (siteSection != null) {
            pageName = "$pageName:$siteSection"
        }
        val planSection = resolvePlanSection(pageFrom)

        return if (planSection != null) {
            "$pageName:$planSection"
        } else {
            pageName
        }
    }

    /**
     * Expects the normalised origin. "my-account" maps to my-account and "immersive" to profile.
     * Both roadblock origins depend on success and persona. Anything else gives null.
     */
    private fun buildSiteSection(pageFrom: String, isSuccess: Boolean, isPersonaCached: Boolean): String? {
        return when (pageFrom) {
            "my-account" -> MY_ACCOUNT
            "immersive" -> PROFILE
            "roadblock", "free-tier-roadblock" -> {
                // Success with a cached persona gives "browse", success without one gives
                // "profile", and failure always gives "roadblock".
                if (isSuccess) {
                    if (isPersonaCached) {
                        BROWSE
                    } else {
                        PROFILE
                    }
                } else {
                    ROADBLOCK
                }
            }

            else -> null
        }
    }

    // Only the account page adds a plan section to the page name.
    private fun resolvePlanSection(pageFrom: String): String? = when {
        // The purchase handlers pass the normalised origin, so "immersive-template" never reaches
        // this check.
        pageFrom == "roadblock" -> null
        pageFrom == "my-account" -> PLANS
        pageFrom == "immersive" -> null
        pageFrom == "free-tier-roadblock" -> null
        else -> null
    }

    /**
     * Section and page labels that the handlers join with ":" into page names, or place into
     * "|"-separated link details.
     */
    companion object {
        // pageName
        private const val PLAN_PICKER = "plan-picker"
        private const val PROFILE = "profile"
        private const val BROWSE = "browse"
        private const val ROADBLOCK = "roadblock"
        private const val PLANS = "plans"
        private const val IMMERSIVE = "immersive"
        private const val CREATE_ACCOUNT = "create-account"
        private const val FORM = "form"
        private const val MY_ACCOUNT = "my-account"

        /**
         * The link target that marks a successful purchase confirmation.
         */
        private const val SUCCESS_ACTION = "checkout-success"

        /**
         * Used only as the page type that replaces "browse" in the authenticated plans-load error.
         */
        private const val HOME = "home"
        private const val SUBSCRIPTION_PLAN = "subscription-plan"

        // Suffix appended to the page type when the plan picker shows an in-app purchase offer.
        private const val IAP_OFFER_SUFFIX = ":iap-offer"
    }
}
