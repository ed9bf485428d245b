/*
 * Sends form posts to the server and turns its JSON answers into the app's models. getLogin
 * returns the raw body, and the other methods parse it through json, which turns malformed text
 * into an empty object, so callers see missing keys rather than exceptions. fill copies each
 * non-static String field of a model from the JSON key of the same name, and isLogined uses it
 * level by level to build courses, modules and materials. isLogined also writes shared static
 * state: mLoginUtility here, APIUtility.SESSION, and HomeActivity's course and module lists.
 */
package com.torridor.WebServices;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.models.CategoryModel;
import com.torridor.newcode.models.VideoQuizAllResponseModel;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.utility.CourseUtility;
import com.torridor.utility.LoginUtility;
import com.torridor.utility.MeterialUtility;
import com.torridor.utility.ModulesUtility;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the server and reads its answers. Every answer is JSON: {"status": "success", "data": ...}
 * or {"status": "error", "message": ...}.
 */
public class WebServices {
    /**
     * Set only by isLogined from a successful login answer and null until then;
     * Utils.getMaterialFile reads its user id.
     */
    public static LoginUtility mLoginUtility;

    public static boolean isNetworkAvailable(Context context) {
        // getActiveNetworkInfo returns null when no network is active, so the null check must come
        // before isConnected.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A blocking POST of the pairs to the url: the answer's body, or "" when none came. */
    public String getLogin(List<NameValuePair> nameValuePairs, String url) {
        try {
            // Builds a form body of pairs joined with '&', each name and value URL-encoded as
            // UTF-8, with a null value sent as empty; e.g. pairs (name, "a b") and (x, null) give
            // name=a+b&x=.
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : nameValuePairs) {
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // With output enabled, HttpURLConnection sends a POST, and the body must be written
            // before getInputStream reads the answer.
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
            // readText reads to the end and closes the stream; an HTTP error status makes
            // getInputStream throw, which lands in the catch below.
            return Utils.readText(connection.getInputStream());
        } catch (IOException e) {
            // Any I/O failure, including no network or an error status, comes back as "", which
            // json turns into an empty object, so isValid then gives false.
            return "";
        }
    }

    /**
     * True only when the top-level status is exactly "success"; empty or unparsable text gives
     * false.
     */
    public boolean isValid(String response) {
        return "success".equals(json(response).optString("status"));
    }

    /**
     * The top-level data array, or null when data is absent or not an array, so callers must check
     * for null.
     */
    public JSONArray isResultData(String response) {
        return json(response).optJSONArray("data");
    }

    /** Fills mLoginUtility, the session token and the user's courses from the LOGIN answer. */
    public boolean isLogined(String response) {
        // data is read before status is checked, and either an error status or a missing data
        // object returns false without touching any shared state.
        JSONObject data = json(response).optJSONObject("data");
        if (!isValid(response) || data == null) {
            return false;
        }
        // The login fields come from data's own string keys; the nested device object is filled
        // separately into the LoginUtility's device.
        mLoginUtility = fill(new LoginUtility(), data);
        fill(mLoginUtility.getDevice(), data.optJSONObject("device"));
        // Stored statically in APIUtility; optString gives "" when session_token is absent.
        APIUtility.SESSION = data.optString("session_token");
        ArrayList<CourseUtility> courses = new ArrayList<>();
        JSONArray courseArray = data.optJSONArray("courses");
        // Walks courses, then each course's modules, then each module's materials, appending to
        // the lists the model getters return; a course's index in the answer becomes its
        // course_pos.
        for (int i = 0; i < courseArray.length(); i++) {
            CourseUtility course = fill(new CourseUtility(), courseArray.optJSONObject(i));
            course.setCourse_pos(i);
            JSONArray moduleArray = courseArray.optJSONObject(i).optJSONArray("modules");
            for (int j = 0; j < moduleArray.length(); j++) {
                ModulesUtility module = fill(new ModulesUtility(), moduleArray.optJSONObject(j));
                JSONArray materialArray = moduleArray.optJSONObject(j).optJSONArray("materials");
                for (int k = 0; k < materialArray.length(); k++) {
                    module.getMeterialUtilityArrayList().add(fill(new MeterialUtility(), materialArray.optJSONObject(k)));
                }
                course.getModulesUtilityArrayList().add(module);
            }
            courses.add(course);
        }
        // Publishes the result through HomeActivity's static lists; the modules shown first are
        // the first course's, or a fresh empty list when there are no courses.
        HomeActivity.courseUtilities = courses;
        HomeActivity.modulesUtilityArrayList = courses.isEmpty() ? new ArrayList<ModulesUtility>() : courses.get(0).getModulesUtilityArrayList();
        return true;
    }

    public ArrayList<CategoryModel> parseCategoryData(String response) {
        ArrayList<CategoryModel> categories = new ArrayList<>();
        // A missing data array gives an empty list, because the loop condition checks for null
        // before reading the length.
        JSONArray data = isResultData(response);
        for (int i = 0; data != null && i < data.length(); i++) {
            categories.add(fill(new CategoryModel(), data.optJSONObject(i)));
        }
        return categories;
    }

    /** The material's SCORM status from the GETMATERIALSCORMSTATUS answer, or "" when it names another. */
    public String getScormStatusResponse(String response, MeterialUtility meterialUtility) {
        // The status is returned only when the answer's material_id equals this material's, so an
        // answer about another material gives ""; getMaterial_id must not return null.
        JSONObject data = json(response).optJSONObject("data");
        return data != null && meterialUtility.getMaterial_id().equals(data.optString("material_id")) ? data.optString("status") : "";
    }

    /** The organisation's user verification details, or null. */
    public JSONObject parseUserVerificationOrganization(String response) {
        // Unparsable text also gives null, because json returns an empty object.
        return json(response).optJSONObject("data");
    }

    public ArrayList<VideoQuizAllResponseModel> parseVideoQuizAllResponse(String response) {
        ArrayList<VideoQuizAllResponseModel> responses = new ArrayList<>();
        JSONArray data = isResultData(response);
        for (int i = 0; data != null && i < data.length(); i++) {
            VideoQuizAllResponseModel model = fill(new VideoQuizAllResponseModel(), data.optJSONObject(i));
            // Each data item is one response, and its answers array is appended to the model's own
            // list, which starts out empty.
            JSONArray answers = data.optJSONObject(i).optJSONArray("answers");
            for (int j = 0; j < answers.length(); j++) {
                model.getAlVideoQuizResponse().add(fill(new VideoQuizAllResponseModel.Answer(), answers.optJSONObject(j)));
            }
            responses.add(model);
        }
        return responses;
    }

    /**
     * Text that is not a JSON object, including "", becomes an empty object, whose optString gives
     * "" and whose array and object lookups give null.
     */
    private static JSONObject json(String response) {
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Sets each String field of the model from the JSON key of the same name. */
    private static <T> T fill(T model, JSONObject object) {
        // getDeclaredFields covers only the model's own class, not its superclasses; for example,
        // VideoQuizAllResponseModel gets response_id from the "response_id" key, while its answer
        // list is left as it was.
        for (Field field : model.getClass().getDeclaredFields()) {
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                // Needed because the model fields are private.
                field.setAccessible(true);
                try {
                    // optString gives "" for an absent key, so every String field is non-null
                    // after fill, and JSON numbers arrive as their text.
                    field.set(model, object.optString(field.getName()));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return model;
    }
}
