// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: the one banner size the app names.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
