/*
 * Stand-in for the TT ad network's provider (see README, "Stand-ins"): only its class is named, in
 * SmartAdConfig; no ad network is reached.
 */
package com.draveto.module.smartad.ttad;

public class TTAdProvider {
}
