// Stand-in for the Conviva app tracker SDK's Size (SDK not served): a width and height in pixels.
package com.conviva.apptracker.util;

public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
