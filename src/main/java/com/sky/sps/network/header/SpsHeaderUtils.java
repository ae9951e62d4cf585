/*
 * Signs and checks SkyOTT signature headers. buildSignatureHeader and validateSignatureHeader both
 * use computeSignature. That method hashes the sorted, lowercased x-skyott headers and the payload
 * with MD5, joins them with request fields and a timestamp, and has the HMAC provider sign the
 * result. Validation parses the received header and re-signs with the received timestamp. It also
 * requires that timestamp to lie in a window around the TimeDataSource clock.
 */
package com.sky.sps.network.header;

import androidx.annotation.NonNull;

import com.sky.sps.hmac.HmacProvider;
import com.sky.sps.network.utils.OkHttpUtils;
import com.sky.sps.time.TimeDataSource;
import com.sky.sps.utils.SecurityUtils;
import com.sky.sps.utils.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class SpsHeaderUtils {

    /**
     * Only names starting with x-skyott are signed, so X_SKY_SIGNATURE and X_SKYINT_REQUESTID
     * never enter the canonical headers.
     */
    public static final String X_SKYOTT_USERTOKEN = "x-skyott-usertoken";
    public static final String X_SKYOTT_PROPOSITION = "x-skyott-proposition";
    public static final String X_SKYOTT_TERRITORY = "x-skyott-territory";
    public static final String X_SKYOTT_PROVIDER = "x-skyott-provider";
    public static final String X_SKYOTT_AGENT = "x-skyott-agent";
    public static final String X_SKYOTT_LANGUAGE = "x-skyott-language";
    public static final String X_SKYOTT_DEVICE = "x-skyott-device";
    public static final String X_SKYOTT_PLATFORM = "x-skyott-platform";
    public static final String X_SKYOTT_COPPA = "x-skyott-coppa";
    public static final String X_SKYOTT_COUNTRY = "x-skyott-country";
    public static final String X_SKYOTT_ACTIVETERRITORY = "x-skyott-activeterritory";
    public static final String X_SKYOTT_PREPLAYOUT = "x-skyott-preplayout";
    public static final String X_SKYOTT_PINOVERRIDE = "x-skyott-pinoverride";
    public static final String X_SKYOTT_POSTALCODE = "x-skyott-postalCode";
    public static final String X_SKYOTT_JOURNEY_CONTEXT = "x-skyott-journeyContext";
    public static final String X_SKY_SIGNATURE = "x-sky-signature";
    public static final String X_SKYINT_REQUESTID = "x-skyint-requestid";

    /**
     * Anchored and case-insensitive: X-SkyOTT-Device matches, but a name with x-skyott later in it
     * does not.
     */
    public static final Pattern PREFIX_PATTERN_SKY_HEADER = Pattern.compile("^(x-skyott)", Pattern.CASE_INSENSITIVE);
    public static final String PREFIX_SKY_HEADERS = "x-skyott";

    private final SecurityUtils securityUtils;
    private final TimeDataSource timeDataSource;
    private final HmacProvider hmacProvider;
    private final OkHttpUtils okHttpUtils;

    public SpsHeaderUtils(TimeDataSource timeDataSource,
                   HmacProvider hmacProvider,
                   SecurityUtils securityUtils,
                   OkHttpUtils okHttpUtils) {
        this.securityUtils = securityUtils;
        this.timeDataSource = timeDataSource;
        this.hmacProvider = hmacProvider;
        this.okHttpUtils = okHttpUtils;
    }

    /**
     * Truncates rather than rounds, so 1999 ms gives 1 s.
     */
    private long currentTimeSeconds() {
        return TimeUnit.MILLISECONDS.toSeconds(timeDataSource.getUniversalTimeMillis());
    }

    /**
     * Writes one "name: value" line per x-skyott header, each ending in a newline, in TreeMap key
     * order, so the order of the input map does not change the result; with no such headers the
     * result is an empty string.
     */
    private String buildCanonicalHeaders(Map<String, String> headers) {
        Map<String, String> sortedHeaders = filterSkyHeaders(headers);
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : sortedHeaders.entrySet()) {
            result.append(entry.getKey().toLowerCase(Locale.US));
            result.append(": ");
            result.append(entry.getValue());
            result.append('\n');
        }
        return result.toString();
    }

    /**
     * Eight newline-terminated fields in fixed order: method, URI, response code (empty when
     * null), app id, version, MD5 of the canonical headers, timestamp in seconds, MD5 of the
     * payload. The timestamp is a parameter so validation can sign with the received value instead
     * of the current time.
     */
    private String computeSignature(Map<String, String> headers, SpsHeaderSignatureParams params, long timestamp) {
        String canonicalHeaders = buildCanonicalHeaders(headers);
        String payload = params.getPayload();
        String responseCode = params.getResponseHttpCode() == null ? "" : String.valueOf(params.getResponseHttpCode());
        String signLine = String.format(Locale.ENGLISH, "%s\n%s\n%s\n%s\n%s\n%s\n%d\n%s\n",
                params.getHttpMethod(), params.getUri(), responseCode, params.getAppId(), params.getVersion(),
                securityUtils.createMD5Digest(canonicalHeaders), timestamp, securityUtils.createMD5Digest(payload));
        return hmacProvider.getSignature(signLine);
    }

    /**
     * Removes every "SkyOTT " and every double quote, splits on commas and cuts each part at its
     * first '=', so a value like abc== keeps its padding. Parts without '=' or with an empty name
     * are skipped, and a repeated name keeps its last value. Example: SkyOTT
     * client="a",timestamp="100" gives {client=a, timestamp=100}.
     */
    private Map<String, String> parseSignatureHeader(@NonNull String signatureHeader) {
        Map<String, String> result = new HashMap<>();
        String[] params = signatureHeader.replace("SkyOTT ", "").replaceAll("\"", "").split(",");
        for (String param : params) {
            int equalsIndex = param.indexOf("=");
            if (equalsIndex > 0) {
                String name = param.substring(0, equalsIndex);
                String value = param.substring(equalsIndex + 1);
                result.put(name, value);
            }
        }
        return result;
    }

    /**
     * Lowercases the kept names, so two names that differ only in case collapse into one TreeMap
     * entry, and the later one in iteration wins.
     */
    private Map<String, String> filterSkyHeaders(Map<String, String> headers) {
        Map<String, String> skyHeaders = new TreeMap<>();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (PREFIX_PATTERN_SKY_HEADER.matcher(header.getKey()).find()) {
                skyHeaders.put(header.getKey().toLowerCase(), header.getValue());
            }
        }
        return skyHeaders;
    }

    /**
     * The header repeats the exact timestamp that was signed so the receiver can rebuild the sign
     * line.
     */
    public String buildSignatureHeader(Map<String, String> headers, SpsHeaderSignatureParams params) {
        long timestamp = currentTimeSeconds();
        String signature = computeSignature(headers, params, timestamp);

        return String.format(Locale.ENGLISH, "SkyOTT client=\"%s\",signature=\"%s\",timestamp=\"%d\",version=\"%s\"",
                params.getAppId(), signature, timestamp, params.getVersion());
    }

    /**
     * Open interval from currentTime minus the larger of maxAge and maxClockDiff up to currentTime
     * plus maxClockDiff. For example, currentTime 1000, maxAge 300 and maxClockDiff 600 accept 401
     * to 1599.
     */
    boolean isTimestampInWindow(long timestamp, long maxAge, long currentTime, long maxClockDiff) {
        long maxAgeTimestamp = Math.max(maxAge, maxClockDiff);
        return currentTime - maxAgeTimestamp < timestamp && timestamp < currentTime + maxClockDiff;
    }

    public boolean validateSignatureHeader(Map<String, String> headers, SpsHeaderSignatureParams params) {
        String signatureHeader = headers.get(X_SKY_SIGNATURE);
        if (!TextUtils.isNotNullOrEmpty(signatureHeader)) {
            return false;
        }

        Map<String, String> result = parseSignatureHeader(signatureHeader);
        String timestampString = result.get("timestamp");
        String signatureString = result.get("signature");
        if (!TextUtils.isNotNullOrEmpty(timestampString) || !TextUtils.isNotNullOrEmpty(signatureString)) {
            return false;
        }

        // Throws NumberFormatException if the timestamp is not a decimal long.
        long timestamp = Long.parseLong(timestampString);
        String expectedSignature = computeSignature(headers, params, timestamp);

        long currentUniversalTimeSec = TimeUnit.MILLISECONDS.toSeconds(timeDataSource.getUniversalTimeMillis());
        // Allows 600 seconds of skew, which is also the minimum look-back when max-age is smaller.
        long maxClockDiffSec = TimeUnit.MINUTES.toSeconds(10L);

        return signatureString.equals(expectedSignature) &&
                isTimestampInWindow(timestamp, okHttpUtils.getMaxAgeValue(headers), currentUniversalTimeSec, maxClockDiffSec);
    }

}
