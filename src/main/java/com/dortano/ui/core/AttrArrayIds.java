/*
 * Tables for reading styled attributes: each int array lists attribute resource ids, and each
 * plain int is a position in one of those arrays, as obtainStyledAttributes and TypedArray getters
 * use them. The first groups hold literal ids with literal indices. The later groups take both the
 * arrays and the indices from the resources R class.
 */
package com.dortano.ui.core;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class AttrArrayIds {
    /**
     * The order here fixes the LoadingView indices below, 0 to 5; inserting or moving an id would
     * make each index read a different attribute. The ids ascend, the order obtainStyledAttributes
     * expects.
     */
    public static int[] LoadingView = new int[] {
            16842964,
            2130968834,
            2130969023,
            2130969024,
            2130969507,
            2130970283
    };

    /**
     * Indices 0 to 5 name the six entries of LoadingView.
     */
    public static int LoadingView_background = 0;

    public static int LoadingView_clickable = 1;

    public static int LoadingView_delayedAnimation = 2;

    public static int LoadingView_delayedBackground = 3;

    public static int LoadingView_fadeEnabled = 4;

    public static int LoadingView_loadingType = 5;

    /**
     * Two entries; attrArrayI and attrArrayJ are their indices, 0 and 1.
     */
    public static int[] attrArrayH = new int[] {
            16843037,
            2130969512
    };

    public static int attrArrayI = 0;

    public static int attrArrayJ = 1;

    /**
     * Three entries, read at indices attrArrayL, attrArrayM and attrArrayN, 0 to 2.
     */
    public static int[] attrArrayK = new int[] {
            16842967,
            16843699,
            16843700
    };

    public static int attrArrayL = 0;

    public static int attrArrayM = 1;

    public static int attrArrayN = 2;

    /**
     * Four entries, read at attrArrayP to attrArrayS, 0 to 3; entry 0 is the same id as
     * LoadingView's entry 0.
     */
    public static int[] attrArrayO = new int[] {
            16842964,
            2130969240,
            2130969241,
            2130969242
    };

    public static int attrArrayP = 0;

    public static int attrArrayQ = 1;

    public static int attrArrayR = 2;

    public static int attrArrayS = 3;

    /**
     * Four entries, read at attrArrayU to attrArrayX, 0 to 3.
     */
    public static int[] attrArrayT = new int[] {
            2130969340,
            2130969857,
            2130969858,
            2130969860
    };

    public static int attrArrayU = 0;

    public static int attrArrayV = 1;

    public static int attrArrayW = 2;

    public static int attrArrayX = 3;

    /**
     * ScaledClickContainer's attributes (declare-styleable ScaledClickContainer) and their indices.
     */
    public static int[] scaledClickContainerAttrs = resources.R.styleable.ScaledClickContainer;

    /**
     * These indices come from the same R class as the array, so they stay in step with it when its
     * attributes change.
     */
    public static int attrTouchListenerEnabled = resources.R.styleable.ScaledClickContainer_touchListenerEnabled;

    public static int attrScaleDownRatio = resources.R.styleable.ScaledClickContainer_scaleDownRatio;

    public static int attrScaleDownAnimationDuration = resources.R.styleable.ScaledClickContainer_scaleDownAnimationDuration;

    public static int attrScaleUpAnimationDuration = resources.R.styleable.ScaledClickContainer_scaleUpAnimationDuration;

    public static int[] NavigationTopBar = resources.R.styleable.NavigationTopBar;

    /**
     * Positions of the start, top and end padding attributes in NavigationTopBar.
     */
    public static int attrPaddingStart = resources.R.styleable.NavigationTopBar_paddingStart;

    public static int attrPaddingTop = resources.R.styleable.NavigationTopBar_paddingTop;

    public static int attrPaddingEnd = resources.R.styleable.NavigationTopBar_paddingEnd;

    /**
     * LogoImageView's attributes (declare-styleable LogoImageView): its LogoSize ordinal and scale type.
     */
    public static int[] LogoImageView = resources.R.styleable.LogoImageView;

    /**
     * Positions of the size attribute and the platform scaleType attribute in LogoImageView.
     */
    public static int attrSize = resources.R.styleable.LogoImageView_size;

    public static int attrScaleType = resources.R.styleable.LogoImageView_android_scaleType;
}
