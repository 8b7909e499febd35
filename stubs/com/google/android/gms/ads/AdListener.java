// Stand-in for the ad service (see README): no ad network is reached, and no ad is shown.
package com.google.android.gms.ads;

/**
 * Told when an interstitial closes.
 */
public abstract class AdListener
{
    public void onAdClosed()
    {
    }
}
