/*
 * Holds 25 resource identifier ints under 0x7f13 in ascending order; each name is res plus its
 * value in hex, as 0x7f130000 (2131951616) + 0x057c (1404) = 2131953020.
 */
package app.resources3;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ResourceIdsThree {
  public static int res7f13057c = 2131953020;
  
  public static int res7f13057d = 2131953021;
  
  public static int res7f130580 = 2131953024;
  
  /**
   * 0x0ae4 is 2788, so the values jump to 2131954404.
   */
  public static int res7f130ae4 = 2131954404;
  
  public static int res7f130ae7 = 2131954407;
  
  public static int res7f130ae8 = 2131954408;
  
  public static int res7f130af1 = 2131954417;
  
  public static int res7f130af3 = 2131954419;
  
  public static int res7f130af4 = 2131954420;
  
  public static int res7f130af6 = 2131954422;
  
  public static int res7f130af7 = 2131954423;
  
  public static int res7f130af8 = 2131954424;
  
  public static int res7f130af9 = 2131954425;
  
  public static int res7f130afa = 2131954426;
  
  /**
   * Eight consecutive entries, 0x0b07 to 0x0b0e, hold 2131954439 to 2131954446.
   */
  public static int res7f130b07 = 2131954439;
  
  public static int res7f130b08 = 2131954440;
  
  public static int res7f130b09 = 2131954441;
  
  public static int res7f130b0a = 2131954442;
  
  public static int res7f130b0b = 2131954443;
  
  public static int res7f130b0c = 2131954444;
  
  public static int res7f130b0d = 2131954445;
  
  public static int res7f130b0e = 2131954446;
  
  /**
   * 0x12ca (4810) gives 2131956426, and 0x1425 (5157) gives 2131956773.
   */
  public static int res7f1312ca = 2131956426;
  
  public static int res7f131425 = 2131956773;
  
  public static int res7f131426 = 2131956774;
}
