/*
 * Checkbox whose tint can come from the theme. The constructor builds a themed context, then reads
 * an optional button tint and the useMaterialThemeColors flag from attributes. An XML tint is
 * passed to d_2.d right away. On attach, a set flag applies a four-state tint list built from
 * theme colors, but only if d_2.b returns null. The list is cached after the first build.
 */
package app.ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.u_2;
import androidx.core.widget.d_2;

import com.google.android.material.internal.n_2;
import com.newrelic.agent.android.instrumentation.Instrumented;

import app.color.ColorResolver;
import app.colorstate.ColorStateListLoader;
import app.compat.CompatAttrIds;
import app.res.AttrIds;
import app.res.ResourceIds;
import app.res.StyleIds;
import app.theme.ThemeWrapper;

/**
 * Custom checkbox which adds the ability to disable Material Colors programmatically.
 */
@Instrumented
public class MaterialThemeCheckBox extends u_2 {

  /**
   * Used both to build the themed context and as the default style when reading attributes, so
   * both steps resolve against the same style.
   */
  private static final int defStyleRes = StyleIds.checkBoxStyle;
  @Nullable private ColorStateList tintList;
  private boolean useMaterialThemeColors;

  /**
   * Each row pairs by index with the colors built in getMaterialThemeColorsTintList. The rows are:
   * enabled and checked, enabled and unchecked, disabled and checked, disabled and unchecked.
   */
  private static final int[][] enabledCheckedStates = {
    new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
    new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
    new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
    new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
  };

  public MaterialThemeCheckBox(@NonNull Context context, @Nullable AttributeSet attrs) {
    // Callers that give no style attribute get the compat checkbox style attribute as the default.
    this(context, attrs, CompatAttrIds.checkBoxStyleAttr);
  }

  public MaterialThemeCheckBox(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(
        ThemeWrapper.createThemedContext(context, attrs, defStyleAttr, defStyleRes),
        attrs,
        defStyleAttr);

    // Ensure we are using the correctly themed context rather than the context that was passed in.
    context = getContext();

    TypedArray a =
        n_2.i(
            context, attrs, ResourceIds.checkBoxAttrs, defStyleAttr, defStyleRes);

    if (a.hasValue(ResourceIds.checkBoxButtonTint)) {
      ColorStateList colorStateList =
          ColorStateListLoader.getColorStateList(context, a, ResourceIds.checkBoxButtonTint);
      d_2.d(this, colorStateList);
    }
    // Absent from XML, the flag is false and onAttachedToWindow applies nothing.
    useMaterialThemeColors = a.getBoolean(ResourceIds.checkBoxUseMaterialThemeColors, false);

    // Recycle must stay after the last read of the array; reading it afterwards is not allowed.
    a.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    // The colors are resolved from the theme once; later calls return the cached list even if the
    // theme changes.
    if (tintList == null) {
      int colorControlActivated =
          ColorResolver.resolveColor(this, CompatAttrIds.colorControlActivated);
      int colorOnSurface =
          ColorResolver.resolveColor(this, AttrIds.colorOnSurface);
      int colorSurface =
          ColorResolver.resolveColor(this, AttrIds.colorSurface);

      int[][] states = enabledCheckedStates;
      int[] colors = new int[states.length];
      int i = 0;
      // Each color goes to ColorResolver.blend with colorSurface and a factor. Checked and enabled
      // uses colorControlActivated at 1.0, unchecked and enabled uses colorOnSurface at 0.54, and
      // both disabled rows use it at 0.38.
      colors[i++] = ColorResolver.blend(colorSurface, colorControlActivated, 1.0f);
      colors[i++] =
          ColorResolver.blend(colorSurface, colorOnSurface, 0.54f);
      colors[i++] =
          ColorResolver.blend(colorSurface, colorOnSurface, 0.38f);
      colors[i++] =
          ColorResolver.blend(colorSurface, colorOnSurface, 0.38f);
      tintList = new ColorStateList(states, colors);
    }
    return tintList;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (useMaterialThemeColors) {
      // A non-null result from d_2.b keeps the checkbox's current tint, so an XML tint set in the
      // constructor wins over the theme list.
      if (d_2.b(this) == null) {
        // If the user has set a ButtonTint, it overrides this button tint
        setUseMaterialThemeColors(true);
      }
    }
  }

  /** Enables or disables use of Material Theme Colors. */
  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    // Passing false sends null to d_2.d, which drops any tint given before, including one from
    // XML.
    this.useMaterialThemeColors = useMaterialThemeColors;
    if (useMaterialThemeColors) {
      d_2.d(this, getMaterialThemeColorsTintList());
    } else {
      d_2.d(this, null);
    }
  }

}
