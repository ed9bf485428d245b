/*
 * Sends the given name/value pairs to one url through WebServices.getLogin on the background
 * thread. The string that comes back goes to BaseApiCall.onPostExecute, which routes it to
 * onSuccess or onError on the main thread.
 */
package com.torridor.nomination.networks.apiCalls;

import android.content.Context;

import com.torridor.WebServices.WebServices;
import com.torridor.nomination.networks.api.BaseApiCall;

import org.apache.http.NameValuePair;

import java.util.ArrayList;

/** POSTs the name/value pairs to the url. */
public class GenericApiCall extends BaseApiCall {
    private String url;
    private ArrayList<NameValuePair> nameValuePairs;

    public GenericApiCall(Context context, String url, ArrayList<NameValuePair> nameValuePairs, OnApiCallCompleteListener listener) {
        super(listener);
        this.url = url;
        this.nameValuePairs = nameValuePairs;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Every url, not only the login one, goes through getLogin, and its string result becomes
        // the response that onPostExecute parses.
        return new WebServices().getLogin(nameValuePairs, url);
    }
}
