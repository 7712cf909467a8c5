/*
 * Holds two fixed integer resource IDs, one for a layout and one for a drawable, each set once
 * when its nested class loads.
 */
package it.sephiroth.android.demo;

/**
 * Raw resource IDs used by the demo.
 */
public final class ResourceIds {

    public static final class LayoutIds {

        public static final int resourceId;

        static {
            // Set in a static block rather than inline, so it is not a compile-time constant and
            // callers read it at runtime.
            resourceId = 2131034195;
        }
    }

    public static final class DrawableIds {

        public static final int resourceId;

        static {
            resourceId = 2130903078;
        }
    }
}
