/*
 * Holds the Mixpanel token and the shared MixpanelAPI that MixPanelManager assigns.
 */
package com.torridor.mixpanalManager;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

public class AppConstants {
    public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
    public static MixpanelAPI mixpanelAPI;
}
