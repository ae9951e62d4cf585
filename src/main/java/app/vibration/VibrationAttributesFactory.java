/*
 * Returns a fresh, unconfigured VibrationAttributes.Builder on each call.
 */
package app.vibration;

import android.os.VibrationAttributes;

public final class VibrationAttributesFactory {

	public static VibrationAttributes.Builder createBuilder() {
		return new VibrationAttributes.Builder();
	}
}
