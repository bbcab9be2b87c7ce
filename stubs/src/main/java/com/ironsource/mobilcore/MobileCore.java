// Stand-in for the MobileCore ad SDK, which is not rebuilt here: it has only the members the app
// calls, loads no ads, and so never calls a ready listener nor shows anything.
package com.ironsource.mobilcore;

import android.app.Activity;

public final class MobileCore {

    public enum LOG_TYPE { PRODUCTION }

    public enum AD_UNITS { ALL_UNITS, STICKEEZ, OFFERWALL }

    private MobileCore() {
    }

    public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
    }

    public static void setStickeezReadyListener(OnReadyListener listener) {
    }

    public static void showStickee(Activity activity) {
    }

    public static void setOfferwallReadyListener(OnReadyListener listener) {
    }

    public static void showOfferWall(Activity activity, Runnable onClosed) {
    }

    public static void refreshOffers() {
    }
}
