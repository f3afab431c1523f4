/*
 * Stand-in for com.sun.awt.AWTUtilities, which left the JDK after version 8.
 * Only the members the project calls; each hands on to java.awt.Window.
 */
package com.sun.awt;

import java.awt.Color;
import java.awt.Shape;
import java.awt.Window;

public final class AWTUtilities {

    private AWTUtilities() {
    }

    public static void setWindowShape(Window window, Shape shape) {
        window.setShape(shape);
    }

    public static void setWindowOpaque(Window window, boolean opaque) {
        Color bg = window.getBackground();
        if (bg == null) {
            bg = Color.WHITE;
        }
        window.setBackground(new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), opaque ? 255 : 0));
    }
}
