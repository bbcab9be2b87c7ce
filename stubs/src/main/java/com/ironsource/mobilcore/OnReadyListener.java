// Stand-in for the MobileCore ad SDK, which is not rebuilt here: see MobileCore.
package com.ironsource.mobilcore;

public interface OnReadyListener {
    void onReady(MobileCore.AD_UNITS adUnit);
}
