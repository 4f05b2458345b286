// Stand-in for the MobFox ad SDK (not to be had here): only the members this app calls.
package com.adsdk.sdk;

/**
 * A received ad, as passed to an {@link AdListener}.
 */
public class Ad {
}
