// Stand-in for Google Mobile Ads (no served version fits): loads no ad and reports the failed load to the callback.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
