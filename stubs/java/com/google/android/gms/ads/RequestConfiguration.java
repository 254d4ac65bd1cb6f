// Stand-in for Google Mobile Ads' RequestConfiguration: global ad request settings (none are kept).
package com.google.android.gms.ads;

public class RequestConfiguration {
    private RequestConfiguration() {
    }

    public static class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
