package com.torridor.mixpanalManager;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

/** Sets up Mixpanel for the app; its endpoints are the manifest's meta-data. */
public class MixPanelManager {

    public MixPanelManager(Context context) {
        AppConstants.mixpanelAPI = MixpanelAPI.getInstance(context, AppConstants.MIXPANEL_TOKEN);
    }
}
