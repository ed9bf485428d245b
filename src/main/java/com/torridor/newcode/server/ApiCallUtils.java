/*
 * Static helpers that run the app's server requests from a screen and move the user to the next
 * screen with the reply. The request methods read the logged-in user from
 * WebServices.mLoginUtility and the shared SESSION and DEVICEID values, and build a list of form
 * parameters. They hand that list to a GenericApiCall along with a callback, and most of them
 * first check connectivity and show a blocking progress dialog. Callbacks dismiss the dialog, then
 * either parse the reply through the passed WebServices and open an activity, or show an error. An
 * INVALID_SESSION error goes to Utils.callInvalidSession instead of a dialog. Logout runs in two
 * steps, a confirmation dialog and then a server call. Its success, its failure and being offline
 * all end in clearData, which wipes cached data and preferences, reports the logout to Mixpanel
 * and restarts at the login screen.
 */
package com.torridor.newcode.server;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.torridor.LoginActivity;
import com.torridor.torridor.SplashActivity;
import com.torridor.database.DataBase;
import com.torridor.mixpanalManager.AppConstants;
import com.torridor.mixpanalManager.MixPanelManager;
import com.torridor.newcode.activities.EvaluationActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.LeaderboardActivity;
import com.torridor.newcode.activities.VideoQuizHistory;
import com.torridor.newcode.interfaces.SpecificResponseListener;
import com.torridor.newcode.models.CategoryModel;
import com.torridor.newcode.models.VideoQuizAllResponseModel;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.nomination.networks.api.BaseApiCall;
import com.torridor.nomination.networks.api.ErrorModel;
import com.torridor.nomination.networks.apiCalls.GenericApiCall;
import com.torridor.quiz.SpecificHistoryActivity;
import com.torridor.quiz.ViewCertificateActivity;
import com.torridor.utility.DialogUtils;
import com.torridor.utility.FlowingCourseUtils;
import com.torridor.utility.MeterialUtility;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.torridor.WebServices.WebServices.mLoginUtility;
import static com.torridor.torridor.SplashActivity.mPref;
import static com.torridor.newcode.utils.APIUtility.DEVICEID;
import static com.torridor.newcode.utils.APIUtility.SESSION;

/**
 * The class keeps no state of its own. Everything it reads comes from static fields elsewhere
 * (mLoginUtility, mPref, SESSION, DEVICEID and the HomeActivity lists), so those must already be
 * populated before any method here runs.
 */
public class ApiCallUtils {

    /**
     * Callback that receives the parsed category list. The implementer must also be a Context,
     * because getCategoryData casts it to one.
     */
    public interface CategoryInterface {
        public void getCategoryData(ArrayList<CategoryModel> categoryModels);
    }


    /**
     * Requests the category list and passes whatever webServices.parseCategoryData returns to the
     * interface. On a request error or when offline, the interface is never called, so the caller
     * gets no data at all in those cases.
     */
    public static void getCategoryData(final CategoryInterface categoryInterface, final WebServices webServices) {
        // The listener doubles as the Context for the dialog, toasts and the request. Passing a
        // listener that is not a Context throws ClassCastException here, before any network check.
        final Context mContext = (Context) categoryInterface;
        if (WebServices.isNetworkAvailable(mContext)) {
            // The three-argument show creates a dialog that cannot be cancelled. Every callback
            // branch below therefore has to dismiss it, or the screen stays blocked.
            final ProgressDialog dialog = ProgressDialog.show(mContext, "",
                    "Please wait...");
            dialog.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.progress_bar));
            ArrayList<NameValuePair> namevaluePair = new ArrayList<>();
            namevaluePair.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
            namevaluePair.add(new BasicNameValuePair("user_id", mLoginUtility.getUser_id()));
            namevaluePair.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
            namevaluePair.add(new BasicNameValuePair("push_token", "Android"));
            namevaluePair.add(new BasicNameValuePair("device_type", "Android"));
            namevaluePair.add(new BasicNameValuePair("organization_id", mLoginUtility.getOrganization_id()));
            namevaluePair.add(new BasicNameValuePair("branch_id", mLoginUtility.getBranch_id()));
            namevaluePair.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
            namevaluePair.add(new BasicNameValuePair("assign_course_id", mLoginUtility.getOrganization_id()));

            // Nothing is sent until execute() runs. The listener's onSuccess receives the raw
            // reply, which is cast to String below.
            GenericApiCall mGenericApiCall = new GenericApiCall(mContext, APIUtility.GetCategory, namevaluePair, new BaseApiCall.OnApiCallCompleteListener() {
                @Override
                public void onSuccess(Object result) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    categoryInterface.getCategoryData(webServices.parseCategoryData((String) result));
                }

                @Override
                public void onError(ErrorModel error) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // The error text is compared without regard to case. Only INVALID_SESSION is
                    // sent to the session handler; any other description is shown unchanged in a
                    // dialog.
                    if (error.getErrorDescription().equalsIgnoreCase("INVALID_SESSION")) {
                        Utils.callInvalidSession(mContext, APIUtility.GETSPECIFICQUIZHISTORY2);
                    } else {
                        DialogUtils.showDialog(mContext, error.getErrorDescription());
                    }
                }
            });
            mGenericApiCall.execute();
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Two chained requests. The first fetches the quiz details and, when isValid accepts them,
     * caches the raw reply in the database under the user id and material id. The second, sent
     * with the same parameter list, fetches this user's history for the quiz. A non-empty history
     * opens SpecificHistoryActivity; an empty one tells the user the result is not yet published.
     */
    public static void resultPublishApiCall(final Context mContext, final WebServices webServices, final DataBase mDatabase, final MeterialUtility meterialUtility) {
        if (WebServices.isNetworkAvailable(mContext)) {
            final ProgressDialog dialog = ProgressDialog.show(mContext, "",
                    "Please wait...");
            dialog.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.progress_bar));
            // Declared final so the first callback can reuse the same list, unchanged, as the
            // parameters of the second request.
            final ArrayList<NameValuePair> nameValuePairList = new ArrayList<>();
            nameValuePairList.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
            nameValuePairList.add(new BasicNameValuePair("device_type", "Android"));
            nameValuePairList.add(new BasicNameValuePair("user_id", mLoginUtility.getUser_id()));
            nameValuePairList.add(new BasicNameValuePair("session_token", SESSION));
            nameValuePairList.add(new BasicNameValuePair("material_id", meterialUtility.getMaterial_id()));
            nameValuePairList.add(new BasicNameValuePair("push_tokenn", "Android"));
            nameValuePairList.add(new BasicNameValuePair("device_uuid", DEVICEID));
            nameValuePairList.add(new BasicNameValuePair("organization_id", mLoginUtility.getOrganization_id()));
            nameValuePairList.add(new BasicNameValuePair("branch_id", mLoginUtility.getBranch_id()));
            nameValuePairList.add(new BasicNameValuePair("assign_material_id", meterialUtility.getAssign_material_id()));
            GenericApiCall mGenericApiCall = new GenericApiCall(mContext, APIUtility.QUIZ_DETAILS, nameValuePairList, new BaseApiCall.OnApiCallCompleteListener() {
                @Override
                public void onSuccess(Object result) {
                    // When the details reply fails isValid, the dialog is closed and the second
                    // request is never sent. Nothing else is shown to the user in that case.
                    if (webServices.isValid((String) result)) {
                        mDatabase.addQuizData(mLoginUtility.getUser_id(), meterialUtility.getMaterial_id(), (String) result);
                        // The progress dialog stays up across both requests. It is dismissed in
                        // this inner callback, or in the outer failure branches if the first
                        // request does not succeed.
                        GenericApiCall mGenericApiCall = new GenericApiCall(mContext, APIUtility.GETSPECIFICQUIZHISTORY2, nameValuePairList, new BaseApiCall.OnApiCallCompleteListener() {
                            @Override
                            public void onSuccess(Object result) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if (webServices.isValid((String) result)) {
                                    JSONArray arrayHistory = webServices.isResultData((String) result);
                                    // A null array and an empty array are treated alike, as "not
                                    // published".
                                    if (arrayHistory != null && arrayHistory.length() > 0) {
                                        Intent histIntent = new Intent(mContext, SpecificHistoryActivity.class);
                                        // The activity receives the raw reply string rather than
                                        // the parsed array, plus the material object, so it has to
                                        // parse the history itself.
                                        histIntent.putExtra("resp", (String) result);
                                        histIntent.putExtra("meterial_utility", meterialUtility);
                                        mContext.startActivity(histIntent);
                                    } else {
                                        Toast.makeText(mContext, "Result has not been published for this Quiz, Please contact your Admin to know more.", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(mContext, "Something went wrong", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(ErrorModel error) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if (error.getErrorDescription().equalsIgnoreCase("INVALID_SESSION")) {
                                    Utils.callInvalidSession(mContext, APIUtility.GETSPECIFICQUIZHISTORY2);
                                } else {
                                    DialogUtils.showDialog(mContext, error.getErrorDescription());
                                }
                            }
                        });
                        mGenericApiCall.execute();
                    } else {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }

                @Override
                public void onError(ErrorModel error) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (error.getErrorDescription().equalsIgnoreCase("INVALID_SESSION")) {
                        Utils.callInvalidSession(mContext, APIUtility.GETSPECIFICQUIZHISTORY2);
                    } else {
                        DialogUtils.showDialog(mContext, error.getErrorDescription());
                    }
                }
            });
            mGenericApiCall.execute();
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the quiz history from GETSPECIFICQUIZHISTORY and opens LeaderboardActivity with the
     * raw reply. The reply is not validated here, so any successful response opens the screen.
     */
    public static void leaderboardApiCall(final Context mContext, final WebServices webServices, final DataBase dataBase, final MeterialUtility meterialUtility) {
        if (WebServices.isNetworkAvailable(mContext)) {
            final ProgressDialog dialog = ProgressDialog.show(mContext, "",
                    "Please wait...");
            dialog.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.progress_bar));
            ArrayList<NameValuePair> nameValuePairList = new ArrayList<>();
            nameValuePairList.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
            nameValuePairList.add(new BasicNameValuePair("device_type", "Android"));
            nameValuePairList.add(new BasicNameValuePair("user_id", mLoginUtility.getUser_id()));
            nameValuePairList.add(new BasicNameValuePair("session_token", SESSION));
            nameValuePairList.add(new BasicNameValuePair("material_id", meterialUtility.getMaterial_id()));
            nameValuePairList.add(new BasicNameValuePair("push_tokenn", "Android"));
            nameValuePairList.add(new BasicNameValuePair("device_uuid", DEVICEID));
            nameValuePairList.add(new BasicNameValuePair("organization_id", mLoginUtility.getOrganization_id()));
            nameValuePairList.add(new BasicNameValuePair("branch_id", mLoginUtility.getBranch_id()));
            GenericApiCall mGenericApiCall = new GenericApiCall(mContext, APIUtility.GETSPECIFICQUIZHISTORY, nameValuePairList, new BaseApiCall.OnApiCallCompleteListener() {
                @Override
                public void onSuccess(Object result) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    Intent leadIntent = new Intent(mContext, LeaderboardActivity.class);
                    // The extras are packed in a Bundle with show_details set to false.
                    // putSerializable only accepts Serializable values, so MeterialUtility has to
                    // implement Serializable.
                    Bundle b = new Bundle();
                    b.putString("resp", (String) result);
                    b.putBoolean("show_details", false);
                    b.putSerializable("meterial_utility", meterialUtility);
                    leadIntent.putExtras(b);
                    mContext.startActivity(leadIntent);
                }

                @Override
                public void onError(ErrorModel error) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (error.getErrorDescription().equalsIgnoreCase("INVALID_SESSION")) {
                        Utils.callInvalidSession(mContext, APIUtility.GETSPECIFICQUIZHISTORY2);
                    } else {
                        DialogUtils.showDialog(mContext, error.getErrorDescription());
                    }
                }
            });

            mGenericApiCall.execute();

        } else {
            Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a confirmation dialog. Cancel only closes it, while OK closes it and starts the logout
     * request. The Context must be an Activity, because both buttons cast it to one.
     */
    public static void logout(final Context mContext) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Because the dialog cannot be cancelled, back presses and touches outside it are ignored;
        // only the two buttons close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.logout_dialog);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
        Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss is skipped once the hosting activity is finishing, so the dialog is not
                // touched after its window is on the way out.
                if (!((Activity) mContext).isFinishing())
                    dialog.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((Activity) mContext).isFinishing())
                    dialog.dismiss();
                // The logout request starts whether or not the dismiss above ran.
                logoutApiCall(mContext);
            }
        });
        dialog.show();
    }

    /**
     * Logging out locally never depends on the server. Success, error and the offline branch all
     * call clearData, so the server only hears about the logout when it can be reached.
     */
    private static void logoutApiCall(final Context mContext) {
        if (WebServices.isNetworkAvailable(mContext)) {
            final ProgressDialog dialog = ProgressDialog.show(mContext, "",
                    "Please wait...");
            dialog.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.progress_bar));

            Calendar c = Calendar.getInstance();
            // Formats the current device time in the default time zone as a zero-padded 24-hour
            // timestamp, which is sent as logout_time.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedDate = df.format(c.getTime());
            ArrayList<NameValuePair> postParameters = new ArrayList<>();
            postParameters.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
            postParameters.add(new BasicNameValuePair("device_type", "Android"));
            postParameters.add(new BasicNameValuePair("user_id", mLoginUtility.getUser_id()));
            postParameters.add(new BasicNameValuePair("branch_id", mLoginUtility.getBranch_id()));
            postParameters.add(new BasicNameValuePair("organization_id", mLoginUtility.getOrganization_id()));
            postParameters.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
            postParameters.add(new BasicNameValuePair("push_tokenn", "Android"));
            postParameters.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
            postParameters.add(new BasicNameValuePair("logout_time", formattedDate));
            GenericApiCall mGenericApiCall = new GenericApiCall(mContext, APIUtility.LOGOUT, postParameters, new BaseApiCall.OnApiCallCompleteListener() {
                @Override
                public void onSuccess(Object result) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    clearData(mContext);
                }

                @Override
                public void onError(ErrorModel error) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    clearData(mContext);
                }
            });
            mGenericApiCall.execute();
        } else {
            clearData(mContext);
        }
    }


    /**
     * Order matters here. The database rows are deleted and the Mixpanel event is built while the
     * user id and the "id" preference can still be read. Only after that are the preferences
     * cleared and the login screen started.
     */
    private static void clearData(Context mContext) {
        // The static list may not exist yet, hence the null check. It is replaced with a fresh
        // list further down in any case.
        if (HomeActivity.courseUtilities != null) {
            HomeActivity.courseUtilities.clear();
        }
        DataBase mDatabase = DataBase.getInstance(mContext);
        mDatabase.deleteCourseData(mLoginUtility.getUser_id());
        // Takes the current Wi-Fi IP for the analytics event.
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        String ipString = Formatter.formatIpAddress(ip);
        APIUtility.getMixPanelManager(mContext);
        // The "id" preference is passed as the username, so it must be read before the clear
        // below.
        userLogout(mContext, mLoginUtility.getUser_id(), mPref.getString("id", ""), mLoginUtility.getFirstname(), ipString);
        SharedPreferences.Editor edit = mPref.edit();
        edit.clear();
        // commit writes synchronously, so the preferences are already empty when LoginActivity
        // starts.
        edit.commit();
        HomeActivity.courseUtilities = new ArrayList<>();
        HomeActivity.modulesUtilityArrayList = new ArrayList<>();

        Intent mIntent = new Intent(mContext, LoginActivity.class);
        mIntent.putExtra("sms_url", "");
        // NEW_TASK together with CLEAR_TASK starts the login screen as the root of a fresh task.
        // This removes the logged-in screens from the back stack, and the current activity is also
        // finished explicitly.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivity(mIntent);
        ((Activity) mContext).finish();
    }


    /**
     * Sends an "aa_User Logout" event to Mixpanel and writes the same properties to the user's
     * people profile, both identified by user_id. A null user_id returns before anything is sent.
     */
    public static void userLogout(Context context, String user_id, String username, String firstname, String ipAddress) {

        // The Android ID is read before the null check, so it is fetched even when the method then
        // returns without sending anything.
        String device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (user_id == null) {
            return;
        }
        MixpanelAPI.People people = AppConstants.mixpanelAPI.getPeople();
        JSONObject jsonObject = new JSONObject();
        try {
            // The username is stored under $aa_email when Utils.isValidEmaillId accepts it, and
            // otherwise under $aa_phone. For example, a plain digit string would be recorded as a
            // phone number.
            if (Utils.isValidEmaillId(username)) {
                jsonObject.put("$aa_email", username);
            } else {
                jsonObject.put("$aa_phone", username);
            }
            jsonObject.put("aa_Device Type", "aa_Android");
            jsonObject.put("aa_Logout Time", Utils.getCurrentTimeStamp());
            jsonObject.put("$first_name", firstname);
            jsonObject.put("aa_Device ID", device_id);
            jsonObject.put("aa_IP Address", ipAddress);
            jsonObject.put("aa_Organization Name", mLoginUtility.getOrganization_name());
        } catch (JSONException e) {
        }
        // Identifying the user before track and set ties both the event and the profile update to
        // this user id.
        AppConstants.mixpanelAPI.identify(user_id);
        people.identify(user_id);
        AppConstants.mixpanelAPI.track("aa_User Logout", jsonObject);
        // Casts the context to Activity, so this method also needs an Activity context.
        AppConstants.mixpanelAPI.getPeople().showSurveyIfAvailable((Activity) context);
        people.set(jsonObject);
    }

    /**
     * Fetches the material's SCORM status and reports to the listener. A non-empty reply is
     * converted by webServices.getScormStatusResponse and passed to onSuccess. A null or empty
     * reply calls onError with an empty string. A request error is shown or routed to the session
     * handler, and its description is then also passed to onError. When offline, only a toast
     * appears and the listener is not called.
     */
    public static void getSpecificResponseApiCall(final Context mContext, final WebServices webServices, final MeterialUtility meterialUtility, final SpecificResponseListener listener) {
        if (WebServices.isNetworkAvailable(mContext)) {
            final ProgressDialog dialog = ProgressDialog.show(mContext, "",
                    "Please wait...");

            ArrayList<NameValuePair> nameValuePairArrayList = new ArrayList<>();
            nameValuePairArrayList.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
            nameValuePairArrayList.add(new BasicNameValuePair("device_type", "Android"));
            nameValuePairArrayList.add(new BasicNameValuePair("user_id", mLoginUtility.getUser_id()));
            nameValuePairArrayList.add(new BasicNameValuePair("session_token", SESSION));
            nameValuePairArrayList.add(new BasicNameValuePair("material_id", meterialUtility.getMaterial_id()));
            nameValuePairArrayList.add(new BasicNameValuePair("assign_material_id", meterialUtility.getAssign_material_id()));
            nameValuePairArrayList.add(new BasicNameValuePair("push_token", "Android"));
            nameValuePairArrayList.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
            nameValuePairArrayList.add(new BasicNameValuePair("organization_id", mLoginUtility.getOrganization_id()));
            nameValuePairArrayList.add(new BasicNameValuePair("branch_id", mLoginUtility.getBranch_id()));
            GenericApiCall mGenericApiCall = new GenericApiCall(mContext, APIUtility.GETMATERIALSCORMSTATUS, nameValuePairArrayList, new BaseApiCall.OnApiCallCompleteListener() {
                @Override
                public void onSuccess(Object result) {
                    // TextUtils.isEmpty treats both a null reply and an empty one as having no
                    // content.
                    if (!TextUtils.isEmpty((String) result)) {
                        String response = webServices.getScormStatusResponse((String) result, meterialUtility);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        listener.onSuccess(response);
                    } else {
                        listener.onError("");
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onError(ErrorModel error) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (error.getErrorDescription().equalsIgnoreCase("INVALID_SESSION")) {
                        Utils.callInvalidSession(mContext, APIUtility.GETSPECIFICQUIZHISTORY2);
                    } else {
                        DialogUtils.showDialog(mContext, error.getErrorDescription());
                    }
                    listener.onError(error.getErrorDescription());
                }
            });
            mGenericApiCall.execute();
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the user's certificate for a material, downloading it first if needed. The cached file
     * is looked up under the app's external files directory, in .JCBDB/<user id>/<material title>,
     * so the material title serves as the file name. If the file exists, ViewCertificateActivity
     * shows it; otherwise the certificate is downloaded through MaterialOpenController.
     */
    public static void showCertificate(Context context, MixPanelManager mixPanelManager, DataBase database, MeterialUtility meterialUtility) {
        File file = new File(context.getExternalFilesDir(null)
                + "/.JCBDB/" + mLoginUtility.getUser_id()
                + "/" + meterialUtility.getTitle());
        if (file.exists()) {
            Intent certificateIntent = new Intent(context, ViewCertificateActivity.class);
            certificateIntent.putExtra("filename", file.getAbsoluteFile().getPath());
            certificateIntent.putExtra("mat_name", meterialUtility.getTitle());
            context.startActivity(certificateIntent);
        } else {
            // The download URL is GENERATE_CERTIFICATE followed by material id, user id and branch
            // id, separated by slashes. For example, material 12, user 5 and branch 3 produce
            // GENERATE_CERTIFICATE + "12/5/3".
            String url = APIUtility.GENERATE_CERTIFICATE + meterialUtility.getMaterial_id()
                    + "/" + mLoginUtility.getUser_id() + "/" + mLoginUtility.getBranch_id();
            if (WebServices.isNetworkAvailable(context)) {
                MaterialOpenController mMaterialOpenController = new MaterialOpenController(context, mixPanelManager, database);
                mMaterialOpenController.downloadMedia(meterialUtility, url);
            } else {
                Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Overload for callers that only have ids. No material object is passed, so the request sends
     * material_id alone, and the material is looked up by id later if a specific response is
     * chosen.
     */
    public static void quizEvaluateApiCall(Context context, WebServices webServices, String responseId, String meterialId) {
        quizEvaluateApiCall(context, webServices, null, responseId, meterialId);
    }

    /**
     * Overload for callers with a material object. The response id is empty, so when the reply
     * holds several responses, the history list opens instead of a single evaluation.
     */
    public static void quizEvaluateApiCall(Context context, WebServices webServices, MeterialUtility meterialUtility) {
        quizEvaluateApiCall(context, webServices, meterialUtility, "", "");
    }

    public static void userVerificationFormDisplay(final WebServices webServices) {
        String isUserverification = "19";
        if (!TextUtils.isEmpty(isUserverification)) {
            if (isUserverification.equalsIgnoreCase("84")) {
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
                nameValuePairs.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
                nameValuePairs.add(new BasicNameValuePair("user_id", mLoginUtility.getUser_id()));
                nameValuePairs.add(new BasicNameValuePair("organization_id", mLoginUtility.getOrganization_id()));
                nameValuePairs.add(new BasicNameValuePair("branch_id", mLoginUtility.getBranch_id()));
                nameValuePairs.add(new BasicNameValuePair("device_type", "Android"));
                nameValuePairs.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
                nameValuePairs.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
                // Unlike the other requests in this class, this one goes through
                // webServices.getLogin, which returns the reply string to this method. An empty
                // reply skips the parsing.
                String response = webServices.getLogin(nameValuePairs, APIUtility.Get_User_ORGANIZATION_DETAILS);
                if (!response.equalsIgnoreCase("")) {
                    webServices.parseUserVerificationOrganization(response);
                }
            }
        }
    }

    /**
     * Fetches the video quiz evaluations and picks the screen to open. With a material object,
     * both assign_material_id and material_id are sent; without one, only the given meterialId is
     * sent. One response opens EvaluationActivity directly. With several responses and a non-empty
     * responseId, the matching response is opened. With several responses and no responseId,
     * VideoQuizHistory opens with the full list.
     */
    public static void quizEvaluateApiCall(final Context mContext, final WebServices webServices, final MeterialUtility meterialUtility, final String responseId, final String meterialId) {
        if (WebServices.isNetworkAvailable(mContext)) {
            final ArrayList<NameValuePair> postParameters = new ArrayList<>();
            postParameters.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
            postParameters.add(new BasicNameValuePair("device_type", "Android"));
            postParameters.add(new BasicNameValuePair("user_id", mLoginUtility.getUser_id()));
            postParameters.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
            if (meterialUtility != null) {
                postParameters.add(new BasicNameValuePair("assign_material_id", meterialUtility.getAssign_material_id()));
                postParameters.add(new BasicNameValuePair("material_id", meterialUtility.getMaterial_id()));
            } else {
                postParameters.add(new BasicNameValuePair("material_id", meterialId));
            }
            postParameters.add(new BasicNameValuePair("push_tokenn", "Android"));
            postParameters.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
            postParameters.add(new BasicNameValuePair("branch_id", mLoginUtility.getBranch_id()));
            postParameters.add(new BasicNameValuePair("organization_id", mLoginUtility.getOrganization_id()));
            final ProgressDialog dialog = ProgressDialog.show(mContext, "",
                    "Please wait...");
            dialog.setIndeterminateDrawable(mContext.getResources().getDrawable(R.drawable.progress_bar));
            GenericApiCall mGenericApiCall = new GenericApiCall(mContext, APIUtility.VIDEO_QUIZ_EVALLUATE, postParameters, new BaseApiCall.OnApiCallCompleteListener() {
                @Override
                public void onSuccess(Object result) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // A reply that fails isValid closes the dialog and shows nothing to the user.
                    if (webServices.isValid((String) result)) {
                        ArrayList<VideoQuizAllResponseModel> responseModelList = webServices.parseVideoQuizAllResponse(result.toString());
                        if (responseModelList != null && responseModelList.size() > 0) {
                            Bundle bundle = new Bundle();
                            // This value is null when the id-only overload was used. In the
                            // single-response branch it stays null, because only the
                            // several-response branch below looks the material up.
                            bundle.putSerializable("meterial_utility", meterialUtility);
                            // With exactly one response, that response is opened whatever
                            // responseId says.
                            if (responseModelList.size() == 1) {
                                bundle.putSerializable("res", responseModelList.get(0).getAlVideoQuizResponse());
                                bundle.putSerializable("res_list", responseModelList);
                                Intent videoQuizReportIntent = new Intent(mContext, EvaluationActivity.class);
                                videoQuizReportIntent.putExtras(bundle);
                                mContext.startActivity(videoQuizReportIntent);
                            } else {
                                if (!TextUtils.isEmpty(responseId)) {
                                    if (meterialUtility == null) {
                                        // This local variable shadows the null parameter with the
                                        // material found by id, so the activity still receives a
                                        // material object.
                                        MeterialUtility meterialUtility = FlowingCourseUtils.getMaterialByMaterialId(meterialId);
                                        bundle.putSerializable("meterial_utility", meterialUtility);
                                    } else {
                                        bundle.putSerializable("meterial_utility", meterialUtility);
                                    }
                                    VideoQuizAllResponseModel videoResponse = getVideoResponse(responseModelList, responseId);
                                    // If no response in the list matches responseId, the user is
                                    // told the evaluation is not finished and no screen opens.
                                    if (videoResponse == null) {
                                        DialogUtils.showDialog(mContext, "Evaluation is not completed yet");
                                        return;
                                    }
                                    bundle.putSerializable("res", videoResponse.getAlVideoQuizResponse());
                                    bundle.putSerializable("res_list", responseModelList);
                                    Intent videoQuizReportIntent = new Intent(mContext, EvaluationActivity.class);
                                    videoQuizReportIntent.putExtras(bundle);
                                    mContext.startActivity(videoQuizReportIntent);
                                } else {
                                    bundle.putSerializable("res_list", responseModelList);
                                    Intent videoQuizReportIntent = new Intent(mContext, VideoQuizHistory.class);
                                    videoQuizReportIntent.putExtras(bundle);
                                    mContext.startActivity(videoQuizReportIntent);
                                }
                            }
                        } else {
                            DialogUtils.showDialog(mContext, "Evaluation is not completed yet");
                        }
                    }
                }

                @Override
                public void onError(ErrorModel error) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (error.getErrorDescription().equalsIgnoreCase("INVALID_SESSION")) {
                        Utils.callInvalidSession(mContext, APIUtility.VIDEO_QUIZ_EVALLUATE);
                    } else {
                        DialogUtils.showDialog(mContext, error.getErrorDescription());
                    }
                }
            });
            mGenericApiCall.execute();
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logs in again in the background, using the email from mLoginUtility and the password kept in
     * preferences, and stores the reply in the database. There is no connectivity check and no
     * progress dialog here. Errors and replies that isLogined rejects are shown only as toasts.
     */
    public static void loginApiCall(final Context mContext, final WebServices webServices, final DataBase dataBase, final boolean flag) {
        ArrayList<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new BasicNameValuePair("api_key", "YOUR_API_KEY"));
        nameValuePairList.add(new BasicNameValuePair("email", mLoginUtility.getEmail()));
        nameValuePairList.add(new BasicNameValuePair("password", mPref.getString("pass", "")));
        nameValuePairList.add(new BasicNameValuePair("push_token", mLoginUtility.getDevice().getPush_token()));
        nameValuePairList.add(new BasicNameValuePair("device_type", "Android"));
        nameValuePairList.add(new BasicNameValuePair("device_uuid", APIUtility.DEVICEID));
        nameValuePairList.add(new BasicNameValuePair("session_token", APIUtility.SESSION));
        GenericApiCall mGenericApiCall = new GenericApiCall(mContext, APIUtility.LOGIN, nameValuePairList, new BaseApiCall.OnApiCallCompleteListener() {
            @Override
            public void onSuccess(Object result) {
                if (webServices.isLogined((String) result)) {
                    // Both branches store the raw reply against the "id" preference and the stored
                    // password. Which of the two runs depends only on what dataBase.isData returns
                    // for that id and "Login".
                    if (dataBase.isData(mPref.getString("id", ""), "Login")) {
                        dataBase.addLoginData(mPref.getString("id", ""), mPref.getString("pass", ""), (String) result);
                    } else {
                        dataBase.updateLoginData(mPref.getString("id", ""), mPref.getString("pass", ""), (String) result);
                    }
                } else {
                    Toast.makeText(mContext, "Something went wrong! Please contact to Admin.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ErrorModel error) {
                Toast.makeText(mContext, error.getErrorDescription(), Toast.LENGTH_SHORT).show();
            }
        });
        mGenericApiCall.execute();
    }

    /**
     * Searches the list in order and returns the first element whose response id equals
     * responseId. It returns null when the list is null or empty, when responseId is empty, or
     * when nothing matches. An element with a null response id would throw at the equals call.
     */
    private static VideoQuizAllResponseModel getVideoResponse(ArrayList<VideoQuizAllResponseModel> responseModelList, String responseId) {
        if (responseModelList != null && responseModelList.size() > 0 && !TextUtils.isEmpty(responseId)) {
            for (int i = 0; i < responseModelList.size(); i++) {
                if (responseModelList.get(i).getResponseId().equals(responseId)) {
                    return responseModelList.get(i);
                }
            }
        }
        return null;
    }

}
