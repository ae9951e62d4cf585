/*
 * Static helpers for network-request tracking. They prepare captured request and response maps by
 * trimming bodies and removing bookkeeping keys, and they evaluate JSON rule conditions against
 * request attributes. They also decide which attributes, headers, query parameters and body fields
 * get collected, and they build traceparent strings. Rule evaluation runs
 * getPatternSetFromConditions, then isURLPatternInConditions or isPatternInConditions, then
 * evaluateGroupConditions, evaluateSingleCondition and compareValues. collectAttributes uses a
 * separate matcher, matchesConditions with compareValuesForCollectAttrs, which has its own
 * operator rules. The class holds no mutable state: limits and switches are read from
 * NetworkRequestConfig on each call, and many methods log exceptions and fall back to an empty or
 * false result.
 */
package com.conviva.instrumentation.tracker;

import android.net.Uri;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.ConvivaAppAnalytics;
import com.conviva.apptracker.internal.tracker.Logger;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class Utils {
    /**
     * Log tag passed to every Logger and LogInstrumentation call in this class.
     */
    public static final String TAG = "Utils";
    /**
     * JSONObject subtype that adds no fields or behavior; its two subclasses below differ from it
     * and from each other only by type, so a condition set's kind is carried by its class.
     */
    @Instrumented
    public static class Conditions extends JSONObject {
        public Conditions() {
            super();
        }
        public Conditions(String json) throws JSONException {
            super(json);
        }
    }
    @Instrumented
    public static class CollectConditions extends Conditions {
        public CollectConditions() {
            super();
        }
        public CollectConditions(String json) throws JSONException {
            super(json);
        }
    }
    @Instrumented
    public static class BlockConditions extends Conditions {
        public BlockConditions() {
            super();
        }
        public BlockConditions(String json) throws JSONException {
            super(json);
        }
    }

    /**
     * Returns every query parameter of the URL, or an empty map when the length check below fails.
     * The check uses only the string lengths of url and the pattern, and never looks at their
     * content.
     */
    public static HashMap<String, String> extractQueryParameters(String url, String regexOrPartialPattern){
        HashMap<String, String> queryParams = new HashMap<>();
        // Example: a 60-character URL and a 20-character pattern give 60 - 20 - 1 = 39. That value
        // must be at least 1 and no larger than the configured maximum query-params length, or no
        // parameters are parsed.
        int exactMatchUrlLength = url.length() - regexOrPartialPattern.length() - 1;
        if (exactMatchUrlLength < 1 || exactMatchUrlLength > NetworkRequestConfig.Companion.getMaxQueryParamsLength().get()) return queryParams;
        Uri uri = Uri.parse(url);
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        // For a name that appears more than once, Uri.getQueryParameter returns only its first
        // value, so each name maps to a single string.
        for (String paramName : queryParameterNames) {
            queryParams.put(paramName, uri.getQueryParameter(paramName));
        }
        return queryParams;
    }

    /**
     * Replaces the raw "rqb" entry with the body text that may be kept, or with "" when collection
     * is off or no requestSize is present. The key is always written on those paths so that later
     * steps find it.
     */
    public static void processRequestBody(@NonNull Map<String, Object> request) {
        try {
            if (!NetworkRequestConfig.Companion.getRQBCollectionEnabled().get() || !request.containsKey("requestSize")) {
                request.put("rqb", ""); // Ensuring rqb is added even when collectionEnabled is false
            } else {
                // requestSize must be stored as an Integer for the int cast to work. Any other
                // type throws; the exception is caught and logged, and "rqb" is left as it was.
                String content = getBodyFor((String) request.get("contentType"), (int) request.get("requestSize"), (String) request.get("rqb"));
                request.put("rqb", content);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception in processRequestBody :: " + e.getLocalizedMessage());
        }
    }

    /**
     * Counterpart of processRequestBody for "rsb". The content type comes from the "rsh" header
     * map rather than a top-level key.
     */
    public static void processResponseBody(@NonNull Map<String, Object> response) {
        try {
            if (!NetworkRequestConfig.Companion.getRSBCollectionEnabled().get() || !response.containsKey("responseSize")) {
                response.put("rsb", ""); // Ensuring rsb is added even when collectionEnabled is false
            } else {
                // A missing "rsh" map, or a non-Integer responseSize, throws here. The catch below
                // then logs it and leaves "rsb" unchanged.
                Map<String, String> rsh = (Map<String, String>) response.get("rsh");
                // The header lookup is exact, so the map must hold the key in lower case as
                // "content-type".
                String content = getBodyFor(rsh.get("content-type"), (int) response.get("responseSize"), (String) response.get("rsb"));
                response.put("rsb", content);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception in processResponseBody :: " + e.getLocalizedMessage());
        }
    }

    /**
     * This method removes a few extra fields from the request object
     */
    public static void removeExtraFields(@NonNull Map<String, Object> request) {
        // The body processors above read requestSize, responseSize and contentType. Running this
        // first would make them write "" for the bodies, so it belongs after them.
        try {
            request.remove("requestTimestamp");
            request.remove("responseTimestamp");
            request.remove("requestSize");
            request.remove("responseSize");
            request.remove("contentType");
            request.remove("responseStatusText");
        } catch (Exception e) {
            Logger.e(TAG, "Exception in removeExtraFields :: " + e.getLocalizedMessage());
        }
    }
    /**
     * Builds the per-URL settings map for the instrumentation. If any lookup throws, the entries
     * already put are returned without the rest.
     */
    public static Map<String, Object> getConfigInfoFor(String targetUrl){
        Map<String, Object> configInfo = new HashMap<>();
        try {
            // Traceparent is enabled only when tracking is on, the URL is not blocked, and the
            // config allows adding the header for this URL. All three must hold.
            boolean isEnabled = ConvivaAppAnalytics.isTrackingEnabled() && !NetworkRequestConfig.Companion.isBlocked(targetUrl) && NetworkRequestConfig.isAllowedToAddTraceparentHeader(targetUrl);
            configInfo.put("isTraceparentEnabled", isEnabled);
            configInfo.put("isRQBCollectionEnabled", NetworkRequestConfig.Companion.getRQBCollectionEnabled().get());
            configInfo.put("isRSBCollectionEnabled", NetworkRequestConfig.Companion.getRSBCollectionEnabled().get());
            configInfo.put("maxBodySizeToParse", NetworkRequestConfig.getMaxRequestResponseBodySize());
            // A traceparent is generated only when enabled, always with version 0 and flags 0, so
            // its last field is "00".
            if(Objects.equals(configInfo.get("isTraceparentEnabled"), true))
                configInfo.put("traceparentId", generateTraceparent(0, 0));
        } catch (Exception e) {
            Logger.e(TAG, "Exception in getConfigInfoFor :: " + e.getLocalizedMessage());
        }
        return configInfo;
    }

    /**
     * True if any object in the array has the key. A null or empty array gives false.
     */
    public static boolean hasKey(String key, JSONArray conditionsArray){
        try {
            if(conditionsArray != null && conditionsArray.length() > 0){
                for (int i = 0; i < conditionsArray.length(); i++) {
                    // getJSONObject throws on a non-object element. The catch then ends the scan
                    // with false, even if a later element holds the key.
                    JSONObject condition = conditionsArray.getJSONObject(i);
                    if (condition != null && condition.has(key)){
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception in hasKey :: " + e.getLocalizedMessage());
        }
        return false;
    }

    @NonNull
    public static String truncateString(@NonNull String value, int limit) {
        // A limit of zero or less logs and returns an empty string instead of throwing from
        // substring.
        if (limit <= 0) {
            LogInstrumentation.d(TAG, "truncateString: Invalid limit");
            return "";
        }
        // A long value keeps limit - 3 characters plus "..." (or only its first limit characters
        // when limit is below 3), so the result is exactly limit characters long.
        return value.length() > limit
            ? (limit >= 3 ? value.substring(0, limit - 3) + "..." : value.substring(0, limit))
            : value;
    }


    /**
     * Rejects null, "" and the literal "null" first, then lets Gson's parser decide. A syntax
     * error means the body is skipped.
     */
    private static boolean isValidJSON(String json) {
        try {
            if (!isValidString(json)) return false;
            JsonParser.parseString(json);
            return true;
        } catch (JsonSyntaxException e) {
            return false;
        }
    }

    /**
     * Copies only the listed dot-separated paths out of a JSON body into a new nested object.
     * Example: body {"a":{"b":1,"c":2}} with fields ["a.b","a.c"] gives {"a":{"b":1,"c":2}},
     * because the second path reuses the "a" object made by the first. Array steps are written as
     * objects keyed by the index text, so {"items":[{"id":5}]} with "items.0.id" gives
     * {"items":{"0":{"id":5}}}.
     */
    private static JSONObject filterObjectFields(String body, JSONArray bodyAllowedFields)
    {
        JSONObject extractedObject = new JSONObject();
        if(!isValidJSON(body)) return extractedObject;
        try {
            for (int i = 0; i < bodyAllowedFields.length(); i++) {
                Object currentTempObject;
                JSONObject currentExtractedObject = extractedObject;

                // The body is parsed again for every field so that each path walk starts at the
                // root. A top-level array makes the object parse throw, and the array parse is
                // used instead.
                try {
                    currentTempObject = new JSONObject(body);
                } catch (Exception e) {
                    currentTempObject = new JSONArray(body);
                }
                String key = bodyAllowedFields.getString(i);

                String[] path = key.split("\\.");

                for (int j = 0; j < path.length; j++) {
                    String segment = path[j];

                    if (j == path.length - 1) {
                        // Last element in the path, assign to the extractedObject
                        if(currentExtractedObject == null) continue;
                        if (currentTempObject instanceof JSONArray) {
                            try {
                                // A non-numeric or out-of-range segment on an array throws or
                                // yields null. The swallowed exception means nothing is stored.
                                int index = Integer.parseInt(segment);
                                currentExtractedObject.put(segment, ((JSONArray) currentTempObject).opt(index));
                            } catch (Exception ignore){}
                        } else {
                            if(((JSONObject) currentTempObject).has(segment))
                                currentExtractedObject.put(segment, ((JSONObject) currentTempObject).opt(segment));
                        }
                    } else {
                        // Not the last element, create nested structure
                        Object nextObject = new JSONObject(); // Default assumption
                        // When an earlier path already created this segment as an object, it is
                        // reused, so paths sharing a prefix merge into one subtree instead of
                        // replacing each other.
                        if(currentExtractedObject != null && currentExtractedObject.has(segment)) {
                            if(currentExtractedObject.opt(segment) instanceof  JSONObject) nextObject = currentExtractedObject.optJSONObject(segment);
                            else{
                                nextObject = currentExtractedObject.opt(segment);
                                if (nextObject instanceof JSONArray) break;
                            }
                        }

                        Object nestedObject = null;

                        if (currentTempObject instanceof JSONArray) {
                            try {
                                int index = Integer.parseInt(segment);
                                nestedObject = ((JSONArray) currentTempObject).opt(index);

                            } catch (Exception  e) {
                                Logger.e(TAG, "Exception in filterObjectFields JSONArray :: " + e.getLocalizedMessage());
                            }
                        } else {
                            nestedObject = ((JSONObject) currentTempObject).opt(segment);
                        }

                        // The walk goes deeper only while the source value is an object or array.
                        // A primitive or missing value in the middle of a path stops that path
                        // with nothing stored.
                        if (nestedObject instanceof JSONObject || nestedObject instanceof JSONArray) {
                            if(currentExtractedObject != null){
                                currentExtractedObject.put(segment, nextObject);
                                currentExtractedObject = currentExtractedObject.optJSONObject(segment);
                                currentTempObject = nestedObject;
                            }
                        } else break; // If keys in JSON array does not match this will prevent them adding and array to object
                    }
                }
            }
        } catch (Exception e){
            Logger.e(TAG, "Exception in filterObjectFields :: " + e.getLocalizedMessage());
        }
        return extractedObject;
    }


    /**
     * Keeps only the allowed keys found in the map. An empty JSONObject comes back when none match
     * or when reading the allowed list throws.
     */
    private static JSONObject filterObjectFields(HashMap<String, Object> attributes, JSONArray allowedFields, boolean caseSensitive){
        JSONObject filteredFields = new JSONObject();
        HashMap<String, Object> resultFields = new HashMap<>();
        try {
            for (int i = 0; i < allowedFields.length(); i++) {
                String key = allowedFields.getString(i);
                // In case-insensitive mode only the allowed name is lower-cased. The map keys are
                // used as stored, so they must already be lower case to match, e.g. "Accept"
                // matches a stored "accept" but not a stored "Accept".
                if(!caseSensitive) key = key.toLowerCase();
                if(attributes.containsKey(key)){
                    resultFields.put(key, attributes.get(key));
                }
            }
            if(!resultFields.isEmpty()){
                filteredFields = new JSONObject(resultFields);
            }
        } catch (Exception e){
            Logger.e(TAG, "Exception in filterObjectFields :: " + e.getLocalizedMessage());
        }
        return filteredFields;
    }

    /**
     * Used by collectAttributes. Each key in the condition names an attribute and maps to a
     * non-empty array of candidate values, and every key must have at least one matching
     * candidate. Example: {"targetUrl":["/v1/"],"responseStatusCode":[[400,">="]]} passes for a
     * URL containing "/v1/" with an Integer status of 404. A condition with no keys returns false.
     */
    private static boolean matchesConditions(Map<String, Object> attributes, JSONObject condition) {
        try {
            boolean shouldCollect = false;
            Iterator<String> keys = condition.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                shouldCollect = false;
                Object expectedVal = condition.get(key);
                Object attrVal = attributes.get(key);
                // A key whose value is not a non-empty array leaves shouldCollect false, which
                // fails the whole condition at the check below.
                if (expectedVal instanceof JSONArray && ((JSONArray) expectedVal).length() > 0) {
                    JSONArray expectedValArr = (JSONArray) expectedVal;

                    for (int i = 0; i < expectedValArr.length(); i++) {
                        String op = "contains";
                        Object expectedValTemp = expectedValArr.get(i);
                        // A [value, operator] entry of length two or more supplies its own
                        // operator. The operator at index 1 is cast to String, so a non-string
                        // operator throws and the condition fails via the catch.
                        if (expectedValTemp instanceof JSONArray && ((JSONArray) expectedValTemp).length() >= 2) {
                            JSONArray expectedArr = (JSONArray) expectedValTemp;
                            op = (String) expectedArr.get(1);
                            expectedValTemp = expectedArr.get(0);
                        } else if(expectedValTemp instanceof Boolean){
                            op = "equal";
                        }

                        if (compareValuesForCollectAttrs(attrVal, op, expectedValTemp)) {
                            shouldCollect = true;
                            break;
                        }
                        shouldCollect = false;
                    }
                }
                // Keys are ANDed, so the first key without a match ends the loop and the condition
                // fails.
                if (!shouldCollect)
                    break;
            }
            return shouldCollect;

        } catch (Exception e) {
            Logger.e(TAG, "Exception in matchesConditions :: " + e.getLocalizedMessage());
        }
        return false;

    }

    /**
     * Turns each condition object into a (req, opt) pair; "opt" may be absent, which leaves the
     * second element null. An object without "req" is only logged. A non-object element throws,
     * and the pairs built before it are returned.
     */
    public static CopyOnWriteArraySet<Pair<JSONObject, JSONObject>> getPatternSetFromConditions(JSONArray conditions) {
        CopyOnWriteArraySet<Pair<JSONObject, JSONObject>> patternSet = new CopyOnWriteArraySet<>();
        if (conditions == null) {
            return patternSet;
        }
        try {
            for (int i = 0; i < conditions.length(); i++) {
                JSONObject conditionObj = conditions.getJSONObject(i);
                JSONObject reqObj = conditionObj.optJSONObject("req");
                if (reqObj != null) {
                    patternSet.add(new Pair<>(reqObj, conditionObj.optJSONObject("opt")));
                } else {
                    Logger.d(TAG, "getPatternSetFromConditions :: Does not have REQUIRED conditions - " + conditionObj);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception in getPatternSetFromConditions :: " + e.getLocalizedMessage());
        }
        return patternSet;
    }

    /**
     * Returns true with the opt object of the first pair, in the set's iteration order, whose req
     * group matches the attributes. The opt object can be null. No match, or an exception, gives
     * false with an empty JSONObject.
     */
    public static Pair<Boolean, JSONObject> isPatternInConditions(Map<String, Object> currentObj,
                                                                   @NonNull Set<Pair<JSONObject, JSONObject>> conditionPairs) {
        try {
            if (conditionPairs.isEmpty()) {
                return new Pair<>(false, new JSONObject());
            }
            for (Pair<JSONObject, JSONObject> condition : conditionPairs) {
                if(evaluateGroupConditions(condition.first, currentObj)){
                    return new Pair<>(true, condition.second);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception in isPatternInConditions :: " + e.getLocalizedMessage());
        }
        return new Pair<>(false, new JSONObject());
    }

    /**
     * Same search as the map overload, but each attempt wraps the single string under the given
     * key. Conditions on keys other than that one, or other than the sch/host/path forms derived
     * from a "targetUrl" key, find no value and fail.
     */
    public static Pair<Boolean, JSONObject> isPatternInConditions(String currentStr, @NonNull Set<Pair<JSONObject, JSONObject>> conditionPairs, @NonNull String key) {
        try {
            if (conditionPairs.isEmpty()) {
                return new Pair<>(false, new JSONObject());
            }

            for (Pair<JSONObject, JSONObject> conditionPairObj : conditionPairs) {
                // A fresh one-entry map is built for every pair, so no pair can see changes made
                // while another pair was evaluated.
                Map<String, Object> tempObj = new HashMap<>();
                tempObj.put(key, currentStr);
                if(evaluateGroupConditions(conditionPairObj.first, tempObj)){
                    return new Pair<>(true, conditionPairObj.second);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception in isPatternInConditions :: " + e.getLocalizedMessage());
        }
        return new Pair<>(false, new JSONObject());
    }

    /**
     * Checks the URL against the given conditions; URLs containing "/ctp" or "/wsg" never match.
     */
    public static Pair<Boolean, JSONObject> isURLPatternInConditions(String url,
        @NonNull Set<Pair<JSONObject, JSONObject>> conditionPairs) {
        if(!url.contains("/ctp") && !url.contains("/wsg")) {
            if (conditionPairs.isEmpty()) {
                return new Pair<>(false, new JSONObject());
            }

            // The string is exposed as "targetUrl", so conditions can test it directly or through
            // the sch, host and path keys.
            return isPatternInConditions(url, conditionPairs, "targetUrl");
        }
        return new Pair<>(false, new JSONObject());
    }

    /**
     * Null or empty optional conditions count as a match. A thrown exception counts as no match.
     */
    public static boolean isMatchingConditions(Map<String, Object> currentObj, @Nullable JSONObject conditionPairs) {
        try {
            if(conditionPairs == null || conditionPairs.length() == 0) return true;
            return evaluateGroupConditions(conditionPairs, currentObj);
        } catch (Exception e) {
            Logger.e(TAG, "Exception in isMatchingConditions :: " + e.getLocalizedMessage());
        }
        return false;
    }


    /**
     * Works only on Number values. Anything else throws ClassCastException, which every caller
     * catches and turns into a false result.
     */
    private static double getSafeDouble(Object value) throws NumberFormatException {
        return ((Number) value).doubleValue();
    }

    /**
     * Shared by "==" and "!=", with isEqual choosing which outcome a match produces. On any
     * exception it returns the non-match result for the chosen operator.
     */
    private static boolean handleEquality(Object attrVal, Object expectedVal, boolean isEqual) {
        if (attrVal == null || expectedVal == null) {
            // With a null on either side, only two nulls are equal. So "==" is true for null/null
            // and "!=" is true when just one side is null.
            return isEqual == (attrVal == expectedVal);
        }
        try {
            if (expectedVal instanceof JSONArray) {
                JSONArray expectedArray = (JSONArray) expectedVal;
                for (int i = 0; i < expectedArray.length(); i++) {
                    Object element = expectedArray.get(i);
                    // An array of expected values matches if any element is "*" or equals the
                    // attribute. "==" then returns true and "!=" returns false.
                    if ("*".equals(element) || attrVal.equals(element)) {
                        return isEqual;
                    }
                }
                return !isEqual;
            }

            // Numbers are compared as doubles, so an Integer 200 equals a Long 200 or a Double
            // 200.0 here.
            if (attrVal instanceof Number && expectedVal instanceof Number) {
                return isEqual == (Double.compare(
                    getSafeDouble(attrVal),
                    getSafeDouble(expectedVal)
                ) == 0);
            }
            return isEqual == attrVal.equals(expectedVal);
        } catch (Exception e) {
            Logger.e(TAG, "Error in handleEquality (isEquality=" + isEqual + ") :: " + e.getLocalizedMessage());
        }
        return !isEqual;
    }

    /**
     * Case-sensitive substring test on the attribute's text. A null on either side, or an empty
     * expected string, never matches.
     */
    private static boolean evaluateContains(Object attrVal, Object expectedVal) {
        if (attrVal == null || expectedVal == null) {
            return false;
        }
        try {
            String attrString = attrVal.toString();
            if (expectedVal instanceof String) {
                return !((String) expectedVal).isEmpty() && attrString.contains((String) expectedVal);
            }
            if (expectedVal instanceof JSONArray) {
                JSONArray expectedArray = (JSONArray) expectedVal;
                for (int i = 0; i < expectedArray.length(); i++) {
                    // Array elements come back as text and null elements are skipped. Any element
                    // that is "*" or is contained in the attribute text matches.
                    String expectedStr = expectedArray.optString(i, null);
                    if (expectedStr != null &&
                        ("*".equals(expectedStr) || attrString.contains(expectedStr))) {
                        return true;
                    }
                }
                return false;
            }
            return attrString.contains(expectedVal.toString());
        } catch (Exception e) {
            Logger.e(TAG, "Error in evaluateContains :: " + e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Shared by "sw" and "ew". An array matches if any element is "*" or is a prefix (or suffix)
     * of the attribute text.
     */
    private static boolean evaluateStartsANDEndsWith(Object attrVal, Object expectedVal, boolean isStartsWith) {
        if (attrVal == null || expectedVal == null) {
            return false;
        }
        try {
            String attrStr = attrVal.toString();
            if (expectedVal instanceof JSONArray) {
                JSONArray expectedArray = (JSONArray) expectedVal;
                for (int i = 0; i < expectedArray.length(); i++) {
                    String expectedStr = expectedArray.optString(i, null);
                    if (expectedStr != null &&
                        (expectedStr.equals("*") || (isStartsWith ? attrStr.startsWith(expectedStr) : attrStr.endsWith(expectedStr)))) {
                        return true;
                    }
                }
                return false;
            }
            // A non-array expected value must be a String, or the cast throws and the result is
            // false. An empty string also yields false.
            String expectedStr = (String) expectedVal;
            if(!expectedStr.isEmpty()) return isStartsWith ? attrStr.startsWith(expectedStr) : attrStr.endsWith(expectedStr);
        } catch (Exception e) {
            Logger.e(TAG, "Error in evaluateStartsANDEndsWith :: " + e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Operator dispatcher for rule conditions. Unknown operators and any thrown exception both
     * give false.
     */
    public static boolean compareValues(Object attrVal, String op, Object expectedVal) {
        try {
            // A "*" value, surrounding spaces ignored, matches any String attribute before the
            // operator is even read. It works only when both values are strings.
            if (attrVal instanceof String && expectedVal instanceof String) {
                if (!((String) expectedVal).trim().isEmpty() &&
                    ((String) expectedVal).trim().equals("*")) {
                    return true;
                }
            }
            // Lower-casing with Locale.ROOT lets "EQUAL" or "Contains" work the same in every
            // device locale.
            op = op.toLowerCase(Locale.ROOT);
            switch (op) {
                case "==":
                case "equal":
                    return handleEquality(attrVal, expectedVal, true);
                case "contains":
                    return evaluateContains(attrVal, expectedVal);
                case "sw":
                    return evaluateStartsANDEndsWith(attrVal, expectedVal, true);
                case "ew":
                    return evaluateStartsANDEndsWith(attrVal, expectedVal, false);
                case "!=":
                    return handleEquality(attrVal, expectedVal, false);
                case ">":
                case "<": {
                    // Ordering operators need both sides to be Numbers. A numeric string such as
                    // "200" throws and yields false.
                    double attrDouble = getSafeDouble(attrVal);
                    double expectedDouble = getSafeDouble(expectedVal);
                    return ">".equals(op) ? (attrDouble > expectedDouble) : (attrDouble < expectedDouble);
                }
                case "<=":
                    return getSafeDouble(attrVal) <= getSafeDouble(expectedVal);
                case ">=":
                    return getSafeDouble(attrVal) >= getSafeDouble(expectedVal);
                default:
                    return false;
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception in compareValues (operator=" + op + ") :: " + e.getLocalizedMessage());
            return false;
        }
    }

    /*
        Each expected entry is either a plain value or a [value, operator] pair.
        A "*" string matches any string attribute; ordering operators only compare integers.
     */
    private static boolean compareValuesForCollectAttrs(Object attrVal, String op, Object expectedVal) {
        try {
            if (attrVal instanceof String && expectedVal instanceof String) {
                if (!((String) expectedVal).trim().isEmpty() && ((String) expectedVal).trim().equals("*"))
                return true;
            }

            // Unlike compareValues, the operator is not lower-cased here, so only the exact
            // spellings below are recognized.
            switch (op) {
                case "equal":
                case "==":
                    // Uses Object.equals, so an Integer 200 does not equal a Long 200, and a null
                    // attribute throws and yields false.
                    return  attrVal.equals(expectedVal);
                case "contains":
                    if (attrVal instanceof String && expectedVal instanceof String) {
                        String str1 = (String) attrVal;
                        String str2 = (String) expectedVal;
                        // Here "contains" ignores case, e.g. "/API/users" contains "api". The
                        // rule-condition version in evaluateContains does not ignore case.
                        return !str2.isEmpty() && str1.toLowerCase().contains(str2.toLowerCase());
                    }
                    else return attrVal.toString().toLowerCase().contains(expectedVal.toString().toLowerCase());
                case ">":
                case "<":
                    if(attrVal instanceof Integer && expectedVal instanceof Integer)
                        return op.equals(">") ? (int) attrVal > (int) expectedVal :  (int) attrVal < (int) expectedVal;
                    return false;
                case "!=":
                    return !attrVal.equals(expectedVal);
                // With non-Integer operands, "<=" falls into the ">=" case, whose same type check
                // also fails, and control ends at default, which returns false.
                case "<=":
                    if(attrVal instanceof Integer && expectedVal instanceof Integer)
                        return (int) attrVal <= (int) expectedVal;
                case ">=":
                    if(attrVal instanceof Integer && expectedVal instanceof Integer)
                        return (int) attrVal >= (int) expectedVal;
                default:
                    return false;
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception in compareValuesCollectAttrs (operator=" + op + ") :: " + e.getLocalizedMessage());
        }
        return false;
    }

    /*
        An "and"/"or" group evaluates its "cond" array recursively;
        any other object is evaluated as a single {"key", "op", "val"} condition.
     */
    public static boolean evaluateGroupConditions(JSONObject conditionObj, Map<String, Object> currentObj) {
        try {
            String groupType = conditionObj.optString("type");
            JSONArray conditionArray = conditionObj.optJSONArray("cond");
            // Only an object with type "or" or "and" and a "cond" array is a group. Anything else,
            // including a group missing "cond", is evaluated as a single condition. Example:
            // {"type":"and","cond":[{"key":"rsc","op":">=","val":400},{"type":"or","cond":[{"key":"host","op":"ew","val":".net"},{"key":"path","op":"sw","val":"/api"}]}]}
            // is true for status 404 with path "/api/x", whatever the host.
            if(conditionArray != null && ("or".equals(groupType) || "and".equals(groupType))){
                boolean isOrGroup = "or".equals(groupType);
                for (int i = 0; i < conditionArray.length(); i++) {
                    JSONObject tempConditionObj = conditionArray.getJSONObject(i);
                    boolean tempConditionResult = evaluateGroupConditions(tempConditionObj, currentObj);
                    if(isOrGroup && tempConditionResult) return true;
                    if(!isOrGroup && !tempConditionResult) return false;
                }
                // Reached only when no child decided early. An empty "or" is false and an empty
                // "and" is true.
                return !isOrGroup;
            }
            return evaluateSingleCondition(conditionObj, currentObj);
        } catch (Exception e){
            Logger.e(TAG, "Exception in evaluateGroupConditions :: " + e.getLocalizedMessage());
        }
        return false;
    }

    /**
     * Resolves the condition's key to an attribute value and compares it with "val" using "op". A
     * missing key, op or val, or a null attribute, gives false.
     */
    public static boolean evaluateSingleCondition(JSONObject conditionObj, Map<String, Object> networkRequest) {
        Object attrVal;
        String op;
        try {
            if (!conditionObj.has("key") || !conditionObj.has("op")) return false;
            String attrKey = conditionObj.getString("key");
            op = conditionObj.getString("op");
            // Short keys are aliases. "dur" and "rsc" read the duration and responseStatusCode
            // entries, while "sch", "host" and "path" are parsed out of targetUrl. Any other key
            // is looked up as given.
            switch (attrKey) {
                case "dur":
                    attrVal = networkRequest.get("duration");
                    break;
                case "rsc":
                    attrVal = networkRequest.get("responseStatusCode");
                    break;
                case "sch":
                    // A missing targetUrl becomes the text "null". The URL parse then fails and
                    // the helper returns that text itself, not null.
                    attrVal = getScheme(String.valueOf(networkRequest.get("targetUrl")));
                    break;
                case "host":
                    attrVal = getHost(String.valueOf(networkRequest.get("targetUrl")));
                    break;
                case "path":
                    attrVal = getPath(String.valueOf(networkRequest.get("targetUrl")));
                    break;
                default:
                    attrVal = networkRequest.get(attrKey);
                    break;
            }

            if (attrVal == null) return false;
            //Extracting expected value
            Object expectedVal = conditionObj.opt("val");

            if (expectedVal != null) {
                return compareValues(attrVal, op, expectedVal);
            } else {
                Logger.d(TAG, "evaluateSingleCondition :: No val attribute: " + op);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception in evaluateSingleCondition :: " + e.getLocalizedMessage());
        }
        return false;
    }


    /**
     * The literal text "null" counts as invalid, as well as null and "".
     */
    public static boolean isValidString(String input) {
        return (input != null && !input.isEmpty() && !input.equals("null"));
    }

    /**
     * The body is kept only for content types containing "json" or "text/plain" (case-sensitive),
     * and only when the size is positive or -1 and within the configured maximum. In every other
     * case the result is "".
     */
    private static String getBodyFor(String contentType, int contentSize, String body) {
        try {
            if (isValidString(contentType) &&
                (contentType.contains("json") || contentType.contains("text/plain")) &&
                isValidString(body) && ((contentSize > 0) || contentSize == -1) && (contentSize <= NetworkRequestConfig.getMaxRequestResponseBodySize())){
                return body;
            }
        } catch (Exception e){
            Logger.e(TAG, "Exception in getBodyFor :: " + e.getLocalizedMessage());
        }
        return "";
    }

    /**
     * Makes sure the collected rqh carries the app's own traceparent header when the config allows
     * it for the collected targetUrl. The URL is read from filteredFields and the header from the
     * raw attributes.
     */
    private static void addTraceparentHeaderImplicitly(Map<String, Object> attributes, Map<String, Object> filteredFields) {
        try {
            String appTargetUrl = null;
            String appTraceParentId = null;

            if (filteredFields.containsKey("targetUrl")) {
                Object tempObj = filteredFields.get("targetUrl");
                if (tempObj instanceof String && isValidString(tempObj.toString())) {
                    appTargetUrl = tempObj.toString();
                }
            }

            // Only a HashMap rqh holding a non-empty string traceparent supplies a value.
            // Otherwise the id stays null.
            if (attributes.containsKey("rqh")) {
                Object tempObj = attributes.get("rqh");
                if (tempObj instanceof HashMap && ((HashMap<?, ?>) tempObj).containsKey("traceparent")) {
                    tempObj = ((HashMap<String, Object>) tempObj).get("traceparent");
                    if (tempObj instanceof String && isValidString((String) tempObj)) {
                        appTraceParentId = (String) tempObj;
                    }
                }
            }

            if (appTargetUrl != null && NetworkRequestConfig.isAllowedToAddTraceparentHeader(appTargetUrl)) {
                JSONObject requestHeadersObject;
                if (filteredFields.containsKey("rqh") && filteredFields.get("rqh") instanceof JSONObject) {
                    requestHeadersObject = (JSONObject) filteredFields.get("rqh");
                    // optJSONObject is null for a string header value, so an existing textual
                    // traceparent is replaced by the app's value.
                    if (requestHeadersObject.optJSONObject("traceparent") == null) {
                        requestHeadersObject.put("traceparent", appTraceParentId);
                    }
                } else {
                    requestHeadersObject = new JSONObject();
                    requestHeadersObject.put("traceparent", appTraceParentId);
                }
                // org.json's put with a null value removes the key. So when the app sent no
                // traceparent, the header object is stored without one.
                filteredFields.put("rqh", requestHeadersObject);
            }
        } catch (Exception e) {
            Logger.e(TAG, "Exception in addTraceparentHeaderImplicitly :: " + e.getLocalizedMessage());
        }
    }

    /**
     * Returns the attributes to send. The first collect condition whose "conditions" list has a
     * matching entry decides which of the five managed keys survive and in what filtered form; all
     * other keys are copied as-is. When nothing matches, every non-managed key is copied and the
     * managed keys are dropped.
     */
    public static HashMap<String, Object> collectAttributes(Map<String, Object> attributes, JSONArray collectConditions){
        // The managed keys: both bodies, both header maps and the query parameters. They are sent
        // only in filtered form.
        ArrayList<String> allowedFields = new ArrayList<>(Arrays.asList("rsb", "rqb", "rsh", "rqh", "rqq"));
        HashMap<String, Object> filteredFields = new HashMap<>();
        try{
            if(collectConditions != null && collectConditions.length() > 0){
                for (int j = 0; j < collectConditions.length(); j++) {
                    JSONObject collectCondition = collectConditions.getJSONObject(j);
                    if (collectCondition.has("conditions")) {
                        JSONArray conditionsArray = collectCondition.getJSONArray("conditions");

                        for (int i = 0; i < conditionsArray.length(); i++) {
                            JSONObject condition = conditionsArray.getJSONObject(i);
                            // The first matching entry wins. Later entries and later collect
                            // conditions are not examined.
                            if(matchesConditions(attributes, condition)){
                                // Add all keys to filteredFields that aren't in the allowedFields
                                for (Map.Entry<String, Object> entry : attributes.entrySet()) {
                                    String key = entry.getKey();
                                    // If the key is in allowedFields and exists in attributes, we handle it separately
                                    if (allowedFields.contains(key) && attributes.containsKey(key)) {
                                        try{
                                            if (collectCondition.has(key) && collectCondition.get(key) instanceof JSONArray) {
                                                JSONArray keysArray = (JSONArray) collectCondition.get(key);

                                                // The continue moves on to the next attribute, so an
                                                // empty allowed list drops that managed key.
                                                if (keysArray.length() <= 0) {
                                                    continue;
                                                }

                                                switch (key) {
                                                    case "rqq":
                                                        if(attributes.get(key) instanceof HashMap){
                                                            HashMap<String, Object> mapToCheck = (HashMap<String, Object>) attributes.get(key);
                                                            HashMap<String, Object> copy = new HashMap<>(mapToCheck.size());
                                                            for (Map.Entry<String, Object> qpEntry : mapToCheck.entrySet()) {
                                                                copy.put(qpEntry.getKey(), qpEntry.getValue());
                                                            }
                                                            // Query-parameter names are matched
                                                            // case-sensitively, unlike headers below.
                                                            JSONObject queryParams = filterObjectFields(copy, keysArray, true);
                                                            if(queryParams.length() > 0)
                                                                filteredFields.put(key, queryParams);
                                                        }
                                                        break;
                                                    case "rsh":
                                                    case "rqh":
                                                        if(attributes.get(key) instanceof HashMap){
                                                            HashMap<String, Object> mapToCheck = (HashMap<String, Object>) attributes.get(key);
                                                            HashMap<String, Object> copy = new HashMap<>(mapToCheck.size());
                                                            for (Map.Entry<String, Object> ehEntry : mapToCheck.entrySet()) {
                                                                copy.put(ehEntry.getKey(), ehEntry.getValue());
                                                            }
                                                            // Header names are matched case-insensitively
                                                            // through the lowercased allowed names.
                                                            JSONObject headersToSend = filterObjectFields(copy, keysArray, false);
                                                            if(headersToSend.length() > 0)
                                                                filteredFields.put(key, headersToSend);
                                                        }
                                                        break;
                                                    case "rsb":
                                                    case "rqb":
                                                        // A body that is not a String makes this cast throw.
                                                        // The inner catch logs it and only this key is lost.
                                                        String body = (String) attributes.get(key);
                                                        if (body == null) break;
                                                        // Allowed entries for bodies are dot-separated JSON
                                                        // paths, resolved by the string overload of
                                                        // filterObjectFields.
                                                        JSONObject bodyObject = filterObjectFields(body, keysArray);
                                                        if (bodyObject.length() > 0) {
                                                            filteredFields.put(key, bodyObject);
                                                        }
                                                        break;
                                                }


                                            }
                                        } catch (Exception e) {
                                            Logger.e(TAG, "Exception in collectAttributes inside :: " + e.getLocalizedMessage());
                                        }


                                    } else {
                                        // This key is not managed
                                        filteredFields.put(key, attributes.get(key));
                                    }
                                }
                                addTraceparentHeaderImplicitly(attributes, filteredFields);
                                // Returning here skips the fallback below, which applies only when
                                // no condition matched or an exception escaped the loops.
                                return filteredFields;
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            Logger.e(TAG, "Exception in collectAttributes outside :: " + e.getLocalizedMessage());
        }
        // Copy unmanaged fields if collectConditions is null, empty, or conditions are not matched
        HashMap<String, Object> unmanagedFields = new HashMap<>(attributes);
        if (!unmanagedFields.isEmpty()) {
            filteredFields = new HashMap<>(unmanagedFields.size());
            for (Map.Entry<String, Object> entry : unmanagedFields.entrySet()) {
                filteredFields.put(entry.getKey(), entry.getValue());
            }
            // Remove specific keys from filteredFields
            for (String removeKey : allowedFields) {
                filteredFields.remove(removeKey);
            }
        }
        addTraceparentHeaderImplicitly(attributes, filteredFields);
        return filteredFields;
    }

    public static String stripQueryParams(String url){
        int indexOfQueryString = url.indexOf('?');
        //Query string exist
        if(indexOfQueryString != -1) url = url.substring(0, indexOfQueryString);
        return url;
    }

    /**
     * A random UUID without its four hyphens, i.e. 32 lowercase hex characters.
     */
    private static String getUUIDString() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Each character is a random digit below length, written in base length. With the only length
     * used here, 16, that gives 16 hex characters.
     */
    private static String generateRandomHexCode(int length) {
        Random random = new SecureRandom();
        StringBuilder hexCode = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            int digit = random.nextInt(length);
            hexCode.append(Character.forDigit(digit, length));
        }
        return hexCode.toString();
    }

    /**
     * Builds "00-<32 hex trace id>-<16 hex parent id>-<flags>". Any non-zero flags value becomes
     * "01". A non-zero version is logged and returns null, after the ids were already generated.
     */
    public static String generateTraceparent(int version, int flags) {
        String traceId = getUUIDString();

        String pid = generateRandomHexCode(16);

        String traceFlags = (flags == 0) ? "00" : "01";

        if(version != 0){
            Logger.d("generateTraceparent", "other versions are not yet supported");
            return null;
        }

        return "00"+ "-" + traceId + "-" + pid + "-" + traceFlags;
    }

    /**
     * Host part of the URL per java.net.URL. If parsing fails, for instance because there is no
     * scheme, the whole input string is returned.
     */
    public static String getHost(String urlString) {
        String host = urlString;
        try {
            URL refURL = new URL(urlString);
            host = refURL.getHost();
        } catch (Exception e) {
            Logger.e(TAG, "getHost() failed due to invalid URL: " + urlString);
        }
        return host;
    }

    /**
     * Protocol part, such as "https". An unparsable input is returned unchanged.
     */
    public static String getScheme(String urlString) {
        String scheme = urlString;
        try {
            URL refURL = new URL(urlString);
            scheme = refURL.getProtocol();
        } catch (Exception e) {
            Logger.e(TAG, "getScheme() failed due to invalid URL: " + urlString);
        }
        return scheme;
    }

    public static String getPath(String urlString) {
        String path = urlString;
        try {
            URL refURL = new URL(urlString);
            path = refURL.getPath();
        } catch (Exception e) {
            Logger.e(TAG, "getPath() failed due to invalid URL: " + urlString);
        }
        return path;
    }

}
