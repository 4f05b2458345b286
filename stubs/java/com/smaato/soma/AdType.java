// Stand-in for the Smaato SOMA ad SDK (not to be had here): only the members this app calls.
package com.smaato.soma;

public enum AdType {
	ALL
}
