// Stand-in for the ad service (see README): no ad network is reached, and no ad is shown.
package com.google.android.gms.ads;

/**
 * A request for an ad. It carries nothing, since no ad is fetched.
 */
public class AdRequest
{
    public static class Builder
    {
        /**
         * Ignores the id; the real builder keeps it.
         */
        public Builder addTestDevice(String deviceId)
        {
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
