package com.lorsaria.bluetoothpair.datalayers.serverad;

/**
 * Interface is used for ad loading
 */
public interface OnAdLoaded {

    /**
     * Interface for ads load callbacks
     *
     * @param enableDisplayServerAds it is a boolean value
     */
    void adLoad(boolean enableDisplayServerAds);
}
