/*
 * Names where an ad sits: top, bottom or full screen.
 */
package com.cyratro.sdk.util;

public class Placement {
    public enum PlacementType {
        TOP, BOTTOM, FULLSCREEN
    }
}
