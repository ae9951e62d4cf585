/*
 * Maps layout resources to non-final static int fields. The lettered fields are fixed literals,
 * many in base and Alt pairs: layoutA through layoutJ and widgetA through widgetZ each have an Alt
 * partner, while layoutK through layoutZ stand alone. The last two fields instead read view ids
 * from the generated resources.R.id class.
 */
package app.resources2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class LayoutRes {

    /**
     * Each base field is directly followed by its Alt partner under the same letter, so adding or
     * removing a pair means editing both lines together.
     */
    public static int layoutA = 2131427677;

    public static int layoutAAlt = 2131429016;

    public static int layoutB = 2131427693;

    public static int layoutBAlt = 2131429017;

    public static int layoutC = 2131427708;

    public static int layoutCAlt = 2131429018;

    public static int layoutD = 2131427856;

    public static int layoutDAlt = 2131429019;

    public static int layoutE = 2131427902;

    public static int layoutEAlt = 2131429020;

    public static int layoutF = 2131427952;

    public static int layoutFAlt = 2131429021;

    public static int layoutG = 2131427953;

    public static int layoutGAlt = 2131429109;

    public static int layoutH = 2131427954;

    public static int layoutHAlt = 2131429110;

    public static int layoutI = 2131427955;

    public static int layoutIAlt = 2131429123;

    public static int layoutJ = 2131427989;

    public static int layoutJAlt = 2131429161;

    /**
     * From layoutK through layoutZ there is no Alt field, so a lookup by letter plus Alt has
     * nothing to find for these.
     */
    public static int layoutK = 2131428076;

    public static int layoutL = 2131428101;

    public static int layoutM = 2131428153;

    public static int layoutN = 2131428154;

    public static int layoutO = 2131428155;

    public static int layoutP = 2131428156;

    public static int layoutQ = 2131428159;

    public static int layoutR = 2131428160;

    public static int layoutS = 2131428161;

    public static int layoutT = 2131428176;

    public static int layoutU = 2131428179;

    public static int layoutV = 2131428219;

    public static int layoutW = 2131428225;

    public static int layoutX = 2131428246;

    public static int layoutY = 2131428247;

    public static int layoutZ = 2131428261;

    /**
     * The widget fields restart the lettering at A, and every letter from widgetA to widgetZ has
     * an Alt partner, giving 26 pairs.
     */
    public static int widgetA = 2131427439;

    public static int widgetAAlt = 2131428321;

    public static int widgetB = 2131427440;

    public static int widgetBAlt = 2131428322;

    public static int widgetC = 2131427468;

    public static int widgetCAlt = 2131428323;

    public static int widgetD = 2131427469;

    public static int widgetDAlt = 2131428324;

    public static int widgetE = 2131427470;

    public static int widgetEAlt = 2131428367;

    public static int widgetF = 2131427473;

    public static int widgetFAlt = 2131428703;

    public static int widgetG = 2131427474;

    public static int widgetGAlt = 2131428707;

    public static int widgetH = 2131427476;

    public static int widgetHAlt = 2131428708;

    public static int widgetI = 2131427477;

    public static int widgetIAlt = 2131428713;

    public static int widgetJ = 2131427478;

    public static int widgetJAlt = 2131428739;

    public static int widgetK = 2131427479;

    public static int widgetKAlt = 2131428755;

    public static int widgetL = 2131427480;

    public static int widgetLAlt = 2131428870;

    public static int widgetM = 2131427481;

    public static int widgetMAlt = 2131429001;

    public static int widgetN = 2131427483;

    public static int widgetNAlt = 2131429002;

    public static int widgetO = 2131427484;

    public static int widgetOAlt = 2131429003;

    public static int widgetP = 2131427485;

    public static int widgetPAlt = 2131429004;

    public static int widgetQ = 2131427487;

    public static int widgetQAlt = 2131429005;

    public static int widgetR = 2131427488;

    public static int widgetRAlt = 2131429007;

    public static int widgetS = 2131427489;

    public static int widgetSAlt = 2131429008;

    public static int widgetT = 2131427494;

    public static int widgetTAlt = 2131429009;

    public static int widgetU = 2131427504;

    public static int widgetUAlt = 2131429010;

    public static int widgetV = 2131427505;

    public static int widgetVAlt = 2131429011;

    public static int widgetW = 2131427536;

    public static int widgetWAlt = 2131429012;

    public static int widgetX = 2131427537;

    public static int widgetXAlt = 2131429013;

    public static int widgetY = 2131427540;

    public static int widgetYAlt = 2131429014;

    public static int widgetZ = 2131427673;

    public static int widgetZAlt = 2131429015;


    /** The expiration badge's days-left text (CyviZaView.setDaysLeft). */
    public static int daysLeftText = resources.R.id.days_left_text;

    /**
     * Reads resources.R.id.container, an id resource rather than a layout, so it names a view and
     * cannot be passed where a layout id is expected for inflation.
     */
    public static int cellContainer = resources.R.id.container;
}
