package com.torridor.nomination.networks.api;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server call off the main thread. Back on it, a success answer goes to onSuccess as its body;
 * an error answer, or none, goes to onError with the server's message.
 */
public abstract class BaseApiCall extends AsyncTask<Void, Void, String> {

    public interface OnApiCallCompleteListener {
        void onSuccess(Object result);

        void onError(ErrorModel error);
    }

    private OnApiCallCompleteListener listener;

    public BaseApiCall(OnApiCallCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(String response) {
        try {
            JSONObject answer = new JSONObject(response);
            if ("error".equals(answer.optString("status"))) {
                listener.onError(new ErrorModel(answer.optString("message")));
            } else {
                listener.onSuccess(response);
            }
        } catch (JSONException e) {
            listener.onError(new ErrorModel("No answer from the server"));
        }
    }
}
