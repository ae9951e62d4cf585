/*
 * Holds resource identifier ints under 0x7f0e in ascending order, with no methods. Each name is
 * res plus its value in hexadecimal: 0x7f0e0098 is 0x7f0e0000 (2131623936) plus 0x98 (152), which
 * is 2131624088. The fields are not final, so callers read each value at run time instead of
 * having it inlined as a constant.
 */
package app.resources3;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ResourceIdsTwo {
  public static int res7f0e0098 = 2131624088;
  
  /**
   * Nine consecutive entries, 0x009a to 0x00a2, hold 2131624090 to 2131624098, and 0x0099 is
   * skipped.
   */
  public static int res7f0e009a = 2131624090;
  
  public static int res7f0e009b = 2131624091;
  
  public static int res7f0e009c = 2131624092;
  
  public static int res7f0e009d = 2131624093;
  
  public static int res7f0e009e = 2131624094;
  
  public static int res7f0e009f = 2131624095;
  
  public static int res7f0e00a0 = 2131624096;
  
  public static int res7f0e00a1 = 2131624097;
  
  public static int res7f0e00a2 = 2131624098;
  
  /**
   * The low part jumps to 0x0113 (275), and eight entries up to 0x011a give 2131624211 to
   * 2131624218.
   */
  public static int res7f0e0113 = 2131624211;
  
  public static int res7f0e0114 = 2131624212;
  
  public static int res7f0e0115 = 2131624213;
  
  public static int res7f0e0116 = 2131624214;
  
  public static int res7f0e0117 = 2131624215;
  
  public static int res7f0e0118 = 2131624216;
  
  public static int res7f0e0119 = 2131624217;
  
  public static int res7f0e011a = 2131624218;
  
  /**
   * From here single entries are skipped: 0x011b, 0x011f, 0x0123, 0x0128 and 0x012d have no field,
   * so each run is three or four long.
   */
  public static int res7f0e011c = 2131624220;
  
  public static int res7f0e011d = 2131624221;
  
  public static int res7f0e011e = 2131624222;
  
  public static int res7f0e0120 = 2131624224;
  
  public static int res7f0e0121 = 2131624225;
  
  public static int res7f0e0122 = 2131624226;
  
  public static int res7f0e0124 = 2131624228;
  
  public static int res7f0e0125 = 2131624229;
  
  public static int res7f0e0126 = 2131624230;
  
  public static int res7f0e0127 = 2131624231;
  
  public static int res7f0e0129 = 2131624233;
  
  public static int res7f0e012a = 2131624234;
  
  public static int res7f0e012b = 2131624235;
  
  public static int res7f0e012c = 2131624236;
  
  /**
   * Twenty-one consecutive entries, 0x012e (302) to 0x0142 (322), hold 2131624238 to 2131624258.
   */
  public static int res7f0e012e = 2131624238;
  
  public static int res7f0e012f = 2131624239;
  
  public static int res7f0e0130 = 2131624240;
  
  public static int res7f0e0131 = 2131624241;
  
  public static int res7f0e0132 = 2131624242;
  
  public static int res7f0e0133 = 2131624243;
  
  public static int res7f0e0134 = 2131624244;
  
  public static int res7f0e0135 = 2131624245;
  
  public static int res7f0e0136 = 2131624246;
  
  public static int res7f0e0137 = 2131624247;
  
  public static int res7f0e0138 = 2131624248;
  
  public static int res7f0e0139 = 2131624249;
  
  public static int res7f0e013a = 2131624250;
  
  public static int res7f0e013b = 2131624251;
  
  public static int res7f0e013c = 2131624252;
  
  public static int res7f0e013d = 2131624253;
  
  public static int res7f0e013e = 2131624254;
  
  public static int res7f0e013f = 2131624255;
  
  public static int res7f0e0140 = 2131624256;
  
  public static int res7f0e0141 = 2131624257;
  
  public static int res7f0e0142 = 2131624258;
}
