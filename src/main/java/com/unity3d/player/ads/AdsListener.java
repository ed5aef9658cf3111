package com.unity3d.player.ads;

public interface AdsListener {
    void onAdLoaded(Object ads);

    void onAdFailedToLoad(String message);
    
    void loadDone();
}
