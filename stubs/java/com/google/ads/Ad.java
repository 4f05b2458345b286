// Stand-in for the Google AdMob SDK (not to be had here): only the members this app calls.
package com.google.ads;

/**
 * An ad source, as passed to an {@link AdListener}.
 */
public interface Ad {
}
