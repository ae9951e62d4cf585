/*
 * Keeps the session replay settings as both a parsed JSON object and its string form, reading the
 * enabled flag and, from a nested "emitterConfiguration" object, the data mode. setClientId and
 * setCustomerKey write "clid" and "ck" into that JSON and refresh the string; setClientId also
 * decides whether this client is sampled from the "sampling" percentage. The string is the lasting
 * state: the object is transient and is rebuilt from the string when missing, and copy() and
 * toString() both work from the string.
 */
package com.conviva.apptracker.configuration;

import androidx.annotation.NonNull;

import com.conviva.apptracker.internal.replay.ReplayConfigurationInterface;
import com.conviva.apptracker.internal.tracker.Logger;
import com.conviva.apptracker.replay.DataMode;
import com.conviva.apptracker.replay.ReplaySamplingUtil;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONObject;

@Instrumented
public class SessionReplayConfiguration implements ReplayConfigurationInterface, Configuration, Serializable {

    public static final String DATA_MODE = "dataMode";
    public static final String ENABLED = "enabled";
    private static final String TAG = "SessionReplayConfiguration";

    private boolean enabled = false;
    private DataMode dataMode = DataMode.WIFI;
    /**
     * Transient, so it is null after deserialization; the setters rebuild it from jsonString
     * before writing to it.
     */
    private transient JSONObject jsonObject;
    private String jsonString = "{}";
    private boolean isSampled = false;

    public SessionReplayConfiguration() {

    }

    public SessionReplayConfiguration(JSONObject responseObject) {
        fromJSON(responseObject);
    }

    // creates an SessionReplayConfiguration from JSON string
    public SessionReplayConfiguration(String json) {
        try{
            // Invalid JSON is logged and leaves every field at its default, with jsonString still
            // "{}" and replay disabled.
            fromJSON(new JSONObject(json));
        }
        catch (Exception e){
            Logger.e(TAG, "Exception parsing the SessionReplayConfiguration: " + e.getLocalizedMessage());
        }
    }

    // creates an SessionReplayConfiguration from jsonObject
    private void fromJSON(JSONObject jsonObject) {
        // A null object changes nothing, so all defaults stay in place.
        if (jsonObject != null) {
            this.jsonObject = jsonObject;
            // this.jsonObject was just set to a non-null value, so the string always comes from
            // the instrumented toString.
            this.jsonString = this.jsonObject == null ? jsonObject.toString() : JSONObjectInstrumentation.toString(this.jsonObject);;
            enabled = jsonObject.optBoolean(ENABLED, false);

            //field is available under emitterConfiguration
            JSONObject emitterConfiguration = jsonObject.optJSONObject("emitterConfiguration");

            // Without the nested object the data mode stays at its WIFI default.
            if (emitterConfiguration!=null) {
                dataMode = DataMode.fromString(emitterConfiguration.optString(DATA_MODE, ""));
            }

        }
    }

    // gets the sampling percentage from SessionReplayConfiguration
    private int getSamplingPercentage(JSONObject responseObject)
    {
        try {
            JSONObject samplingObject = responseObject.optJSONObject("sampling");
            if(samplingObject != null){
                // A missing "pct" yields 0, the same result as a missing "sampling" object or a
                // thrown exception, so the client is checked against a zero percentage.
                return samplingObject.optInt("pct");
            }
        }
        catch (Exception e){

        }

        return 0;
    }


    // enables or disables session replay for the client. It takes sampling percentage and clientId as inputs.
    // It then sets isSampled to true or false based on whether the user has been selected or not
    private void setIsSampled(int sampledPercentage, String clientId){
        // A percentage of 25 becomes 25 * 1.0 / 100 = 0.25 before it is passed with the client id
        // to the sampling check.
        double samplingPercentage = (sampledPercentage * 1.0) / 100; // get the sampling percentage as a fraction
        isSampled = ReplaySamplingUtil.shouldInclude(samplingPercentage, clientId);
    }

    public void setClientId(String clientId){
        try {
            if(this.jsonObject == null){
                this.jsonObject = new JSONObject(this.jsonString); //constructing json object from string
            }
            this.jsonObject.putOpt("clid", clientId);
            this.jsonString = this.jsonObject == null ? this.jsonObject.toString() : JSONObjectInstrumentation.toString(this.jsonObject);
            // Sampling is decided only here, after the client id is stored, so isSampled stays
            // false until a client id is set.
            setIsSampled(getSamplingPercentage(this.jsonObject),clientId);
        }
        catch (Exception e){
            Logger.e(TAG, "Exception in setClientId: " + e.getLocalizedMessage());
        }
    }

    public void setCustomerKey(String customerKey){
        try {
            if(this.jsonObject == null){
                this.jsonObject = new JSONObject(this.jsonString); //constructing json object from string
            }
            this.jsonObject.putOpt("ck", customerKey);
            this.jsonString = this.jsonObject == null ? this.jsonObject.toString() : JSONObjectInstrumentation.toString(this.jsonObject);
        }
        catch (Exception e){
            Logger.e(TAG, "Exception in setCustomerKey: " + e.getLocalizedMessage());
        }
    }


    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public @NonNull
    Configuration copy() {
        // The copy is rebuilt from the string, so it carries enabled, the data mode, clid and ck,
        // but not isSampled, which stays false until setClientId is called on it.
        return new SessionReplayConfiguration(this.jsonString);
    }

    @Override
    public @NonNull DataMode getDataMode() {
        return dataMode;
    }

    public boolean isSampled() {
        return this.isSampled;
    }

    // returns the configuration as a JSON String
    public String toJSONString() {
        // Falls back to an empty JSON object so callers always receive parseable text.
        if (jsonString != null) {
            return jsonString;
        }
        else{
            return "{}";
        }
    }

    @Override
    public @NonNull String toString() {
        return toJSONString();
    }
}
