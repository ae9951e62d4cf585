/*
 * Collects integer Android string resource ids for the Konami screen in public static, non-final
 * fields, so any code can read or reassign them. Ten ids are written as literal numbers, and the
 * rest are taken from the app's R.string entries.
 */
package com.dortano.feature.konami.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class KonamiStringIds {
    /**
     * The literal ids go up in steps of one, from stringIdOne to stringIdTen.
     */
    public static int stringIdOne = 2131953624;
    public static int stringIdTwo = 2131953625;
    public static int stringIdThree = 2131953626;
    public static int stringIdFour = 2131953627;
    public static int stringIdFive = 2131953628;
    public static int stringIdSix = 2131953629;
    public static int stringIdSeven = 2131953630;
    public static int stringIdEight = 2131953631;
    public static int stringIdNine = 2131953632;
    public static int stringIdTen = 2131953633;
    /** The strings the screen and its view model show, by what they name. */
    public static int deviceStringId = app.main.R.string.konamiDevice;
    public static int uniqueStringId = app.main.R.string.konamiUnique;
    public static int priraRoStringId = app.main.R.string.konamiPriraRo;
    public static int elsServiceStringId = app.main.R.string.konamiElsService;
    public static int activeStringId = app.main.R.string.konamiActive;
    public static int inactiveStringId = app.main.R.string.konamiInactive;
    public static int testShowLabelKeysStringId = app.main.R.string.konamiTestShowLabelKeys;
    public static int doneStringId = app.main.R.string.konamiDone;
    public static int elsEnabledMessage = app.main.R.string.konamiElsEnabledMessage;
    public static int elsDisabledMessage = app.main.R.string.konamiElsDisabledMessage;
}
