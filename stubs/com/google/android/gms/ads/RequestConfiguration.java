/* Stand-in for Google Mobile Ads (not served here): only the members the app calls; no ad is ever shown. */
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static class Builder {
        /**
         * Ignores the ids; real builder stores them.
         */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
