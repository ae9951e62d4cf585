/*
 * Estimates network bandwidth for playback by combining a per-network-type table of starting
 * bitrates with a time-to-first-byte estimator and a bandwidth estimator. The Builder picks the
 * table from the string returned by Util.u(context), with six tier indices per case. The meter
 * receives transfer callbacks that feed both estimators. g() returns the bandwidth estimator's
 * value, or initialBitrate until that estimator has one. A network-type observer posts changes
 * through a main-looper Handler, and these changes recompute initialBitrate. Mutable state such as
 * networkType and initialBitrate is read and written inside synchronized methods.
 */
package androidx.media3.exoplayer.heuristics.upstream;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.common.util.Util;
import androidx.media3.common.util.d;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.heuristics.upstream.experimental.HeuristicsBandwidthEstimator;
import androidx.media3.exoplayer.upstream.BandwidthMeter;
import androidx.media3.exoplayer.upstream.NetworkBandwidthMeter;
import androidx.media3.exoplayer.upstream.SlidingPercentileTimeToFirstByteEstimator;
import androidx.media3.exoplayer.upstream.TimeToFirstByteEstimator;
import androidx.media3.exoplayer.upstream.experimental.BandwidthEstimator;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Estimates bandwidth by listening to data transfers.
 */
public final class HeuristicBandwidthMeter implements NetworkBandwidthMeter {

  /**
   * Each tier list holds five bitrates in bits per second, sorted from highest to lowest. A higher
   * index therefore gives a lower starting estimate, and a builder index outside 0 to 4 makes
   * ImmutableList.get throw IndexOutOfBoundsException.
   */
  public static final ImmutableList<Long> TIER_1_BITRATES =
      ImmutableList.of(4_400_000L, 3_200_000L, 2_300_000L, 1_600_000L, 810_000L);
  /**
   * Read only through the _3g argument, whose value is stored under key 3.
   */
  public static final ImmutableList<Long> TIER_2_BITRATES =
      ImmutableList.of(1_400_000L, 990_000L, 730_000L, 510_000L, 230_000L);
  /**
   * Read only through the _4g argument, whose value is stored under key 4.
   */
  public static final ImmutableList<Long> TIER_3_BITRATES =
      ImmutableList.of(2_100_000L, 1_400_000L, 1_000_000L, 890_000L, 640_000L);
  /**
   * Read only through the _5g argument, whose value is stored under key 5.
   */
  public static final ImmutableList<Long> TIER_4_BITRATES =
      ImmutableList.of(2_600_000L, 1_700_000L, 1_300_000L, 1_000_000L, 700_000L);
  /**
   * Read only through the _6g argument, whose value is stored under key 10.
   */
  public static final ImmutableList<Long> TIER_5_BITRATES =
      ImmutableList.of(5_700_000L, 3_700_000L, 2_300_000L, 1_700_000L, 990_000L);
  /**
   * Read only through the _wifi argument, whose value is stored under key 9.
   */
  public static final ImmutableList<Long> TIER_6_BITRATES =
      ImmutableList.of(2_800_000L, 1_800_000L, 1_400_000L, 1_100_000L, 870_000L);

  /** Builder for a bandwidth meter. */
  public static final class Builder {

    /**
     * Holds the application context taken from the constructor argument, not the argument itself.
     */
    public final Context appContext;
    /**
     * Assigned exactly once, in the switch below, so every path through the constructor sets it
     * and final compiles.
     */
    public final HashMap<Integer, Long> bitrateMap;
    /**
     * Always true after construction, because no path in the constructor assigns anything else.
     */
    public final boolean useDefaults;
    public TimeToFirstByteEstimator timeToFirstByteEstimator;

    public BandwidthEstimator bandwidthEstimator;
    /**
     * Starts as the immutable Collections.emptyList(), so a caller must assign a new list rather
     * than add to this one.
     */
    public List listeners;
    /**
     * Never assigned in the constructor, so it keeps Java's default of false.
     */
    public boolean enabled;

    /**
     * Creates a builder with default parameters and without listener.
     *
     * @param context A context.
     */
    public Builder(Context context) {
      // Calling getApplicationContext on a null context throws NullPointerException, so the
      // builder requires a non-null context even though the meter's constructor accepts null.
      this.appContext = context.getApplicationContext();

      // The key string selects six tier indices in the order _2g, _3g, _4g, _5g, _6g, _wifi. Each
      // index picks an entry from its own tier list, as shown in buildNetworkTypeInfoBitrateMap.
      // Several strings share one case when their six indices are identical. All indices used
      // below lie between 0 and 4.
      switch (Util.u(context)) {
        case "AD":
        case "CW":

          // For example, indices (2, 2, 0, 0, 2, 2) give key 2 = 2,300,000, key 3 = 730,000, key 4
          // = 2,100,000, key 5 = 2,600,000, key 10 = 2,300,000, key 9 = 1,400,000 and key 7 =
          // 2,300,000.
          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 2, 0, 0, 2, 2);
          break;

        case "AE":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 4, 3, 4, 4, 2);
          break;

        case "AF":
        case "PG":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 3, 3, 3, 2, 2);
          break;

        case "AG":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 4, 3, 4, 2, 2);
          break;

        case "AI":
        case "BB":
        case "BM":
        case "BQ":
        case "DM":
        case "FO":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 2, 0, 0, 2, 2);
          break;

        case "AL":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 1, 1, 3, 2, 2);
          break;

        case "AM":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 3, 2, 3, 2, 2);
          break;

        case "AO":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 4, 4, 3, 2, 2);
          break;

        case "AQ":
        case "ER":
        case "SH":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 2, 2, 2, 2, 2);
          break;

        case "AS":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 2, 3, 3, 2, 2);
          break;

        case "AT":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 2, 1, 4, 1, 4);
          break;

        case "AU":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 2, 1, 1, 3, 0);
          break;

        case "AW":
        case "GU":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 2, 4, 4, 2, 2);
          break;

        case "AX":
        case "CX":
        case "LI":
        case "MP":
        case "MS":
        case "PM":
        case "SM":
        case "VA":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 2, 2, 2, 2, 2);
          break;

        case "AZ":
        case "BF":
        case "DZ":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 3, 4, 4, 2, 2);
          break;

        case "BA":
        case "IE":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 1, 1, 1, 2, 2);
          break;

        case "BD":
        case "KZ":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 1, 2, 2, 2, 2);
          break;

        case "BE":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 1, 4, 4, 3, 2);
          break;

        case "BG":
        case "ES":
        case "GR":
        case "SI":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 0, 0, 0, 1, 2);
          break;

        case "BH":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 3, 1, 4, 4, 2);
          break;

        case "BI":
        case "HT":
        case "MG":
        case "NE":
        case "TD":
        case "VE":
        case "YE":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 4, 4, 4, 2, 2);
          break;

        case "BJ":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 4, 2, 3, 2, 2);
          break;

        case "BL":
        case "MF":
        case "PY":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 2, 2, 2, 2, 2);
          break;

        case "BN":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 2, 0, 1, 2, 2);
          break;

        case "BO":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 2, 3, 2, 2, 2);
          break;

        case "BR":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 1, 2, 1, 1, 0);
          break;

        case "BS":
        case "LB":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 2, 1, 2, 2, 2);
          break;

        case "BT":
        case "MZ":
        case "WS":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 1, 2, 1, 2, 2);
          break;

        case "BW":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 2, 1, 0, 2, 2);
          break;

        case "BY":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 1, 2, 3, 2, 2);
          break;

        case "BZ":
        case "CK":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 2, 2, 1, 2, 2);
          break;

        case "CA":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 2, 3, 3, 3, 3);
          break;

        case "CD":
        case "KM":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 3, 3, 2, 2, 2);
          break;

        case "CF":
        case "SB":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 2, 4, 2, 2, 2);
          break;

        case "CG":
        case "GH":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 3, 3, 3, 2, 2);
          break;

        case "CH":

          // Index 0 picks the top entry of the first five tiers, for example 4,400,000 for key 2
          // and 5,700,000 for key 10, while key 9 gets TIER_6_BITRATES index 3, which is
          // 1,100,000.
          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 0, 0, 0, 0, 3);
          break;

        case "CI":
        case "EG":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 4, 3, 3, 2, 2);
          break;

        case "CL":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 1, 2, 1, 3, 2);
          break;

        case "CM":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 3, 3, 4, 2, 2);
          break;

        case "CN":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 0, 4, 3, 3, 1);
          break;

        case "CO":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 3, 4, 2, 2, 2);
          break;

        case "CR":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 4, 4, 4, 2, 2);
          break;

        case "CU":
        case "KI":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 2, 4, 3, 2, 2);
          break;

        case "CV":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 3, 0, 1, 2, 2);
          break;

        case "CY":
        case "HR":
        case "LV":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 0, 0, 0, 0, 2);
          break;

        case "CZ":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 0, 2, 0, 1, 2);
          break;

        case "DE":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 1, 3, 2, 2, 2);
          break;

        case "DJ":
        case "SY":
        case "TJ":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 3, 4, 4, 2, 2);
          break;

        case "DK":
        case "EE":
        case "HU":
        case "LT":
        case "MT":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 0, 0, 0, 0, 2);
          break;

        case "DO":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 4, 4, 4, 4, 2);
          break;

        case "EC":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 3, 2, 1, 2, 2);
          break;

        case "ET":
        case "SN":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 4, 3, 2, 2, 2);
          break;

        case "FI":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 0, 0, 2, 0, 2);
          break;

        case "FJ":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 1, 2, 3, 2, 2);
          break;

        case "FM":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 2, 3, 0, 2, 2);
          break;

        case "FR":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 1, 2, 1, 1, 2);
          break;

        case "GA":
        case "TG":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 4, 1, 0, 2, 2);
          break;

        case "GB":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 1, 1, 2, 1, 2);
          break;

        case "GD":
        case "KN":
        case "KY":
        case "LC":
        case "SX":
        case "VC":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 2, 0, 0, 2, 2);
          break;

        case "GE":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 0, 0, 2, 2, 2);
          break;

        case "GF":
        case "PK":
        case "SL":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 2, 3, 3, 2, 2);
          break;

        case "GG":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 2, 1, 0, 2, 2);
          break;

        case "GI":
        case "JE":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 2, 0, 1, 2, 2);
          break;

        case "GL":
        case "TK":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 2, 2, 4, 2, 2);
          break;

        case "GM":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 3, 2, 4, 2, 2);
          break;

        case "GN":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 4, 4, 2, 2, 2);
          break;

        case "GP":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 1, 1, 3, 2, 2);
          break;

        case "GQ":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 4, 3, 3, 2, 2);
          break;

        case "GT":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 2, 2, 1, 1, 2);
          break;

        case "GW":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 4, 2, 2, 2, 2);
          break;

        case "GY":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 0, 1, 1, 2, 2);
          break;

        case "HK":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 1, 1, 3, 2, 0);
          break;

        case "HN":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 3, 2, 2, 2, 2);
          break;

        case "ID":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 1, 1, 2, 3, 2);
          break;

        case "IL":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 2, 2, 3, 4, 2);
          break;

        case "IM":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 2, 0, 1, 2, 2);
          break;

        case "IN":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 1, 2, 1, 2, 1);
          break;

        case "IO":
        case "TV":
        case "WF":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 2, 2, 4, 2, 2);
          break;

        case "IQ":
        case "SJ":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 2, 2, 2, 2, 2);
          break;

        case "IR":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 2, 3, 3, 4, 2);
          break;

        case "IS":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 0, 1, 0, 0, 2);
          break;

        case "IT":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 0, 1, 1, 1, 2);
          break;

        case "JM":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 4, 2, 1, 2, 2);
          break;

        case "JO":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 0, 1, 1, 2, 2);
          break;

        case "JP":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 3, 3, 3, 4, 4);
          break;

        case "KE":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 2, 2, 1, 2, 2);
          break;

        case "KG":
        case "MQ":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 1, 1, 2, 2, 2);
          break;

        case "KH":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 0, 4, 2, 2, 2);
          break;

        case "KR":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 2, 2, 4, 4, 4);
          break;

        case "KW":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 0, 1, 0, 0, 2);
          break;

        case "LA":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 2, 1, 3, 2, 2);
          break;

        case "LK":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 2, 3, 4, 4, 2);
          break;

        case "LR":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 4, 3, 4, 2, 2);
          break;

        case "LS":
        case "UG":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 3, 3, 2, 2, 2);
          break;

        case "LU":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 1, 4, 2, 0, 2);
          break;

        case "LY":
        case "TO":
        case "ZW":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 2, 4, 3, 2, 2);
          break;

        case "MA":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 3, 2, 1, 2, 2);
          break;

        case "MC":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 2, 2, 0, 2, 2);
          break;

        case "MD":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 0, 0, 0, 2, 2);
          break;

        case "ME":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 0, 0, 1, 1, 2);
          break;

        case "MH":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 2, 1, 3, 2, 2);
          break;

        case "MK":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 0, 0, 1, 3, 2);
          break;

        case "ML":
        case "TZ":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 4, 2, 2, 2, 2);
          break;

        case "MM":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 2, 2, 3, 4, 2);
          break;

        case "MN":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 0, 1, 2, 2, 2);
          break;

        case "MO":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 2, 4, 4, 4, 2);
          break;

        case "MR":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 2, 3, 4, 2, 2);
          break;

        case "MU":
        case "SA":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 1, 1, 2, 2, 2);
          break;

        case "MV":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 4, 1, 3, 3, 2);
          break;

        case "MW":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 2, 3, 3, 2, 2);
          break;

        case "MX":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 4, 4, 4, 2, 2);
          break;

        case "MY":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 0, 4, 1, 2, 2);
          break;

        case "NA":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 4, 3, 2, 2, 2);
          break;

        case "NC":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 2, 3, 4, 2, 2);
          break;

        case "NG":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 4, 2, 1, 2, 2);
          break;

        case "NI":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 3, 4, 3, 2, 2);
          break;

        case "NL":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 2, 3, 3, 0, 4);
          break;

        case "NO":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 1, 2, 1, 1, 2);
          break;

        case "NP":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 1, 4, 3, 2, 2);
          break;

        case "NR":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 0, 3, 2, 2, 2);
          break;

        case "NU":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 2, 2, 1, 2, 2);
          break;

        case "NZ":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 0, 2, 2, 4, 2);
          break;

        case "OM":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 3, 1, 3, 4, 2);
          break;

        case "PA":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 3, 3, 3, 2, 2);
          break;

        case "PE":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 2, 4, 4, 3, 2);
          break;

        case "PF":
        case "SV":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 3, 3, 1, 2, 2);
          break;

        case "PH":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 1, 3, 2, 2, 0);
          break;

        case "PL":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 1, 2, 2, 4, 2);
          break;

        case "PR":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 0, 2, 0, 2, 1);
          break;

        case "PS":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 4, 1, 4, 2, 2);
          break;

        case "PT":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 0, 0, 0, 1, 2);
          break;

        case "PW":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 2, 4, 2, 2, 2);
          break;

        case "QA":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 4, 4, 4, 4, 2);
          break;

        case "RE":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 2, 2, 3, 1, 2);
          break;

        case "RO":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 0, 1, 2, 1, 2);
          break;

        case "RS":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 0, 0, 0, 2, 2);
          break;

        case "RU":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 0, 0, 0, 3, 3);
          break;

        case "RW":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 3, 1, 0, 2, 2);
          break;

        case "SC":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 3, 1, 1, 2, 2);
          break;

        case "SD":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 3, 4, 2, 2, 2);
          break;

        case "SE":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 1, 1, 1, 0, 2);
          break;

        case "SG":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 3, 3, 3, 3, 3);
          break;

        case "SK":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 1, 1, 1, 3, 2);
          break;

        case "SO":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(3, 2, 2, 4, 4, 2);
          break;

        case "SR":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 4, 3, 0, 2, 2);
          break;

        case "SS":
        case "TM":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 2, 2, 3, 2, 2);
          break;

        case "ST":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 2, 1, 2, 2, 2);
          break;

        case "SZ":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 4, 3, 4, 2, 2);
          break;

        case "TC":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 2, 1, 3, 2, 2);
          break;

        case "TH":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 1, 2, 1, 2, 2);
          break;

        case "TL":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 2, 4, 4, 2, 2);
          break;

        case "TN":
        case "UY":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 1, 1, 1, 2, 2);
          break;

        case "TR":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 0, 0, 1, 3, 2);
          break;

        case "TT":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 4, 0, 0, 2, 2);
          break;

        case "TW":

          // Every index here is 0, so only key 2 and key 7 share a value (4,400,000); the rest
          // take the top entry of their own tier.
          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 2, 0, 0, 0, 0);
          break;

        case "UA":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 1, 1, 2, 4, 2);
          break;

        case "US":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 1, 4, 1, 3, 1);
          break;

        case "UZ":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 2, 3, 4, 3, 2);
          break;

        case "VG":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 2, 0, 1, 2, 2);
          break;

        case "VI":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 2, 1, 2, 2, 2);
          break;

        case "VN":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(0, 0, 1, 2, 2, 1);
          break;

        case "VU":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 3, 3, 1, 2, 2);
          break;

        case "XK":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(1, 2, 1, 1, 2, 2);
          break;

        case "YT":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 3, 3, 4, 2, 2);
          break;

        case "ZA":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 3, 2, 1, 2, 2);
          break;

        case "ZM":

          this.bitrateMap = buildNetworkTypeInfoBitrateMap(4, 4, 4, 3, 3, 2);
          break;

        default:

          // Any string not matched above, including an unexpected one, gets the middle entry of
          // every tier. For example, key 4 gets 1,000,000 and key 9 gets 1,400,000.
          this.bitrateMap = buildNetworkTypeInfoBitrateMap(2, 2, 2, 2, 2, 2);
          break;
      }
      // The listener list and both estimators are given defaults here so that each field is
      // non-null after construction.
      this.useDefaults = true;
      this.listeners = Collections.emptyList();
      timeToFirstByteEstimator = new SlidingPercentileTimeToFirstByteEstimator();
      bandwidthEstimator = new HeuristicsBandwidthEstimator(new HeuristicsBandwidthEstimator.Builder());
    }

    // Maps network type keys to initial bitrate estimates picked from the tier tables.
    private static HashMap<Integer, Long> buildNetworkTypeInfoBitrateMap(
            int _2g, int _3g, int _4g, int _5g, int _6g, int _wifi) {
      // The map holds eight keys: 0, 2, 3, 4, 5, 7, 9 and 10. Any other network type misses in the
      // meter's lookup and falls back to key 0.
      HashMap<Integer, Long> bitrateMap = new HashMap<>(8);
      // Key 0 does not depend on any index, so the meter's fallback lookup of key 0 always finds
      // 1,000,000 for maps built here.
      bitrateMap.put(0, 1_000_000L);
      bitrateMap.put(2, TIER_1_BITRATES.get(_2g));
      bitrateMap.put(3, TIER_2_BITRATES.get(_3g));
      bitrateMap.put(4, TIER_3_BITRATES.get(_4g));
      bitrateMap.put(5, TIER_4_BITRATES.get(_5g));
      bitrateMap.put(10, TIER_5_BITRATES.get(_6g));
      bitrateMap.put(9, TIER_6_BITRATES.get(_wifi));
      // Key 7 reuses the _2g index into TIER_1_BITRATES, so keys 2 and 7 always hold the same
      // value.
      bitrateMap.put(7, TIER_1_BITRATES.get(_2g));
      return bitrateMap;
    }
  }

  /**
   * Not final, because onNetworkTypeChanged replaces it under the object's lock. g() returns it
   * while the bandwidth estimator reports Long.MIN_VALUE.
   */
  public long initialBitrate;
  /**
   * Immutable copy of the constructor's map, so later changes to the builder's HashMap do not
   * reach the meter.
   */
  public final ImmutableMap<Integer, Long> bitrateByNetworkType;
  public final boolean useSlidingEstimate;
  public final TimeToFirstByteEstimator timeToFirstByteEstimator;
  public final BandwidthEstimator bandwidthEstimator;
  public final boolean useNetworkTypeBitrate;

  /**
   * Must be set before selectBitrate runs, because the map lookup reads it. Comparing against it
   * lets the meter skip change callbacks that repeat the current type.
   */
  public int networkType;
  /**
   * Holds the last time-to-first-byte value forwarded to bandwidthEstimator.f. It starts at Java's
   * default of 0, so an estimate of 0 is never forwarded.
   */
  public long lastReportedBitrate;

  /**
   * listeners is passed straight to bandwidthEstimator.b. A null context skips network
   * observation, so networkType stays 0 and initialBitrate is never recomputed.
   */
  public HeuristicBandwidthMeter(Context context, Map<Integer, Long> bitrateMap,
      boolean useSlidingEstimate,
                                    TimeToFirstByteEstimator timeToFirstByteEstimator,
                                    List listeners,
                                    boolean useNetworkTypeBitrate,
                                    BandwidthEstimator bandwidthEstimator) {
    // ImmutableMap.copyOf throws NullPointerException on a null key or value, so the map must
    // contain neither.
    this.bitrateByNetworkType = ImmutableMap.copyOf(bitrateMap);
    this.useSlidingEstimate = useSlidingEstimate;
    this.timeToFirstByteEstimator = timeToFirstByteEstimator;
    this.useNetworkTypeBitrate = useNetworkTypeBitrate;
    this.bandwidthEstimator = bandwidthEstimator;
    bandwidthEstimator.b(listeners);
    if (context != null) {
      NetworkTypeObserver networkTypeObserver = NetworkTypeObserver.a(context);
      // The current type is read before selectBitrate, so the first initialBitrate uses the real
      // network type rather than the default 0.
      networkType = networkTypeObserver.b();
      // false is passed for the sliding flag, so when useNetworkTypeBitrate is false the value
      // comes from bandwidthEstimator.k() or falls back to 1,000,000.
      initialBitrate = selectBitrate(useNetworkTypeBitrate, false);
      // The callback is registered only after initialBitrate is set. It is delivered through a
      // Handler on the main looper, and onNetworkTypeChanged takes the same lock as the transfer
      // callbacks.
      networkTypeObserver.c(this::onNetworkTypeChanged,
              new d(new Handler(Looper.getMainLooper())));
    } else {
      // Type 0 is not among the values the observer path filters out, and with
      // useNetworkTypeBitrate true the lookup of key 0 applies.
      networkType = 0;
      initialBitrate = selectBitrate(useNetworkTypeBitrate, false);
    }
  }

  // Registers an event listener with the bandwidth estimator.
  @Override
  public void c(Handler eventHandler, BandwidthMeter.EventListener eventListener) {
    // A null listener throws NullPointerException here, before the bandwidth estimator sees it.
    Objects.requireNonNull(eventListener);
    // The meter keeps no listener list of its own, so registration and removal both go only
    // through the estimator.
    bandwidthEstimator.c(eventHandler, eventListener);
  }

  // Removes an event listener from the bandwidth estimator.
  @Override
  public void a(BandwidthMeter.EventListener eventListener) {
    bandwidthEstimator.a(eventListener);
  }

  // Returns the current bandwidth estimate, or the initial bitrate if there is none.
  @Override
  public synchronized long g() {
    long bps = bandwidthEstimator.d();
    // Long.MIN_VALUE is the estimator's marker for no value. For example, if the estimator still
    // reports it on a type 9 connection with the default table, the caller receives 1,400,000.
    return bps == Long.MIN_VALUE ? initialBitrate : bps;
  }

  // Returns the time to first byte estimate, or an unset time without an estimator.
  @Override
  public synchronized long b() {
    // The fallback is Long.MIN_VALUE + 1, which is different from the Long.MIN_VALUE marker that
    // g() checks.
    return timeToFirstByteEstimator != null
        ? timeToFirstByteEstimator.b()
        : -9223372036854775807L;
  }

  /**
   * The meter itself serves as the transfer listener, so data sources report to the synchronized
   * callbacks below.
   */
  @Override
  public TransferListener e() {
    return this;
  }


  // TransferListener implementation.

  // Transfer initializing: updates the time to first byte estimate.
  @Override
  public synchronized void d(
          BaseDataSource source, DataSpec dataSpec, boolean isNetwork) {
    // The estimator field is final, so this null check protects against a null constructor
    // argument rather than a later reset.
    if (timeToFirstByteEstimator != null) {
      timeToFirstByteEstimator.a(dataSpec);
      long time = timeToFirstByteEstimator.b();
      // The new estimate is forwarded to bandwidthEstimator.f only when it differs from the last
      // one sent. For example, two transfers in a row with the same estimate trigger a single
      // call.
      if (time != lastReportedBitrate) {
        lastReportedBitrate = time;
        bandwidthEstimator.f(time);
      }
    }

    // Only network transfers without flag 8 are counted.
    if (isNetwork && !dataSpec.c(8)) {
      // This runs after the time-to-first-byte update in the same callback, and it uses the same
      // filter as the byte and end callbacks. Transfers skipped here are therefore skipped by all
      // three.
      bandwidthEstimator.h();
    }
  }

  // Transfer start.
  @Override
  public synchronized void h(
      BaseDataSource source, DataSpec dataSpec, boolean isNetwork) {
    // This method is synchronized, like the other transfer callbacks.
    if (timeToFirstByteEstimator != null) {
      // Receives the same DataSpec that was passed to timeToFirstByteEstimator.a in the
      // initializing callback.
      timeToFirstByteEstimator.c(dataSpec);
    }
  }

  // Bytes transferred.
  @Override
  public synchronized void i(
          BaseDataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {

    // Applies the same isNetwork and dataSpec.c(8) filter as the other two callbacks. As a result,
    // bytes from a skipped transfer never reach bandwidthEstimator.i.
    if (isNetwork && !dataSpec.c(8)) {
      bandwidthEstimator.i(bytesTransferred);
    }
  }

  // Transfer end.
  @Override
  public synchronized void f(BaseDataSource source, DataSpec dataSpec, boolean isNetwork) {
    if (isNetwork && !dataSpec.c(8)) {
      // Like the byte callback, this runs under the meter's lock, so these calls cannot interleave
      // with a network-type change.
      bandwidthEstimator.e();
    }
  }

  // Internal methods.

  // Picks the initial bitrate and passes it on to the bandwidth estimator.
  public long selectBitrate(boolean defaultEnabled, boolean slidingEstimateEnabled) {
    // With defaultEnabled true the value comes from the table. With (false, true) it is
    // Long.MIN_VALUE, which becomes 1,000,000 below. With (false, false) it is
    // bandwidthEstimator.k(), falling back to 1,000,000 if that returns Long.MIN_VALUE.
    long bitrate =
            defaultEnabled
                    ? getArbitraryBitrateForNetworkType()
                    : slidingEstimateEnabled ? Long.MIN_VALUE : bandwidthEstimator.k();
    // Table values are never replaced here; only the non-table paths fall back.
    if (!defaultEnabled && bitrate == Long.MIN_VALUE) {
      bitrate = 1_000_000L;
    }
    // Each selection, whether from the constructor or from a network change, is passed to
    // bandwidthEstimator.g before it is returned.
    bandwidthEstimator.g(bitrate);
    return bitrate;
  }


  private long getArbitraryBitrateForNetworkType() {
    // For example, with the default table, type 9 gives 1,400,000, while type 6 is missing and
    // falls through to key 0.
    Long bitrate = bitrateByNetworkType.get(networkType);
    if (bitrate == null) {
      // Key 0 is the map's own fallback entry. Builder maps set it to 1,000,000, but a map passed
      // to the constructor might lack it.
      bitrate = bitrateByNetworkType.get(0);
    }
    if (bitrate == null) {
      // The final fallback, so the method returns a value even for an empty map.
      bitrate = 1_000_000L;
    }
    return bitrate;
  }

  private synchronized void onNetworkTypeChanged(int networkType) {
    // A repeated notification for the current type returns early and leaves initialBitrate
    // unchanged.
    if (this.networkType == networkType) {
      return;
    }
    this.networkType = networkType;
    // Types 1 and 0 still update networkType but keep the previous initialBitrate. A later change
    // to another type then recomputes it from that type.
    if (networkType != 1
        && networkType != 0) {
      // Unlike the constructor, this passes useSlidingEstimate. With useNetworkTypeBitrate false
      // and useSlidingEstimate true, the result is always 1,000,000.
      initialBitrate = selectBitrate(useNetworkTypeBitrate, useSlidingEstimate);
    }
  }
}
