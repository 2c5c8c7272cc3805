/*
 * Names the two ad formats, banner and interstitial, as an enum.
 */
package com.cyratro.sdk;

public class AdFormat {
    public enum FormatType {
        BANNER, INTERSTITIAL
    }
}
