/*
 * Turns a loosely typed map of video sensor values into a self-describing event, and turns that
 * event back into a filtered payload map. The constructor copies known keys into public fields and
 * converts numbers from their string form. getDataPayload emits only fields that hold meaningful
 * values, under the same keys, so absent or zero inputs are dropped. Static helpers check custom
 * video event names and reshape a custom event's data into a name and JSON pair.
 */
package com.conviva.apptracker.event;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.conviva.apptracker.internal.tracker.Logger;
import com.conviva.apptracker.internal.utils.Preconditions;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

@Instrumented
public class VideoSensorEvent extends AbstractSelfDescribing {
    private static final String TAG = VideoSensorEvent.class.getSimpleName();
    /**
     * The event names that isCustomVideoEvent accepts. setOf rejects duplicates and null, so a
     * repeated entry here makes the class fail when it is loaded.
     */
    private static final Set<String> VIDEO_TO_CUSTOM_EVENT_TYPES = ValueSets.setOf(
            "c3.sdk.custom_event",
            "c3.video.custom_event",
            "c3.ad.custom_event"
    );
    @Nullable
    public  String eventName;
    /**
     * Numeric fields left at zero count as unset: getDataPayload emits iid, sid, sst, cl, br and
     * avgbr only when they are above zero.
     */
    public  int iid;
    public  String clid;
    public  long sid;
    //default time value
    public  long st = -1;
    public  double sst;
    public  String pn;
    public  String vid;
    public  String an;
    public  String lv;
    public  String url;
    public  int cl;
    public HashMap<?, ?> tags;
    public String fw;
    public String fwv;
    public String mn;
    public String mv;
    public long br;
    public long avgbr;
    public String err;
    public String ft;
    public HashMap<?, ?> newStateChange;
    public HashMap<?, ?> oldStateChange;
    public String cen;
    public HashMap<?, ?> ced;
    /**
     * Constructs a VideoSensorEvent instance using the provided parameters.
     *
     * @param eventName    The name of the video event (e.g., "play", "error"). Must not be null.
     * @param params       A map of additional parameters related to the video event. Must not be null.
     */
    public VideoSensorEvent(@NonNull String eventName, @NonNull HashMap<String, Object> params) {
        // Any parse or cast failure stops the copying at that key and is only logged. Fields
        // handled earlier keep their values and later ones keep their defaults; for example, a
        // non-numeric iid leaves every field after eventName unset.
        try {
            Preconditions.checkNotNull(eventName);
            Preconditions.checkNotNull(params);
            this.eventName = eventName;

            if (params.containsKey("iid")) {
                // Values are parsed from their string form, so Integer 5 and String "5" both work,
                // while "5.0", an out-of-int-range number or a null value throw.
                this.iid = Integer.parseInt(String.valueOf(params.get("iid")));
            }

            if (params.containsKey("clid")) {
                this.clid = (String) params.get("clid");
            }

            if (params.containsKey("sid")) {
                // sid, st, br and avgbr are parsed as int and widened to long, so inputs beyond
                // the int range fail here.
                this.sid = Integer.parseInt(String.valueOf(params.get("sid")));
            }

            if (params.containsKey("st")) {
                this.st = Integer.parseInt(String.valueOf(params.get("st")));
            }

            if (params.containsKey("sst")) {
                this.sst = Double.parseDouble(String.valueOf(params.get("sst")));
            }

            if (params.containsKey("pn")) {
                this.pn = (String) params.get("pn");
            }

            if (params.containsKey("vid")) {
                this.vid = (String) params.get("vid");
            }

            if (params.containsKey("an")) {
                this.an = (String) params.get("an");
            }

            if (params.containsKey("lv")) {
                // Stored as text so that either a Boolean or a string is accepted; getDataPayload
                // turns it back into a boolean only for true or false in any letter case, and the
                // same applies to ft.
                this.lv = String.valueOf(params.get("lv"));
            }

            if (params.containsKey("url")) {
                this.url = (String) params.get("url");
            }

            if (params.containsKey("cl")) {
                this.cl = Integer.parseInt(String.valueOf(params.get("cl")));
            }

            // tags is taken only when the value is a HashMap; any other type is skipped without
            // failing.
            if (params.containsKey("tags") && params.get("tags") instanceof HashMap) {
                this.tags = (HashMap<?, ?>) params.get("tags");
            }

            if (params.containsKey("fw")) {
                this.fw = (String) params.get("fw");
            }

            if (params.containsKey("fwv")) {
                this.fwv = (String) params.get("fwv");
            }

            if (params.containsKey("mn")) {
                this.mn = (String) params.get("mn");
            }

            if (params.containsKey("mv")) {
                this.mv = (String) params.get("mv");
            }

            if (params.containsKey("br")) {
                this.br = Integer.parseInt(String.valueOf(params.get("br")));
            }

            if (params.containsKey("avgbr")) {
                this.avgbr =  Integer.parseInt(String.valueOf(params.get("avgbr")));
            }

            if (params.containsKey("err")) {
                this.err = (String) params.get("err");
            }

            if (params.containsKey("ft")) {
                this.ft = String.valueOf(params.get("ft"));
            }

            // A value that is not a HashMap throws ClassCastException here, which the catch below
            // logs; the same holds for oldsc and ced.
            if (params.containsKey("newsc")) {
                this.newStateChange = (HashMap<?, ?>) params.get("newsc");
            }

            if (params.containsKey("oldsc")) {
                this.oldStateChange = (HashMap<?, ?>) params.get("oldsc");
            }

            if (params.containsKey("cen")) {
                this.cen = (String) params.get("cen");
            }

            if (params.containsKey("ced")) {
                this.ced = (HashMap<?, ?>) params.get("ced");
            }
        }catch (Exception e) {
            Logger.e(TAG, "Exception caught in VideoSensorEvent :: " + e.getLocalizedMessage());
        }
    }

    /**
     * Exact, case-sensitive match against the three custom event names; null returns false.
     */
    public static boolean isCustomVideoEvent(String eventName) {
        return VIDEO_TO_CUSTOM_EVENT_TYPES.contains(eventName);
    }

    private static boolean isValidBoolean(String value) {
        return value != null && !value.isEmpty()  &&
                (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false"));
    }

    private static boolean isValidString(String value) {
        return value != null && !value.isEmpty();
    }

    /**
     * Returns the event name, replaced by the value under cen when present, with the remaining
     * data as JSON after dropping cen and name; both removals change the caller's map. Example:
     * name "c3.video.custom_event" with {cen: "purchase", name: "x", amount: 5} gives ("purchase",
     * {"amount":5}). A null or blank name, or null data, yields the name unchanged and an empty
     * JSON object.
     */
    public static Pair<String, JSONObject> prepareCustomEventPayload(String eventName, HashMap<String, Object> eventData) {
        try {
            if (eventName == null || eventName.trim().isEmpty() || eventData == null) {
                return new Pair<>(eventName, new JSONObject());
            }

            // Use CEN if available
            Object cen = eventData.remove("cen");
            if (cen != null) {
                eventName = cen.toString();
            }
            // Remove unnecessary keys
            eventData.remove("name");

        } catch (Exception e) {
            // After a failure the data map is still converted, in whatever state the removals left
            // it.
            Logger.e(TAG, "Error in prepareCustomEventPayload: " + e.getLocalizedMessage());
        }

        return new Pair<>(eventName, new JSONObject(eventData));
    }

    @NonNull
    @Override
    public Map<String, Object> getDataPayload() {
        // Each field is emitted only when it carries a value, so defaults never reach the payload.
        Map<String, Object> data = new HashMap<>();

        if (isValidString(this.eventName)) data.put("name", this.eventName);
        if (this.iid > 0) data.put("iid", this.iid);
        if (isValidString(this.clid)) data.put("clid", this.clid);
        if (this.sid > 0) data.put("sid", this.sid);
        // st starts at -1, so an unset st is dropped while an explicit 0 is kept.
        if (this.st >= 0) data.put("st", this.st);
        if (this.sst > 0) data.put("sst", this.sst);
        if (isValidString(this.pn)) data.put("pn", this.pn);
        if (isValidString(this.vid)) data.put("vid", this.vid);
        if (isValidString(this.an)) data.put("an", this.an);
        // Example: lv "TRUE" emits Boolean true, while "yes" or "null" leaves the key out.
        if (isValidBoolean(this.lv)) data.put("lv", Boolean.parseBoolean(this.lv));
        if (isValidString(this.url)) data.put("url", this.url);
        if (this.cl > 0) data.put("cl", this.cl);
        if (this.tags != null && !this.tags.isEmpty())
            data.put("tags", this.tags);

        if (isValidString(this.fw)) data.put("fw", this.fw);
        if (isValidString(this.fwv)) data.put("fwv", this.fwv);
        if (isValidString(this.mn)) data.put("mn", this.mn);
        if (isValidString(this.mv)) data.put("mv", this.mv);
        if (this.br > 0) data.put("br", this.br);
        if (this.avgbr > 0) data.put("avgbr", this.avgbr);

        if (isValidString(this.err)) data.put("err", this.err);
        if (isValidBoolean(this.ft))
            data.put("ft", Boolean.parseBoolean(this.ft));

        if (this.newStateChange != null && !this.newStateChange.isEmpty()) data.put("newsc", this.newStateChange);
        if (this.oldStateChange != null && !this.oldStateChange.isEmpty()) data.put("oldsc", this.oldStateChange);
        if (isValidString(this.cen)) data.put("cen", this.cen);
        if (this.ced != null && !this.ced.isEmpty()) data.put("ced", this.ced);

        return data;
    }

    @NonNull
    @Override
    public String getSchema() {
        return "cv/ve/1-0-6";
    }
}
