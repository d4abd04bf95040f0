package com.flurry.android.monolithic.sdk.impl;

/**
 * Stand-in for a Flurry SDK internal that u reads: an ad event, of which u uses the name.
 */
class bh {
    String a;
}
