package com.unity3d.player.ads;

public enum AdsType {
    AUTO, ADMOB,FACEBOOK,UNITY,STARTAPP
}
