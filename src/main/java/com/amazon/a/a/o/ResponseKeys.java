/*
 * Holds the string literals the program shares as field names, flag and version values, a date
 * pattern and the names for a system-property lookup. The class declares no methods and no
 * instance state; every member is a public static final String with a literal initializer, so each
 * is a compile-time constant that the Java compiler copies into the classes that use it. A changed
 * value therefore reaches those classes only once they are recompiled too, and two constants here
 * share one literal, so editing one leaves the other as it was.
 */
package com.amazon.a.a.o;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The class has the implicit public constructor, so it can be instantiated, but an instance has no
 * fields of its own and offers nothing beyond the static members.
 */
@Instrumented
public class ResponseKeys {

    /**
     * purchaseItemIntent
     */
    public static final String PURCHASE_ITEM_INTENT = "purchaseItemIntent";

    /**
     * modifySubscriptionIntent
     */
    public static final String MODIFY_SUBSCRIPTION_INTENT = "modifySubscriptionIntent";

    /**
     * requestId
     */
    public static final String REQUEST_ID = "requestId";

    /**
     * requestStatus
     */
    public static final String REQUEST_STATUS = "requestStatus";

    /**
     * receipt
     */
    public static final String RECEIPT = "receipt";

    /**
     * receiptId
     */
    public static final String RECEIPT_ID = "receiptId";

    /**
     * receiptIds
     */
    public static final String RECEIPT_IDS = "receiptIds";

    /**
     * receipts
     */
    public static final String RECEIPTS = "receipts";

    /**
     * revocations
     */
    public static final String REVOCATIONS = "revocations";

    /**
     * sdkVersion
     */
    public static final String SDK_VERSION = "sdkVersion";

    /**
     * signature
     */
    public static final String SIGNATURE = "signature";

    /**
     * sku
     */
    public static final String SKU = "sku";

    /**
     * termSku
     */
    public static final String TERM_SKU = "termSku";

    /**
     * deferredSku
     */
    public static final String DEFERRED_SKU = "deferredSku";

    /**
     * iapReceiptType
     */
    public static final String IAP_RECEIPT_TYPE = "iapReceiptType";

    /**
     * skus
     */
    public static final String SKUS = "skus";

    /**
     * startDate
     */
    public static final String START_DATE = "startDate";

    /**
     * purchaseDate
     */
    public static final String PURCHASE_DATE = "purchaseDate";

    /**
     * deferredDate
     */
    public static final String DEFERRED_DATE = "deferredDate";

    /**
     * title
     */
    public static final String TITLE = "title";

    /**
     * coinsRewardAmount
     */
    public static final String COINS_REWARD_AMOUNT = "coinsRewardAmount";

    /**
     * token
     */
    public static final String TOKEN = "token";

    /**
     * unfulfilledReceipts
     */
    public static final String UNFULFILLED_RECEIPTS = "unfulfilledReceipts";

    /**
     * updatedReceipts
     */
    public static final String UPDATED_RECEIPTS = "updatedReceipts";

    /**
     * userId
     */
    public static final String USER_ID = "userId";

    /**
     * value
     */
    public static final String VALUE = "value";

    /**
     * currency
     */
    public static final String CURRENCY = "currency";

    /**
     * DeviceId
     */
    public static final String DEVICE_ID = "DeviceId";

    /**
     * receiptDelivered
     */
    public static final String RECEIPT_DELIVERED = "receiptDelivered";

    /**
     * notifyListenerSucceeded
     */
    public static final String NOTIFY_LISTENER_SUCCEEDED = "notifyListenerSucceeded";

    /**
     * enablePendingPurchases
     */
    public static final String ENABLE_PENDING_PURCHASES = "enablePendingPurchases";

    /**
     * UserDataRequest.fetchLWAConsentStatus
     */
    public static final String FETCH_LWA_CONSENT_STATUS_REQUEST = "UserDataRequest.fetchLWAConsentStatus";

    /**
     * UserDataResponse.LWAConsentStatus
     */
    public static final String LWA_CONSENT_STATUS_RESPONSE = "UserDataResponse.LWAConsentStatus";

    /**
     * authCodeForUserProfileAccess
     */
    public static final String AUTH_CODE_FOR_USER_PROFILE_ACCESS = "authCodeForUserProfileAccess";

    /**
     * trueValue
     */
    public static final String TRUE_VALUE = "true";

    /**
     * falseValue
     */
    public static final String FALSE_VALUE = "false";

    /**
     * version20
     */
    public static final String VERSION_2_0 = "2.0";

    /**
     * version10
     */
    public static final String VERSION_1_0 = "1.0";

    /**
     * MM/dd/yyyy HH:mm:ss date format pattern
     */
    public static final String DATE_FORMAT_PATTERN = "MM/dd/yyyy HH:mm:ss";

    /**
     * stringToSign
     */
    public static final String STRING_TO_SIGN = "stringToSign";

    /**
     * Holds the same literal as SIGNATURE, so both constants name the very same key; String.equals
     * treats them as equal, and since both are compile-time constants with equal text they are
     * also the same interned String object.
     */
    public static final String SIGNATURE_VALUE = "signature";

    /**
     * IapReceiptVerificationFailed
     */
    public static final String IAP_RECEIPT_VERIFICATION_FAILED = "IapReceiptVerificationFailed";

    /**
     * maxVersion
     */
    public static final String MAX_VERSION = "maxVersion";

    /**
     * notifyListenerResult
     */
    public static final String NOTIFY_LISTENER_RESULT = "notifyListenerResult";

    /**
     * newCursor
     */
    public static final String NEW_CURSOR = "newCursor";

    /**
     * SystemProperties key to enable SandboxMode
     */
    public static final String SANDBOX_MODE_DEBUG_PROPERTY = "debug.amazon.sandboxmode";

    /**
     * Debug mode
     */
    public static final String DEBUG = "debug";

    /**
     * getprop path
     */
    public static final String GETPROP_PATH = "/system/bin/getprop";

    /**
     * SystemProperties class name
     */
    public static final String SYSTEM_PROPERTIES_CLASS = "android.os.SystemProperties";

    /**
     * get method name
     */
    public static final String GET_METHOD = "get";

    /**
     * Differs in text from NEW_CURSOR, so a lookup with one of them never finds an entry stored
     * under the other.
     */
    public static final String CURSOR = "cursor";

    public static final String DESCRIPTION = "description";

    /**
     * END_DATE and CANCEL_DATE are only key names; the format in DATE_FORMAT_PATTERN is a separate
     * constant and nothing in this class ties the two together.
     */
    public static final String END_DATE = "endDate";

    public static final String CANCEL_DATE = "cancelDate";

    /**
     * Key names are matched by their exact text, case included, so "errorMessage" is a different
     * key from "ErrorMessage" or "errormessage".
     */
    public static final String ERROR_MESSAGE = "errorMessage";

    public static final String FULFILLMENT_STATUS = "fulfillmentStatus";

    public static final String HAS_CONTENT = "hasContent";

    public static final String HAS_MORE = "hasMore";

    public static final String ICON_URL = "iconUrl";

    public static final String ITEM_TYPE = "itemType";

    public static final String PRORATION_MODE = "prorationMode";

    public static final String MARKETPLACE = "marketplace";

    public static final String COUNTRY_CODE = "countryCode";

    public static final String ORDER_STATUS = "orderStatus";

    /**
     * SUBSCRIPTION_PERIOD and FREE_TRIAL_PERIOD are plain keys; this class fixes no format for any
     * period text stored under them.
     */
    public static final String SUBSCRIPTION_PERIOD = "subscriptionPeriod";

    public static final String FREE_TRIAL_PERIOD = "freeTrialPeriod";

    public static final String PROMOTIONS = "promotions";

    /**
     * The promotion keys share the prefix "promotion" but each is a whole literal of its own; none
     * is built at run time by joining the prefix with a suffix.
     */
    public static final String PROMOTION_TYPE = "promotionType";

    public static final String PROMOTION_PLANS = "promotionPlans";

    public static final String PROMOTION_PRICE_PERIOD = "promotionPricePeriod";

    public static final String PROMOTION_PRICE_CYCLES = "promotionPriceCycles";

    public static final String PROMOTION_PRICE = "promotionPrice";

    /**
     * PROMOTION_PRICE_JSON and PRICE_JSON add the suffix "Json" to the texts of PROMOTION_PRICE
     * and PRICE, so each pair names two separate keys.
     */
    public static final String PROMOTION_PRICE_JSON = "promotionPriceJson";

    public static final String PRICE = "price";

    public static final String PRICE_JSON = "priceJson";
}
