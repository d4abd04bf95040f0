/*
 * Returned by StoreDetector.getStore from the installer's package name.
 */
package com.brivitor.piratesjourney.market;

/**
 * Where the game was installed from. Unknown covers every installer other than Google Play, and
 * no installer at all.
 */
public enum StoreType {
    GooglePlay,
    Unknown
}
