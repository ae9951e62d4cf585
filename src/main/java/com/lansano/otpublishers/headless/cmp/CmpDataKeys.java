/*
 * Holds a fixed set of string keys that other code can check a stored entry's name against. The
 * keys use prefixes such as OT_CMP_, OTT_, IABGPP_ and IABTCF_. The set is built once when the
 * class loads. The class has no methods, so callers read the field directly.
 */
package com.lansano.otpublishers.headless.cmp;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.Set;

import kotlin.collections.SetsKt;

@Instrumented
public final class CmpDataKeys {

    /**
     * setOf keeps the listed order and would drop a repeated entry. Membership compares whole
     * strings exactly, so a key that differs in case or spacing is not found.
     */
    public static final Set<String> keys = SetsKt.setOf(new String[]{"OT_CMP_DATA_DECLARATION_CATEGORIES", "OT_CMP_PURPOSE_LIST_FOR_VENDOR_DETAILS", "OT_CMP_OT_CONSENT_STR", "OT_CMP_CONSENT_STATUS_MAP", "OT_CMP_LI_STATUS_MAP", "OT_CMP_SDK_IDS", "OT_CMP_ALWAYS_ACTIVE_GROUPS", "OT_CMP_INTERNAL_SDK_GROUP_MAP", "OT_CMP_SDKS_ID_NAME_MAP", "OT_CMP_ACTIVE_VL", "OT_CMP_ACTIVE_GOOGLE_VL", "OT_CMP_ACTIVE_GENERAL_VL", "OT_CMP_PC_DATA", "OT_CMP_VENDOR_DATA", "OT_CMP_CONSENT_API_RESPONSE_DATA", "OT_CMP_BANNER_DATA", "OT_CMP_PC_GROUPS", "OT_CMP_LAST_CONSENTED_DATE", "OT_CMP_GCM_DATA", "OT_VENDOR_COUNT_FOR_CATEGORIES", "OT_CMP_OFFLINE_DATA_FLAG", "OT_CMP_SHOW_BANNER", "OT_CMP_TEMPLATE_TYPE", "OT_CMP_CONSENT_RECEIPT", "OT_CMP_MIGRATION_STATUS", "OT_CMP_PC_DATA_FETCH_REQUIRED", "OT_CMP_SDK_LAST_SYNCED_TIME", "OT_CMP_SDK_LAST_WORKER_ID", "OT_CMP_SDK_LAST_WORKER_PAYLOAD", "OT_CMP_DATA_DOWNLOAD_STATUS", "OTT_PROFILE_SYNC_PROFILE_STRING", "OTT_CREATE_CONSENT_PROFILE_STRING", "OTT_DATA_SUBJECT_IDENTIFIER", "OTT_IDENTIFIER_TYPE", "OTT_PROFILE_SYNC_PROFILE_AUTH", "OTT_PROFILE_TENANT_ID", "OTT_PROFILE_SYNC_GROUP_ID", "IABGPP_HDR_GppString", "IABGPP_2_String", "IABTCF_TCString", "IABTCF_AddtlConsent"});

}
