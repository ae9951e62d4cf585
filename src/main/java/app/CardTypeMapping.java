/*
 * Builds a lookup table from each CardType ordinal to a fixed case number from 1 to 5, so code can
 * switch on card types by index. The table is filled once, when the class is first loaded.
 */
package app;

import com.braze.enums.CardType;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public abstract class CardTypeMapping {
  public static final int[] $SwitchMap$com$braze$enums$CardType;

  // Maps each card type's ordinal to its switch case index
  static {
    // Sized to the enum loaded at runtime, so any card type not assigned below keeps the default
    // value 0.
    int[] mapping = new int[CardType.values().length];
    // Each assignment is guarded separately, so a constant missing from the runtime enum skips
    // only its own slot.
    try {
      mapping[CardType.IMAGE.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      mapping[CardType.CAPTIONED_IMAGE.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      mapping[CardType.SHORT_NEWS.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      mapping[CardType.TEXT_ANNOUNCEMENT.ordinal()] = 4;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      mapping[CardType.CONTROL.ordinal()] = 5;
    } catch (NoSuchFieldError ignored) {
    }
    $SwitchMap$com$braze$enums$CardType = mapping;
  }
}
