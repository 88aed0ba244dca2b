// Stand-in for the AdMob SDK (no ad service here): a request for an ad.
package com.google.ads;

public class AdRequest {
}
