/*
 * Holds styleable attribute arrays and the index fields used to read them: each index is a
 * position in its array, so seekBarAttrs_playerSeekBar_unplayedColor = 3 reads the fourth entry of
 * seekBarAttrs. Index fields without an initializer default to 0, the first entry. The last block
 * takes its arrays and indices from resources.R.styleable instead of hard-coding them.
 */
package com.dortano.player.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PlayerStyleables {
    /**
     * The three controlsAttrs indices below (0, 1, 2) must stay in step with this array;
     * reordering entries without updating them reads the wrong attribute.
     */
    public static int[] controlsAttrs = {2130969017, 2130969759, 2130969848};
    public static int controlsAttrs_playerControls_showBuffering;
    public static int controlsAttrs_playerControls_showLiveControls = 2;
    public static int controlsAttrs_playerControls_showVodControls = 1;
    public static int[] progressAttrs = {2130969698, 2130970256};
    public static int progressAttrs_playerProgress_clickThreshold;
    public static int progressAttrs_playerProgress_seekRanges = 1;
    public static int[] seekBarAttrs = {2130969258, 2130969812, 2130969876, 2130970158};
    public static int seekBarAttrs_playerSeekBar_bufferedColor;
    public static int seekBarAttrs_playerSeekBar_keyCountIncrement = 1;
    public static int seekBarAttrs_playerSeekBar_keySpeedAppendIncrement = 2;
    public static int seekBarAttrs_playerSeekBar_unplayedColor = 3;
    /**
     * Arrays are assigned by reference, so ProgressAttrs and quaviTiaAttrs are the same objects as
     * their resources.R.styleable sources and writing into one changes both.
     */
    public static int[] ProgressAttrs = resources.R.styleable.ProgressAttrs;
    public static int ProgressAttrs_progressOnIcon = resources.R.styleable.ProgressAttrs_progressOnIcon;
    public static int ProgressAttrs_progressOffIcon = resources.R.styleable.ProgressAttrs_progressOffIcon;
    public static int[] quaviTiaAttrs = resources.R.styleable.QuaviTiaWithAds;
    public static int hasThumbAttr = resources.R.styleable.QuaviTiaWithAds_quaviTiaHasThumb;
    public static int progressColorAttr = resources.R.styleable.QuaviTiaWithAds_quaviTiaProgressColor;
    public static int remainingColorAttr = resources.R.styleable.QuaviTiaWithAds_quaviTiaRemainingColor;
    public static int thumbColorAttr = resources.R.styleable.QuaviTiaWithAds_quaviTiaThumbColor;
}
