/*
 * Holds four resource identifier ints under 0x7f14, each named res plus its hex value: 0x7f140268
 * = 2132017768.
 */
package app.resources3;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ResourceIdsFour {
  public static int res7f140268 = 2132017768;
  
  public static int res7f14026a = 2132017770;
  
  public static int res7f14026c = 2132017772;
  
  public static int res7f14044f = 2132018255;
}
