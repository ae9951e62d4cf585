/*
 * Holds the network request tracking settings parsed from a remote JSON object: whether tracking
 * is on, a set of blocked entries, the raw collect-attribute array and block-condition strings,
 * and the query and body size limits. The JSON constructor reads "enabled" first and parses the
 * other sections only when it is true; otherwise it empties them and sets the query limit to zero.
 * The body size limit is read in either case. Getters expose the values through the interface, and
 * copy() builds a new instance field by field.
 */
package com.conviva.apptracker.configuration;

import androidx.annotation.NonNull;

import com.conviva.apptracker.internal.networkrequesttracking.NetworkRequestTrackingConfigInterface;
import com.conviva.apptracker.internal.tracker.Logger;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class NetworkRequestTrackingConfiguration implements NetworkRequestTrackingConfigInterface, Configuration {
public boolean networkRequestAutotracking = false;

    /**
     * Filled only from the "blocklist" array; stays empty when the key is absent.
     */
    protected Set<String> blocklist = new HashSet<>();

    protected String collectAttributes = "";

    protected String collectBlockConditions = "";

    protected int maxQueryParamsLength = 10000;

    private int maxRequestResponseBodySize = 10000;

    public NetworkRequestTrackingConfiguration(){

    }

    /**
     * Any exception, such as a non-string entry in the blocklist array, is caught and logged;
     * fields set before the failure keep their new values and the rest keep their defaults.
     */
    public NetworkRequestTrackingConfiguration (JSONObject jObj){

        try{
            networkRequestAutotracking = jObj.optBoolean("enabled",false) ;
            if(networkRequestAutotracking){
                parseBlockList(jObj);
                parseCollectAttributesJSON(jObj);
                parseCollectBlockConditionsJSON(jObj);
                maxQueryParamsLength= jObj.optInt("maxQueryLength",10000);
            }
            else {
                blocklist.clear();
                collectAttributes = "";
                collectBlockConditions= "";
                // Disabled tracking gets a zero query limit rather than the 10000 default used
                // when the field is not parsed.
                maxQueryParamsLength= 0;
            }


            // The "rbl" value is scaled by 1000: 25 gives 25000, a missing key gives 10 * 1000 =
            // 10000, and 0 or a negative value falls back to 10000 below.
            maxRequestResponseBodySize=jObj.optInt("rbl",10)*1000;

            if (maxRequestResponseBodySize <=0)
                maxRequestResponseBodySize = 10000;

        }
        catch (Exception e){
            Logger.e(NetworkRequestTrackingConfiguration.class.getSimpleName(), "Exception caught in NetworkRequestTrackingConfiguration :: " + e.getLocalizedMessage());
        }

    }
    @Override
    public boolean isNetworkRequestAutoTracking() {
        return networkRequestAutotracking;
    }



    @Override
    public @NonNull
    Configuration copy() {
        NetworkRequestTrackingConfiguration networkRequestTrackingConfiguration = new NetworkRequestTrackingConfiguration();
        networkRequestTrackingConfiguration.networkRequestAutotracking = this.networkRequestAutotracking;
        networkRequestTrackingConfiguration.collectAttributes = this.collectAttributes;
        networkRequestTrackingConfiguration.collectBlockConditions = this.collectBlockConditions;
        // The blocklist set is shared with the copy rather than duplicated, so adding to one
        // instance's set shows in the other.
        networkRequestTrackingConfiguration.blocklist = this.blocklist;
        networkRequestTrackingConfiguration.maxQueryParamsLength = this.maxQueryParamsLength;
        networkRequestTrackingConfiguration.maxRequestResponseBodySize = this.maxRequestResponseBodySize;
        return networkRequestTrackingConfiguration;
    }


    private void parseBlockList(JSONObject jObj) throws JSONException {
        JSONArray jBlockArray = jObj.optJSONArray("blocklist");
        // Without the array the current contents are kept; with it, the set is cleared and
        // refilled from its entries in order.
        if (jBlockArray!=null)
        {
            blocklist.clear();
            for (int i = 0; i < jBlockArray.length(); i++)
            {
                blocklist.add(jBlockArray.getString(i));
            }
        }
    }


    private void parseCollectAttributesJSON(JSONObject responseObject)
    {
        JSONArray jObj = responseObject.optJSONArray("collectattr");
        if (jObj!=null)
            collectAttributes = JSONArrayInstrumentation.toString(jObj);
    }

    private void parseCollectBlockConditionsJSON(JSONObject bodyCollectBlockConditions)
    {
        // Stores the string form of the whole object passed in, not of a single key within it.
        if(bodyCollectBlockConditions!=null)
            collectBlockConditions =  JSONObjectInstrumentation.toString(bodyCollectBlockConditions);
    }

    @Override
    public Set<String>  getBlockList(){

        return blocklist;
    }

    @Override
    public String getCollectedAttr(){

        return collectAttributes;
    }

    @Override
    public String getCollectBlockConditions() {
        return collectBlockConditions;
    }


    @Override
    public int getMaxRequestResponseBodySize(){

        return this.maxRequestResponseBodySize;
    }

    @Override
    public int getMaxQueryParamsLength() {
        return this.maxQueryParamsLength;
    }



}
