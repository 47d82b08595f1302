// Stand-in for the AppLovin MAX SDK (an ad service): only what this app calls, no network.
package com.applovin.mediation;

public interface MaxReward {
}
