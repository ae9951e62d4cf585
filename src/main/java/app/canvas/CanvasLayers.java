/*
 * Saves alpha-blended Canvas layers and declares a callback type for drawing onto a Canvas.
 */
package app.canvas;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class CanvasLayers {

    /**
     * Returns the save count from saveLayerAlpha, which restoreToCount later takes to drop the
     * layer; alpha spans 0 to 255.
     */
    public static int saveLayerWithAlpha(@NonNull Canvas canvas, float left, float top, float right, float bottom, int alpha) {
        return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
    }

    @Instrumented
    public interface CanvasDrawer {
        void draw(@NonNull Canvas canvas);
    }
}
