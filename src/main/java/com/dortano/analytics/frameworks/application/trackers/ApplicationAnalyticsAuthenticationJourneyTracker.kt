/*
 * Turns each AuthEvent from app startup, sign-in, sign-up, the flex form, marketing consent,
 * payment, recovery-code and password-reset screens into an analytics record. Calls enter only
 * through handle, which routes every event subtype either to one of the private track methods or,
 * for the four forgot-password events, to journeyState. Each track method builds a map with
 * buildContextData, starting from the shared values of contextDataProvider and adding a page name
 * prefixed by pageNameProvider.getIdentifier(), section fields, a page type and often a
 * pipe-separated LinkDetails string. It then hands the map to eventSender, through sendEvent with
 * an event name or through sendAction with an action name. The class has no mutable fields, so
 * events may arrive in any order.
 */
package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.AuthEvent
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.analytics.AnalyticsFormatter
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.addCommercePurchase
import com.dortano.analytics.api.buildContextData
import com.dortano.analytics.usertracking.AnalyticsTracker
import com.dortano.feature.billing.usecase.GetPartnerIdUseCase
import com.newrelic.agent.android.instrumentation.Instrumented
import com.selnelix.domain.analytics.entity.PageType

/**
 * Handles AuthEvent values one at a time through handle. contextDataProvider supplies the values
 * every payload starts with, and pageNameProvider supplies the prefix of each page name.
 * eventSender delivers the records, userTracker and billingUseCase write the partner sign-up
 * record, journeyState takes the forgot-password events, and featureFlags chooses the purchase
 * format in trackPaymentSuccess.
 */
@Instrumented
public class ApplicationAnalyticsAuthenticationJourneyTracker(
    private val contextDataProvider: ContextDataProvider,
    private val eventSender: ActionSender,
    private val pageNameProvider: IdentifierProvider,
    private val userTracker: AnalyticsTracker,
    private val billingUseCase: GetPartnerIdUseCase,
    private val journeyState: ApplicationEventTracker,
    private val featureFlags: FeatureFlags
) : TypedEventHandler<AuthEvent> {

    private val journeyName = "${pageNameProvider.getIdentifier()}:${PageType.AppStartup.value}"
    /**
     * Resolved once, when the instance is constructed, as the identifier followed by :appstartup.
     * Later events reuse this string even if getIdentifier would return something else by then.
     * Only trackCaptchaScreen reads it.
     */
    private val appStartupEventName = "${pageNameProvider.getIdentifier()}:appstartup"

    /**
     * Used for the privacy and terms footer links of the email sign-up page. footer fills the
     * fourth LinkDetails slot, so footer = "terms" yields immersive|immersive||terms|click. The
     * flex-form footers go through trackFlexFormFooterClick, which reports a different page.
     */
    private suspend fun trackFooterClick(footer: String) {
        val data = buildContextData {
            // Every handler here adds the shared context values first and writes its
            // screen-specific fields after them.
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:sign-up-email")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "sign-up-email")
            put(AnalyticsField.PageType, "immersive")
            put(AnalyticsField.LinkDetails, "immersive|immersive||$footer|click")
        }
        eventSender.sendAction("buttonClick", data)
    }

    /**
     * Page view for entering a new password. The page name, the identifier plus :reset-password,
     * is also the name passed to sendEvent, so the event name and the page name can't diverge.
     */
    private suspend fun trackInputNewPasswordScreenLoaded() {
        val eventName = "${pageNameProvider.getIdentifier()}:reset-password"
        val data = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, eventName)
            put(AnalyticsField.SiteSection, "reset-password")
            put(AnalyticsField.SubSection0, "reset-password")
            put(AnalyticsField.PageType, "reset-password")
        }
        eventSender.sendEvent(eventName, data)
    }

    /**
     * Click on the update-password button of the same screen. It repeats the page fields of
     * trackInputNewPasswordScreenLoaded, so both records share one page name, and it adds only
     * LinkDetails before sending a buttonClick action.
     */
    private suspend fun trackInputNewPasswordScreenUpdateClicked() {
        val data = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:reset-password")
            put(AnalyticsField.SiteSection, "reset-password")
            put(AnalyticsField.SubSection0, "reset-password")
            put(AnalyticsField.PageType, "reset-password")
            put(AnalyticsField.LinkDetails, "reset-password|reset-password||update-password|click")
        }
        eventSender.sendAction("buttonClick", data)
    }

    /**
     * Click on the marketing-affiliates link inside the create-account email/password modal. It is
     * sent with the action name Click, not buttonClick as in most other click handlers.
     */
    private suspend fun trackMarketingAffiliatesClick() {
        val data = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:create-account:email-password-modal")
            put(AnalyticsField.LinkDetails, "immersive|immersive||marketing-affiliates|click")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "create-account")
            put(AnalyticsField.PageType, "immersive")
        }
        eventSender.sendAction("Click", data)
    }

    /**
     * Reports the marketing page with PageType informational rather than immersive and without
     * LinkDetails. The action name is empty, as in the screen-view handlers.
     */
    private suspend fun trackMarketingClick() {
        val contextData =
            buildContextData {
                addValues(contextDataProvider.collectContextValues())
                put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:marketing")
                put(AnalyticsField.SiteSection, "immersive")
                put(AnalyticsField.SubSection0, "immersive")
                put(AnalyticsField.SubSection1, "marketing")
                put(AnalyticsField.PageType, "informational")
            }

        eventSender.sendAction("", contextData)
    }

    /**
     * Opening of the marketing page. It sends the marketing page fields with page type
     * informational under an empty action name.
     */
    private suspend fun trackMarketingOpen() {
        val contextData =
            buildContextData {
                addValues(contextDataProvider.collectContextValues())
                put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:marketing")
                put(AnalyticsField.SiteSection, "immersive")
                put(AnalyticsField.SubSection0, "immersive")
                put(AnalyticsField.SubSection1, "marketing")
                put(AnalyticsField.PageType, "informational")
            }

        eventSender.sendAction("", contextData)
    }

    /**
     * Opening of the marketing-affiliates page. The page name ends in
     * :immersive:marketing-affiliates and SubSection1 carries the same label, so both the name and
     * the section tree identify the page.
     */
    private suspend fun trackMarketingAffiliatesOpen() {
        val contextData =
            buildContextData {
                addValues(contextDataProvider.collectContextValues())
                put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:marketing-affiliates")
                put(AnalyticsField.SiteSection, "immersive")
                put(AnalyticsField.SubSection0, "immersive")
                put(AnalyticsField.SubSection1, "marketing-affiliates")
                put(AnalyticsField.PageType, "informational")
            }

        eventSender.sendAction("", contextData)
    }

    /**
     * Agree-and-continue on the create-account email/password modal. The opt-in value has two
     * slots joined by a pipe: the affiliates slot holds the identifier itself, not a fixed word,
     * and the partner slot holds the word partner. With identifier ID, affiliates = true and
     * partner = null, the value is marketing-optin:ID|false. With both flags false, it is
     * marketing-optin:false|false.
     */
    private suspend fun trackMarketingOptIn(event: AuthEvent.MarketingOptIn) {
        // Each opt-in flag is reported only when explicitly true; otherwise "false".
        val marketingOptIn =
            "marketing-optin:" +
                (if (event.affiliates == true) pageNameProvider.getIdentifier() else "false") +
                "|" +
                (if (event.partner == true) "partner" else "false")
        val contextData =
            buildContextData {
                addValues(contextDataProvider.collectContextValues())
                put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:create-account:email-password-modal")
                put(AnalyticsField.LinkDetails, "immersive|immersive||agree-and-continue|click")
                put(AnalyticsField.SiteSection, "immersive")
                put(AnalyticsField.SubSection0, "immersive")
                put(AnalyticsField.SubSection1, "create-account")
                put(AnalyticsField.SubSection2, "email-password-modal")
                put(AnalyticsField.PageType, "immersive")
                put(
                    AnalyticsField.IntMarketingOptIn,
                    marketingOptIn,
                )
            }

        // Sent as agreeAndContinue, the only handler in this class that uses that action name.
        eventSender.sendAction("agreeAndContinue", contextData)
    }

    /**
     * Subscription purchase confirmed on the sign-up options page. Every string is derived before
     * the payload is built. The price is formatted once by AnalyticsFormatter and reused by
     * whichever purchase format the flag picks. The page name matches trackAddPayment, so the
     * add-payment and success records share a page.
     */
    private suspend fun trackPaymentSuccess(event: AuthEvent.PaymentSuccess) {
        val formattedPrice = AnalyticsFormatter.priceValue(event.price)
        val pageName = "${pageNameProvider.getIdentifier()}:immersive:create-account:sign-up-options"
        // Product string of four semicolon-separated slots: an empty first slot, the plan type, a
        // quantity fixed at 1 and the formatted price. For plan type monthly and formatted price
        // P, it reads ;monthly;1;P.
        val products = ";${event.planType};1;$formattedPrice"
        // A null partnerLinkStatus is passed as false, the same as an explicit false.
        val partnerLinkStatus = AnalyticsFormatter.partnerLinkStatusLabel(event.partnerLinkStatus == true)
        // A missing partner name becomes an empty string, and any name is lowercased, so Partner
        // becomes partner.
        val partnerName = event.partnerName.orEmpty().lowercase()
        val trialPlan = AnalyticsFormatter.trialPlanLabel(event.planType)
        // Six pipe-separated slots, with three empty ones between the partner name and the trial
        // label. Link label L, partner name partner and trial label T give L|partner||||T. With no
        // partner name, it becomes L|||||T.
        val accountStatus = "$partnerLinkStatus|$partnerName||||$trialPlan"
        val linkDetails = "upsell|upsell||user-subscribed|notification"

        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            // Channel, SiteSection and PageType use a capitalised Immersive here, and SubSection0
            // is login. trackAddPayment uses the same values, unlike the lowercase immersive of
            // the other handlers.
            put(AnalyticsField.Channel, "Immersive")
            put(AnalyticsField.SiteSection, "Immersive")
            put(AnalyticsField.SubSection0, "login")
            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.PageType, "Immersive")
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.AccountStatus, accountStatus)
            put(AnalyticsField.AccountUpdate, "upsell_paywall_purchase_success")

            // The flag is checked on each PaymentSuccess event. When it is on, the purchase goes
            // through addCommercePurchase with sku, name, formatted price and purchase id, and no
            // Products field is written. When it is off, only the Products string carries the
            // plan, and planSku, planName and purchaseId are not sent.
            if (featureFlags.isEnabled(FeatureFlag.UseAdobeEdgeAPIForAnalytics)) {
                addCommercePurchase(
                    sku = event.planSku,
                    name = event.planName,
                    price = formattedPrice,
                    purchaseId = event.purchaseId,
                )
            } else {
                put(AnalyticsField.Products, products)
            }
        }
        // Sent as checkout-success, the only handler in this class that uses that action.
        eventSender.sendAction("checkout-success", contextData)
    }

    /**
     * Create-account click on the email sign-up page. Only when the event came from a commerce
     * deeplink is the partner id fetched and a MobileTracking SignUp record written to
     * userTracker; otherwise billingUseCase is never called. The analytics action is sent after
     * that record, so if the use case throws, the buttonClick action is not sent.
     */
    private suspend fun trackSignUpClick(event: AuthEvent.SignUpClick) {
        if (event.comingFromCommerceDeeplink) {
            val partnerName = billingUseCase()

            userTracker.recordEvent(
                eventType = "MobileTracking",
                eventName = "SignUp",
                attributes = mapOf(
                    "partnerName" to partnerName,
                    "commerceDeeplink" to true,
                ),
            )
        }

        val pageName = "${pageNameProvider.getIdentifier()}:immersive:sign-up-email"
        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "sign-up-email")
            put(AnalyticsField.PageType, "immersive")
            put(AnalyticsField.LinkDetails, "immersive|immersive||create-account|click")
        }
        eventSender.sendAction("buttonClick", contextData)
    }

    /**
     * Sign-up failure on the email page. Error is the error code converted with toString and
     * carries no message, unlike the flex-form errors, which join code and message with a colon.
     */
    private suspend fun trackSignUpError(event: AuthEvent.SignUpError) {
        val linkDetails = "immersive|immersive||sign-up-error|error"

        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:sign-up-email")
            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "sign-up-email")
            put(AnalyticsField.PageType, "immersive")
            put(AnalyticsField.Error, event.errorCode.toString())
        }
        eventSender.sendAction("error", contextData)
    }

    /**
     * Next button on the create-account form, the only page in this class named with
     * :immersive:create-account:form.
     */
    private suspend fun trackSignUpNextClick() {
        val pageName = pageNameProvider.getIdentifier() + ":immersive:create-account:form"
        val linkDetails = "immersive|immersive||next|click"
        val eventData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "create-account")
            put(AnalyticsField.SubSection2, "form")
            put(AnalyticsField.PageType, "immersive")
            put(AnalyticsField.LinkDetails, linkDetails)
        }
        eventSender.sendAction("buttonClick", eventData)
    }

    /**
     * Page view of the email sign-up screen. The event name is the fixed word sign-up, not the
     * page name, unlike trackDataCaptureScreen and trackAccountRecoveryPageLoaded, which use the
     * page name as the event name.
     */
    private suspend fun trackSignUpScreen() {
        val pageName = pageNameProvider.getIdentifier() + ":immersive:sign-up-email"
        val eventData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "sign-up-email")
            put(AnalyticsField.PageType, "immersive")
        }
        eventSender.sendEvent("sign-up", eventData)
    }

    /**
     * Sign-up confirmation, sent as signUpSuccess with a LinkDetails whose last slot is
     * confirmation instead of click.
     */
    private suspend fun trackSignUpSuccess() {
        val eventData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, pageNameProvider.getIdentifier() + ":immersive:sign-up:confirmation")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "sign-up")
            put(AnalyticsField.SubSection2, "confirmation")
            put(AnalyticsField.PageType, "immersive")
            put(AnalyticsField.LinkDetails, "immersive|immersive||sign-up-success|confirmation")
        }
        eventSender.sendAction("signUpSuccess", eventData)
    }

    /**
     * Page view of the recovery-code screen, shared by the password-reset and sign-up flows.
     * Inside with(event), afterReset is the event's own flag. Each branch must assign all four
     * locals, which the compiler checks because they are vals declared without initialisers.
     */
    private suspend fun trackAccountRecoveryPageLoaded(event: AuthEvent.AccountRecoveryPageLoaded) = with(event) {
        val siteSection: String
        val pageSection: String
        val subsection2: String?
        val subsection1: String

        // After a password reset the recovery page belongs to the reset flow, otherwise to sign-up.
        if (afterReset) {
            // With afterReset true and identifier ID, the page name is
            // ID:reset-password:recovery-code. SiteSection, SubSection0 and PageType are
            // reset-password, SubSection1 is recovery-code, and there is no SubSection2.
            siteSection = "reset-password"
            pageSection = "reset-password:recovery-code"
            subsection2 = null
            subsection1 = "recovery-code"
        } else {
            // With afterReset false, the page name is ID:immersive:sign-up:recovery-code,
            // SubSection1 is sign-up, SubSection2 is recovery-code, and the other section fields
            // are immersive.
            siteSection = "immersive"
            pageSection = "immersive:sign-up:recovery-code"
            subsection2 = "recovery-code"
            subsection1 = "sign-up"
        }
        val pageName = "${pageNameProvider.getIdentifier()}:$pageSection"
        val data = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, siteSection)
            put(AnalyticsField.SubSection0, siteSection)
            put(AnalyticsField.SubSection1, subsection1)
            // put is skipped when subsection2 is null, so in the reset flow this method adds no
            // SubSection2 entry at all.
            subsection2?.let { put(AnalyticsField.SubSection2, it) }
            put(AnalyticsField.PageType, siteSection)
        }
        // The full page name is also the sendEvent name, so the two flows produce different event
        // names.
        eventSender.sendEvent(pageName, data)
    }

    /**
     * Add-payment step on the sign-up options page, sent as a buttonClick action. Its LinkDetails
     * ends in notification rather than click, and it shares the capitalised section values of
     * trackPaymentSuccess.
     */
    private suspend fun trackAddPayment() {
        val pageName = "${pageNameProvider.getIdentifier()}:immersive:create-account:sign-up-options"
        val linkDetails = "upsell|upsell||add-payment|notification"
        val data = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.Channel, "Immersive")
            put(AnalyticsField.SiteSection, "Immersive")
            put(AnalyticsField.SubSection0, "login")
            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.PageType, "Immersive")
            put(AnalyticsField.PageName, pageName)
        }
        eventSender.sendAction("buttonClick", data)
    }

    /**
     * App launch page view built from two local labels. With identifier ID, the page name is
     * ID:appstartup:launch and LinkDetails is launch|app-launch||app-launch|click. The event name
     * is just appstartup, not the full page name.
     */
    private suspend fun trackAppStartup() {
        val siteSection = "appstartup"
        val subsection1 = "launch"
        val pageName = "${pageNameProvider.getIdentifier()}:$siteSection:$subsection1"
        val linkDetails = "$subsection1|app-launch||app-launch|click"

        val data = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, siteSection)
            put(AnalyticsField.SubSection0, siteSection)
            put(AnalyticsField.SubSection1, subsection1)
            put(AnalyticsField.PageType, siteSection)
            put(AnalyticsField.LinkDetails, linkDetails)
        }
        eventSender.sendEvent(siteSection, data)
    }

    /**
     * Automatic login at launch, sent as autoLoginSuccess on the same page name as
     * trackAppStartup. Its PageType comes from PageType.AppStartup.value, while the section fields
     * are the literals appstartup and launch.
     */
    private suspend fun trackAutoLogin() {
        val pageName = "${pageNameProvider.getIdentifier()}:appstartup:launch"
        val linkDetails = "login|app-launch||auto-login|click"
        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.LinkDetails, linkDetails)
            put(AnalyticsField.PageType, PageType.AppStartup.value)
            put(AnalyticsField.SubSection0, "appstartup")
            put(AnalyticsField.SubSection1, "launch")
            put(AnalyticsField.SiteSection, "appstartup")
        }
        eventSender.sendAction(action = "autoLoginSuccess", data = contextData)
    }

    /**
     * Captcha submission during startup. It sets only SiteSection, PageType and PageName, with no
     * subsections and no LinkDetails.
     */
    private suspend fun trackCaptchaScreen() {
        // Unlike the other handlers, this page name comes from a constructor value rather than
        // from the identifier provider.
        val pageName = appStartupEventName
        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.SiteSection, PageType.AppStartup.value)
            put(AnalyticsField.PageType, PageType.AppStartup.value)
            put(AnalyticsField.PageName, pageName)
        }
        eventSender.sendAction(action = "captchaSubmitted", data = contextData)
    }

    /**
     * Continue on the recovery-code screen of the reset flow. The page fields match the afterReset
     * branch of trackAccountRecoveryPageLoaded, so the click is reported on the same page as that
     * view.
     */
    private suspend fun trackContinueAfterPasswordResetClick() {
        val pageName = "${pageNameProvider.getIdentifier()}:reset-password:recovery-code"
        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, "reset-password")
            put(AnalyticsField.SubSection0, "reset-password")
            put(AnalyticsField.SubSection1, "recovery-code")
            put(AnalyticsField.PageType, "reset-password")
            put(AnalyticsField.LinkDetails, "reset-password|reset-password||continue|click")
        }
        eventSender.sendAction(action = "buttonClick", data = contextData)
    }

    /**
     * Continue on the recovery-code screen of the sign-up flow. The page fields match the other
     * branch of trackAccountRecoveryPageLoaded, and LinkDetails names continue-to-payment.
     */
    private suspend fun trackContinueAfterSignUpClick() {
        val pageName = "${pageNameProvider.getIdentifier()}:immersive:sign-up:recovery-code"
        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, pageName)
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "sign-up")
            put(AnalyticsField.SubSection2, "recovery-code")
            put(AnalyticsField.PageType, "immersive")
            put(AnalyticsField.LinkDetails, "immersive|immersive||continue-to-payment|click")
        }
        eventSender.sendAction(action = "buttonClick", data = contextData)
    }

    /**
     * Country code picker on the mobile entry page. It shares the ID:immersive:mobile page with
     * the mobile success and error handlers, so the three records group under one page.
     */
    private suspend fun trackCountryCodeSelected() {
        eventSender.sendAction(
            action = "buttonClick",
            data = buildContextData {
                addValues(contextDataProvider.collectContextValues())
                put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:mobile")
                put(AnalyticsField.LinkDetails, "immersive|immersive||country-code-selection|click")
                put(AnalyticsField.SiteSection, "immersive")
                put(AnalyticsField.SubSection0, "immersive")
                put(AnalyticsField.SubSection1, "mobile")
                put(AnalyticsField.PageType, "immersive")
            },
        )
    }

    /**
     * Data capture page view. The label 1pd appears both in the page name and in SubSection1.
     */
    private suspend fun trackDataCaptureScreen() {
        // The page name doubles as the event name.
        val pageName = "${pageNameProvider.getIdentifier()}:immersive:1pd"
        eventSender.sendEvent(
            name = pageName,
            data = buildContextData {
                addValues(contextDataProvider.collectContextValues())
                put(AnalyticsField.PageName, pageName)
                put(AnalyticsField.SiteSection, "immersive")
                put(AnalyticsField.SubSection0, "immersive")
                put(AnalyticsField.SubSection1, "1pd")
                put(AnalyticsField.PageType, "immersive")
            },
        )
    }

    /**
     * Submit on the data capture page, reported with the immersive-start-watching label in
     * LinkDetails on the same page as trackDataCaptureScreen.
     */
    private suspend fun trackDataCaptureSubmitClick() {
        eventSender.sendAction(
            action = "buttonClick",
            data = buildContextData {
                addValues(contextDataProvider.collectContextValues())
                put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:1pd")
                put(AnalyticsField.LinkDetails, "immersive|immersive||immersive-start-watching|click")
                put(AnalyticsField.SiteSection, "immersive")
                put(AnalyticsField.SubSection0, "immersive")
                put(AnalyticsField.SubSection1, "1pd")
                put(AnalyticsField.PageType, "immersive")
            },
        )
    }

    /**
     * Footer link on the flex-form password page. title fills the fourth LinkDetails slot, so
     * title = "privacy" gives immersive|immersive||privacy|click on page
     * ID:immersive:sign-up:password. trackFooterClick reports the sign-up-email page instead.
     */
    private suspend fun trackFlexFormFooterClick(title: String) {
        val pageName = "${pageNameProvider.getIdentifier()}:immersive:sign-up:password"
        val linkDetails = "immersive|immersive||$title|click"
        eventSender.sendAction(
            action = "buttonClick",
            data = buildContextData {
                addValues(contextDataProvider.collectContextValues())
                put(AnalyticsField.PageName, pageName)
                put(AnalyticsField.SiteSection, "immersive")
                put(AnalyticsField.SubSection0, "immersive")
                put(AnalyticsField.SubSection1, "sign-up")
                put(AnalyticsField.SubSection2, "password")
                put(AnalyticsField.PageType, "immersive")
                put(AnalyticsField.LinkDetails, linkDetails)
            },
        )
    }

    /**
     * Email entry error on the flex form. Error joins code and message with a colon, so code 400
     * and message Invalid give 400:Invalid. A null message would appear as the text null through
     * the string template.
     */
    private suspend fun trackFlexFormInputEmailError(event: AuthEvent.FlexFormInputEmailError) {
        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:email")
            put(AnalyticsField.LinkDetails, "immersive|immersive||email-error|error")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "email")
            put(AnalyticsField.PageType, "immersive")
            put(AnalyticsField.Error, "${event.errorCode}:${event.errorMessage}")
        }
        eventSender.sendAction(
            action = "error",
            data = contextData,
        )
    }

    /**
     * Email entry page view, sent under an empty action name. trackFlexFormInputEmailSuccess and
     * trackFlexFormInputEmailError report on the same ID:immersive:email page.
     */
    private suspend fun trackFlexFormInputEmailScreen() {
        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:email")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "email")
            put(AnalyticsField.PageType, "immersive")
        }
        eventSender.sendAction(
            action = "",
            data = contextData,
        )
    }

    /**
     * Continue on the email entry page. Its LinkDetails is the same continue click as in
     * trackFlexFormInputMobileSuccess, so only the page name and SubSection1 tell the two apart.
     */
    private suspend fun trackFlexFormInputEmailSuccess() {
        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:email")
            put(AnalyticsField.LinkDetails, "immersive|immersive||continue|click")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "email")
            put(AnalyticsField.PageType, "immersive")
        }
        eventSender.sendAction(
            action = "buttonClick",
            data = contextData,
        )
    }

    /**
     * Mobile entry error. It is built like trackFlexFormInputEmailError but on the mobile page,
     * with mobile-error in LinkDetails and code:message in Error.
     */
    @Suppress("UnusedPrivateMember")
    private suspend fun trackFlexFormInputMobileError(event: AuthEvent.FlexFormInputMobileError) {
        val contextData = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:mobile")
            put(AnalyticsField.LinkDetails, "immersive|immersive||mobile-error|error")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "mobile")
            put(AnalyticsField.PageType, "immersive")
            put(AnalyticsField.Error, "${event.errorCode}:${event.errorMessage}")
        }
        eventSender.sendAction(
            action = "error",
            data = contextData,
        )
    }

    /**
     * Back from the set-a-password page of the flex form. SiteSection stays immersive while
     * PageType is flex-form. The page name differs from trackFlexFormNoPasswordScreen, which
     * reports login:set-password.
     */
    private suspend fun trackFlexFormNoPasswordBack() {
        val context = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:flex-form:set-a-password")
            put(AnalyticsField.LinkDetails, "flex-form|flex-form||flex-form-set-password-back|click")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "flex-form")
            put(AnalyticsField.SubSection2, "set-a-password")
            put(AnalyticsField.PageType, "flex-form")
        }

        eventSender.sendAction(
            action = "backClick",
            data = context,
        )
    }

    /**
     * Resend link on the set-a-password page, sent under the forgotPassword action with
     * flex-form-resend-it in LinkDetails.
     */
    private suspend fun trackFlexFormNoPasswordClick() {
        val context = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:flex-form:set-a-password")
            put(AnalyticsField.LinkDetails, "flex-form|flex-form||flex-form-resend-it|click")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "flex-form")
            put(AnalyticsField.SubSection2, "set-a-password")
            put(AnalyticsField.PageType, "flex-form")
        }

        eventSender.sendAction(
            action = "forgotPassword",
            data = context,
        )
    }

    /**
     * Page view of the set-password screen. Its page name ID:immersive:login:set-password and its
     * PageType immersive differ from the flex-form labels used by the back and resend handlers.
     */
    private suspend fun trackFlexFormNoPasswordScreen() {
        val context = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:login:set-password")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "login")
            put(AnalyticsField.SubSection2, "set-password")
            put(AnalyticsField.PageType, "immersive")
        }

        eventSender.sendAction(
            action = "",
            data = context,
        )
    }

    /**
     * Continue on the mobile entry page, sharing its page fields with trackCountryCodeSelected and
     * trackFlexFormInputMobileError.
     */
    private suspend fun trackFlexFormInputMobileSuccess() {
        val context = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:mobile")
            put(AnalyticsField.LinkDetails, "immersive|immersive||continue|click")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "mobile")
            put(AnalyticsField.PageType, "immersive")
        }

        eventSender.sendAction(
            action = "buttonClick",
            data = context,
        )
    }

    /**
     * Back from the sign-in password page. Like the other flex-form back handlers, it uses
     * backClick, PageType flex-form and a page name under :immersive:flex-form:.
     */
    private suspend fun trackFlexFormSignInBack() {
        val contextData = buildContextData {
            addValues(values = contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:flex-form:sign-in-password")
            put(AnalyticsField.LinkDetails, "flex-form|flex-form||flex-form-sign-in-password-back|click")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "flex-form")
            put(AnalyticsField.SubSection2, "sign-in-password")
            put(AnalyticsField.PageType, "flex-form")
        }
        eventSender.sendAction("backClick", contextData)
    }

    /**
     * Sign-in failure on ID:immersive:login:password. Error is code:message, as in the flex-form
     * email and mobile errors.
     */
    private suspend fun trackFlexFormSignInError(event: AuthEvent.FlexFormSignInError) {
        val contextData = buildContextData {
            addValues(values = contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:login:password")
            put(AnalyticsField.LinkDetails, "immersive|immersive||login-error|error")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "login")
            put(AnalyticsField.SubSection2, "password")
            put(AnalyticsField.PageType, "immersive")
            put(AnalyticsField.Error, "${event.errorCode}:${event.errorMessage}")
        }
        eventSender.sendAction("error", contextData)
    }

    /**
     * Forgot-password link on the sign-in password page, sent under forgotPassword. The
     * set-password resend handler uses the same action name with a different LinkDetails.
     */
    private suspend fun trackFlexFormSignInForgotPassword() {
        val contextData = buildContextData {
            addValues(values = contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:login:password")
            put(AnalyticsField.LinkDetails, "immersive|immersive||forgot-password|click")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "login")
            put(AnalyticsField.SubSection2, "password")
            put(AnalyticsField.PageType, "immersive")
        }
        eventSender.sendAction("forgotPassword", contextData)
    }

    /**
     * Sign-in password page view. The forgot-password and sign-in error handlers share its page
     * fields.
     */
    private suspend fun trackFlexFormSignInScreen() {
        val contextData = buildContextData {
            addValues(values = contextDataProvider.collectContextValues())
            put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:login:password")
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "login")
            put(AnalyticsField.SubSection2, "password")
            put(AnalyticsField.PageType, "immersive")
        }
        // Screen views are sent with an empty action name.
        eventSender.sendAction("", contextData)
    }

    /**
     * Create-account click on the flex-form password page, with the same partner branch as
     * trackSignUpClick. Only with a commerce deeplink is billingUseCase invoked and the
     * MobileTracking SignUp record written, and that happens before the buttonClick action.
     * LinkDetails matches trackSignUpClick, so only the page name and subsections tell the two
     * forms apart.
     */
    private suspend fun trackFlexFormSignUpClick(event: AuthEvent.FlexFormSignUpClick) {
        if (event.comingFromCommerceDeeplink) {
            // MARK: - Partner tracking
            userTracker.recordEvent(
                "MobileTracking", "SignUp",
                mapOf(
                    "partnerName" to billingUseCase(),
                    "commerceDeeplink" to true
                )
            )
        }

        // MARK: - Internal tracking
        val pageName = "${pageNameProvider.getIdentifier()}:immersive:sign-up:password"

        val data = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                pageName
            )
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "sign-up")
            put(AnalyticsField.SubSection2, "password")
            put(AnalyticsField.PageType, "immersive")
            put(AnalyticsField.LinkDetails, "immersive|immersive||create-account|click")
        }

        eventSender.sendAction(
            action = "buttonClick",
            data = data
        )
    }

    /**
     * Sign-up failure on the flex-form password page. Error is the word info, a pipe and the code,
     * so code 409 gives info|409. No message is included.
     */
    private suspend fun trackFlexFormSignUpError(event: AuthEvent.FlexFormSignUpError) {
        val data = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                "${pageNameProvider.getIdentifier()}:immersive:sign-up:password"
            )
            put(
                AnalyticsField.LinkDetails,
                "immersive|immersive||sign-up-error|error"
            )
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "sign-up")
            put(AnalyticsField.SubSection2, "password")
            put(AnalyticsField.PageType, "immersive")
            put(AnalyticsField.Error, "info|${event.errorCode}")
        }

        eventSender.sendAction(
            action = "error",
            data
        )
    }

    /**
     * Back from the create-account-password step, sent as backClick with PageType flex-form.
     */
    private suspend fun trackFlexFormSignUpBack() {
        val data = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                "${pageNameProvider.getIdentifier()}:immersive:flex-form:create-account-password"
            )
            put(
                AnalyticsField.LinkDetails,
                "flex-form|flex-form||flex-form-create-account-password-back|click"
            )
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "flex-form")
            put(AnalyticsField.SubSection2, "create-account-password")
            put(AnalyticsField.PageType, "flex-form")
        }

        eventSender.sendAction(
            action = "backClick",
            data
        )
    }

    /**
     * Successful sign-in, sent as loginSuccess with a LinkDetails ending in confirmation. It is
     * the sign-in counterpart of trackSignUpSuccess.
     */
    private suspend fun trackFlexFormSignInSuccess() {
        val data = buildContextData {
            addValues(contextDataProvider.collectContextValues())
            put(
                AnalyticsField.PageName,
                "${pageNameProvider.getIdentifier()}:immersive:login:confirmation"
            )
            put(
                AnalyticsField.LinkDetails,
                "immersive|immersive||login-success|confirmation"
            )
            put(AnalyticsField.SiteSection, "immersive")
            put(AnalyticsField.SubSection0, "immersive")
            put(AnalyticsField.SubSection1, "login")
            put(AnalyticsField.SubSection2, "confirmation")
            put(AnalyticsField.PageType, "immersive")
        }

        eventSender.sendAction(
            action = "loginSuccess",
            data = data
        )
    }

    /**
     * Page view of the flex-form sign-up password screen, sent under an empty action.
     * trackFlexFormSignUpClick and trackFlexFormSignUpError report on this same page.
     */
    private suspend fun trackFlexFormSignUpScreen() {
        eventSender.sendAction(
            action = "",
            data =
            buildContextData {
                addValues(contextDataProvider.collectContextValues())

                put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:sign-up:password")
                put(AnalyticsField.SiteSection, "immersive")
                put(AnalyticsField.SubSection0, "immersive")
                put(AnalyticsField.SubSection1, "sign-up")
                put(AnalyticsField.SubSection2, "password")
                put(AnalyticsField.PageType, "immersive")
            },
        )
    }

    /**
     * Continue on the create-account-password step, sent as buttonClick with
     * flex-form-create-account-password-continue in LinkDetails, on the same page as
     * trackFlexFormSignUpBack.
     */
    private suspend fun trackFlexFormSignUpSuccess() {
        eventSender.sendAction(
            action = "buttonClick",
            data =
            buildContextData {
                addValues(contextDataProvider.collectContextValues())

                put(AnalyticsField.PageName, "${pageNameProvider.getIdentifier()}:immersive:flex-form:create-account-password")
                put(AnalyticsField.LinkDetails, "flex-form|flex-form||flex-form-create-account-password-continue|click")
                put(AnalyticsField.SiteSection, "immersive")
                put(AnalyticsField.SubSection0, "immersive")
                put(AnalyticsField.SubSection1, "flex-form")
                put(AnalyticsField.SubSection2, "create-account-password")
                put(AnalyticsField.PageType, "flex-form")
            },
        )
    }

    /**
     * The when is the expression body and has no else branch, so the compiler requires a branch
     * for every AuthEvent subtype; adding a subtype breaks the build until it is routed here. The
     * four forgot-password events go to journeyState with the event itself. The rest reach private
     * methods: some receive the event, some receive nothing, and the footer events pass a fixed
     * privacy or terms label.
     */
    override suspend fun handle(event: AuthEvent) = when (event) {
        is AuthEvent.AppStartup -> trackAppStartup()
        is AuthEvent.AutoLogin -> trackAutoLogin()
        is AuthEvent.CaptchaScreen -> trackCaptchaScreen()

        is AuthEvent.ForgotPasswordRequest -> journeyState.trackForgotPasswordRequest(event)
        is AuthEvent.ForgotPasswordScreen -> journeyState.trackForgotPasswordScreen(event)
        is AuthEvent.ForgotPasswordError -> journeyState.trackForgotPasswordError(event)
        is AuthEvent.ForgotPasswordScreenCancelClick -> journeyState.trackForgotPasswordCancelClick(event)

        is AuthEvent.SignUpClick -> trackSignUpClick(event)
        is AuthEvent.FlexFormSignUpClick -> trackFlexFormSignUpClick(event)

        is AuthEvent.SignUpScreen -> trackSignUpScreen()
        is AuthEvent.SignUpSuccess -> trackSignUpSuccess()
        is AuthEvent.SignUpError -> trackSignUpError(event)
        is AuthEvent.AddPayment -> trackAddPayment()
        is AuthEvent.PaymentSuccess -> trackPaymentSuccess(event)
        is AuthEvent.DataCaptureScreen -> trackDataCaptureScreen()
        is AuthEvent.DataCaptureSubmitClick -> trackDataCaptureSubmitClick()

        is AuthEvent.ClickMarketingAffiliates -> trackMarketingAffiliatesClick()
        is AuthEvent.OpenMarketingAffiliates -> trackMarketingAffiliatesOpen()
        is AuthEvent.ClickMarketing -> trackMarketingClick()
        is AuthEvent.OpenMarketing -> trackMarketingOpen()
        is AuthEvent.MarketingOptIn -> trackMarketingOptIn(event)

        is AuthEvent.FlexFormInputEmailScreen -> trackFlexFormInputEmailScreen()
        is AuthEvent.FlexFormInputEmailSuccess -> trackFlexFormInputEmailSuccess()
        is AuthEvent.FlexFormInputMobileSuccess -> trackFlexFormInputMobileSuccess()
        is AuthEvent.FlexFormInputEmailError -> trackFlexFormInputEmailError(event)
        is AuthEvent.FlexFormInputMobileError -> trackFlexFormInputMobileError(event)
        is AuthEvent.FlexFormNoPasswordScreen -> trackFlexFormNoPasswordScreen()
        is AuthEvent.FlexFormNoPasswordClick -> trackFlexFormNoPasswordClick()
        is AuthEvent.FlexFormNoPasswordBack -> trackFlexFormNoPasswordBack()
        is AuthEvent.FlexFormSignInScreen -> trackFlexFormSignInScreen()
        is AuthEvent.FlexFormSignInForgotPassword -> trackFlexFormSignInForgotPassword()
        is AuthEvent.FlexFormSignInBack -> trackFlexFormSignInBack()
        is AuthEvent.FlexFormSignInSuccess -> trackFlexFormSignInSuccess()
        is AuthEvent.FlexFormSignInError -> trackFlexFormSignInError(event)
        is AuthEvent.FlexFormSignUpScreen -> trackFlexFormSignUpScreen()
        is AuthEvent.FlexFormSignUpBack -> trackFlexFormSignUpBack()
        is AuthEvent.FlexFormSignUpSuccess -> trackFlexFormSignUpSuccess()
        is AuthEvent.FlexFormSignUpError -> trackFlexFormSignUpError(event)

        is AuthEvent.NextClick -> trackSignUpNextClick()
        is AuthEvent.PrivacyFooterClick -> trackFooterClick(footer = "privacy")
        is AuthEvent.TermsFooterClick -> trackFooterClick(footer = "terms")
        is AuthEvent.FlexFormPrivacyFooterClick -> trackFlexFormFooterClick(title = "privacy")
        is AuthEvent.FlexFormTermsFooterClick -> trackFlexFormFooterClick(title = "terms")
        is AuthEvent.CountryCodeSelected -> trackCountryCodeSelected()

        is AuthEvent.AccountRecoveryPageLoaded -> trackAccountRecoveryPageLoaded(event = event)
        is AuthEvent.AccountRecoveryContinueAfterPasswordResetClick -> trackContinueAfterPasswordResetClick()
        is AuthEvent.AccountRecoveryContinueAfterSignUpClick -> trackContinueAfterSignUpClick()

        is AuthEvent.ResetPasswordScreenLoaded -> trackInputNewPasswordScreenLoaded()
        is AuthEvent.ResetPasswordScreenUpdateClicked -> trackInputNewPasswordScreenUpdateClicked()
    }
}
