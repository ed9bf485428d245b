/*
 * Builds view intents for three fixed social web pages. The first method returns the intent for
 * the caller to start, and the other two start it at once with the given context.
 */
package com.torridor.utility;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** The organisation's social pages, opened from the drawer footer. */
public class Utility {

    public static Intent getOpenFacebookIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"));
    }

    public static void openInstagram(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/")));
    }

    public static void openYoutube(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/")));
    }
}
