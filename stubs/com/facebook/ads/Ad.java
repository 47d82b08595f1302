// Stand-in for the Audience Network SDK (an ad service): only what this app calls, no network.
package com.facebook.ads;

public interface Ad {
}
