/*
 * Robolectric tests that drive the app end to end: launcher, login, home screen, a module's
 * materials, quiz history, certificates, video quiz evaluation, logout and session renewal. Every
 * network call goes to a local Python server process, which is started once for the class and
 * stopped after it. Background work runs on real threads while await pumps the main looper until
 * results land. The tests share app statics such as the prefs, session token and course tree, so
 * login rebuilds them through the real launcher flow each time, and awaitStarted takes started
 * activities from the application's queue in order.
 */
package com.torridor;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torridor.WebServices.WebServices;
import com.torridor.database.DataBase;
import com.torridor.newcode.activities.EvaluationActivity;
import com.torridor.newcode.activities.HomeActivity;
import com.torridor.newcode.activities.LeaderboardActivity;
import com.torridor.newcode.activities.ModuleActivity;
import com.torridor.newcode.activities.VideoQuizHistory;
import com.torridor.newcode.adapters.NavDrawerAdapterTest;
import com.torridor.newcode.capsule.activities.IntroductionActivity;
import com.torridor.newcode.models.NavDrawerModel;
import com.torridor.newcode.server.ApiCallUtils;
import com.torridor.newcode.utils.APIUtility;
import com.torridor.newcode.utils.Utils;
import com.torridor.quiz.SpecificHistoryActivity;
import com.torridor.quiz.ViewCertificateActivity;
import com.torridor.torridor.LoginActivity;
import com.torridor.torridor.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Each job from the launcher on, against the server stand-in (stubs/server.py). */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * This is set only when this class launched the server, and stays null if one was already
     * listening.
     */
    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Makes up to 100 connection attempts 100 ms apart, about ten seconds in all. A connection
        // that succeeds on the first try means a server is already up, and none is started.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", 8765)) {
                return;
            } catch (IOException e) {
                // The process is launched only on the first refused connection; later failures
                // just wait for it to bind.
                if (server == null) {
                    server = new ProcessBuilder("python3", "stubs/server.py").inheritIO().start();
                }
                Thread.sleep(100);
            }
        }
        fail("the server stand-in did not start");
    }

    @AfterClass
    public static void stopServer() {
        // Only a process that this class started is destroyed.
        if (server != null) {
            server.destroy();
        }
    }

    /**
     * Polls the condition, and between checks runs every task due on the main looper so
     * onPostExecute and other posted work can happen. It then sleeps 10 ms so the background
     * thread and the server can progress. After 1000 rounds, roughly ten seconds, it fails. A
     * condition that is already true returns without idling.
     */
    private static void await(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static Intent awaitStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call hands back the next
        // start in order; the one-element array lets the lambda keep it.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    private static String awaitToast() {
        // Clearing first means only a toast shown after this call counts. A toast shown before it,
        // for example synchronously by a click, is lost, and the wait times out.
        ShadowToast.reset();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails fast when the app started a different screen than the test expects, then creates
        // and resumes that screen with the same intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView laidOut(RecyclerView recyclerView) {
        // Exact 1080 by 4000 sizes make the RecyclerView bind every row that fits, so row() finds
        // view holders without a real window.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 4000);
        return recyclerView;
    }

    private static View row(RecyclerView recyclerView, int position) {
        // Throws NullPointerException for a position that has no laid-out holder.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static HomeActivity login(String email, String password) {
        // SplashActivity copies ANDROID_ID into APIUtility.DEVICEID, so this fixes the device id
        // sent with the login.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = start(LoginActivity.class, awaitStarted());
        ((EditText) login.findViewById(R.id.et_email)).setText(email);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The login answer arrives on a background thread; awaitStarted pumps the looper until
        // onSuccess starts HomeActivity.
        HomeActivity home = start(HomeActivity.class, awaitStarted());
        // Home counts as ready only once the categories text is filled, which the later assertions
        // rely on.
        await(() -> ((TextView) home.findViewById(R.id.tv_categories)).length() > 0);
        return home;
    }

    private static RecyclerView modules(HomeActivity home) {
        return laidOut(home.findViewById(R.id.rv_modules));
    }

    /** Opens the plain module's full list of materials by its "more" link. */
    private static RecyclerView openModule() {
        HomeActivity home = login("asha@example.com", "asha123");
        // The first module row is the plain module, and its more link opens that module's full
        // materials list.
        row(modules(home), 0).findViewById(R.id.moreTxtView).performClick();
        ModuleActivity module = start(ModuleActivity.class, awaitStarted());
        // ModuleActivity's content is a bare RecyclerView, the first child of the content frame.
        return laidOut((RecyclerView) ((ViewGroup) module.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static List<String> rows(Activity activity) {
        // Reads through the list's own adapter, so a header view takes position 0, ahead of the
        // data rows.
        ListView list = ((android.app.ListActivity) activity).getListView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    @Test
    public void launchAndLogin() {
        HomeActivity home = login("asha@example.com", "asha123");
        // Splash must have created the prefs and stored the fixed device id before login ran.
        assertNotNull(SplashActivity.mPref);
        assertEquals("device-1", APIUtility.DEVICEID);
        assertEquals("Asha Rao", WebServices.mLoginUtility.getFirstname());
        assertEquals(32, APIUtility.SESSION.length());
        assertEquals(3, HomeActivity.modulesUtilityArrayList.size());
        assertEquals("Onboarding", HomeActivity.courseUtilities.get(0).getCourse_name());
        // The password is kept verbatim in prefs, and the database holds a Login row keyed by the
        // saved id.
        assertEquals("asha123", SplashActivity.mPref.getString("pass", ""));
        assertTrue(DataBase.getInstance(home).isData(SplashActivity.mPref.getString("id", ""), "Login"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        // Skips the login helper because no home screen is expected.
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = start(LoginActivity.class, awaitStarted());
        ((EditText) login.findViewById(R.id.et_email)).setText("asha@example.com");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The answer's error status routes to onError, whose dialog carries the server's message
        // while the login screen stays open.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Invalid email or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(login.isFinishing());
    }

    @Test
    public void homeShowsModulesCategoriesAndDrawer() {
        HomeActivity home = login("asha@example.com", "asha123");
        RecyclerView modules = modules(home);
        // Row 0 is the plain module, with 40 percent progress and five material thumbnails.
        View plain = row(modules, 0);
        assertEquals("Basics", ((TextView) plain.findViewById(R.id.moduleNameTxtView)).getText().toString());
        assertEquals("40%", ((TextView) plain.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(5, ((RecyclerView) plain.findViewById(R.id.matRecyclerView)).getAdapter().getItemCount());
        // Row 1 is a capsule module with 0 percent progress, showing the default module drawable.
        View capsule = row(modules, 1);
        assertEquals("0%", ((TextView) capsule.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(R.drawable.module_default, shadowOf(((android.widget.ImageView) capsule.findViewById(R.id.imgCap)).getDrawable()).getCreatedFromResId());
        // The third module hides its progress text.
        assertEquals(View.GONE, row(modules, 2).findViewById(R.id.tv_progress).getVisibility());
        // Categories are joined with a comma and a space.
        assertEquals("Safety, Sales", ((TextView) home.findViewById(R.id.tv_categories)).getText().toString());

        // The drawer fragment's view is itself a RecyclerView: a profile row, then Logout, then a
        // footer whose social block is hidden.
        RecyclerView drawer = laidOut((RecyclerView) home.getFragmentManager().findFragmentById(R.id.nav_drawer).getView());
        assertEquals("Asha Rao", ((TextView) row(drawer, 0).findViewById(R.id.tv_profile_name)).getText().toString());
        // The user-name field shows only the first letter of the first name.
        assertEquals("A", ((TextView) row(drawer, 0).findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("Logout", ((TextView) row(drawer, 1).findViewById(R.id.tv_item_drawer)).getText().toString());
        assertEquals(View.GONE, row(drawer, 2).findViewById(R.id.ll_social).getVisibility());
        // Clicking Logout here only opens a confirmation dialog.
        row(drawer, 1).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rowActionsOpenTheModuleTheCapsuleAndDownload() throws IOException {
        HomeActivity home = login("asha@example.com", "asha123");
        RecyclerView modules = modules(home);
        // Clicking the capsule row opens its introduction, titled by the course name and showing
        // the module name.
        row(modules, 1).performClick();
        IntroductionActivity intro = start(IntroductionActivity.class, awaitStarted());
        assertEquals("Onboarding", intro.getTitle().toString());
        assertEquals("Daily Capsule", ((TextView) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());

        // The download icon writes one file per material title into a folder named by user id 101
        // under the app's external files, then shows a toast.
        row(modules, 0).findViewById(R.id.iv_download).performClick();
        assertEquals("Basics is downloaded", awaitToast());
        File folder = new File(home.getExternalFilesDir(null), ".JCBDB/101");
        assertEquals(Arrays.asList("Compliance Course", "Demo Video Quiz", "Intro Video Quiz", "Pitch Video Quiz", "Safety Quiz", "Sales Quiz"),
                Arrays.asList(folder.list()).stream().sorted().collect(java.util.stream.Collectors.toList()));
        // One video quiz file's content is checked byte for byte.
        assertEquals("Demo video quiz: record a product demo.", new String(Files.readAllBytes(new File(folder, "Demo Video Quiz").toPath())));

        // The full list reached through the more link holds seven materials, against five
        // thumbnails on the home row.
        RecyclerView materials = openModule();
        assertEquals("Basics", ((Activity) materials.getContext()).getTitle().toString());
        assertEquals(7, materials.getAdapter().getItemCount());
    }

    @Test
    public void quizResultAndLeaderboard() {
        RecyclerView materials = openModule();
        // Material 0 has published results: its history lists two attempts after the leaderboard
        // header, and opening it stores one Quiz row for user 101 and material m1.
        row(materials, 0).performClick();
        SpecificHistoryActivity history = start(SpecificHistoryActivity.class, awaitStarted());
        assertEquals(Arrays.asList("Score: 7   2026-11-02", "Score: 8   2026-11-09"), rows(history).subList(1, 3));
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(DataBase.getInstance(history).getReadableDatabase(), "Quiz", "user_id = ? AND material_id = ?", new String[]{"101", "m1"}));
        // The header button fetches the leaderboard, whose rows show rank, name and score.
        history.getListView().getChildAt(0).performClick();
        assertEquals(Arrays.asList("1. Ben Cole   9", "2. Asha Rao   8"), rows(start(LeaderboardActivity.class, awaitStarted())));

        // Material 1's result is unpublished, so only a toast appears and no screen is started.
        row(materials, 1).performClick();
        assertTrue(awaitToast().startsWith("Result has not been published"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void scormStatusAndCertificate() throws IOException {
        RecyclerView materials = openModule();
        // Material 5 is a SCORM item, and its status arrives as a toast.
        row(materials, 5).performClick();
        assertEquals("Status: completed", awaitToast());

        // Material 6 is a certificate with no local file yet, so it is fetched, saved under the
        // user's folder and shown.
        row(materials, 6).performClick();
        ViewCertificateActivity certificate = start(ViewCertificateActivity.class, awaitStarted());
        assertEquals("Basics Certificate", certificate.getTitle().toString());
        assertTrue(((TextView) ((ViewGroup) certificate.findViewById(android.R.id.content)).getChildAt(0)).getText().toString()
                .contains("Asha Rao has completed Basics Certificate."));
        File file = new File(materials.getContext().getExternalFilesDir(null), ".JCBDB/101/Basics Certificate");
        // With the file present, the assertion runs with no await, so the viewer must start
        // synchronously with the saved file's path.
        Files.write(file.toPath(), "kept".getBytes());
        row(materials, 6).performClick();
        assertEquals(file.getPath(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("filename"));
    }

    @Test
    public void videoQuizEvaluation() {
        RecyclerView materials = openModule();
        // Material 2 has one evaluated response, shown as a single row with the prompt, video
        // file, score and feedback.
        row(materials, 2).performClick();
        assertEquals(Arrays.asList("Pitch the product\npitch.mp4\nScore: 4   Clear and short"), rows(start(EvaluationActivity.class, awaitStarted())));

        row(materials, 3).performClick();
        // Material 3 has several responses, and clicking the second opens its evaluation, titled
        // by the material.
        VideoQuizHistory history = start(VideoQuizHistory.class, awaitStarted());
        assertEquals(Arrays.asList("Response 1", "Response 2"), rows(history));
        history.getListView().performItemClick(null, 1, 1);
        EvaluationActivity evaluation = start(EvaluationActivity.class, awaitStarted());
        assertEquals("Demo Video Quiz", evaluation.getTitle().toString());
        assertTrue(rows(evaluation).get(0).contains("demo-2.mp4"));

        // Material 4 has no finished evaluation, and the direct call with response r9 gets the
        // same dialog.
        row(materials, 4).performClick();
        await(() -> "Evaluation is not completed yet".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ApiCallUtils.quizEvaluateApiCall(evaluation, new WebServices(), "r9", "m4");
        await(() -> "Evaluation is not completed yet".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void logoutCancelKeepsTheUserAndOkEndsTheSession() {
        HomeActivity home = login("asha@example.com", "asha123");
        String session = APIUtility.SESSION;
        // Cancel leaves the activity running and the user loaded.
        ApiCallUtils.logout(home);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        assertFalse(home.isFinishing());
        assertEquals("101", WebServices.mLoginUtility.getUser_id());

        // A Quiz row is added so the OK path can be shown to empty that table.
        DataBase.getInstance(home).addQuizData("101", "m1", "{}");
        ApiCallUtils.logout(home);
        // OK returns to login, finishes home and clears the prefs, the course tree and the Quiz
        // table.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        start(LoginActivity.class, awaitStarted());
        assertTrue(home.isFinishing());
        assertTrue(SplashActivity.mPref.getAll().isEmpty());
        assertTrue(HomeActivity.courseUtilities.isEmpty());
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(DataBase.getInstance(home).getReadableDatabase(), "Quiz"));
        assertNotNull(com.torridor.mixpanalManager.AppConstants.mixpanelAPI);
        // Flushing sends the queued analytics events; the server keeps the posts at a path the
        // test reads back until the logout event for user 101 appears.
        com.torridor.mixpanalManager.AppConstants.mixpanelAPI.flush();
        await(() -> {
            try {
                String posts = Utils.readText(new java.net.URL(APIUtility.BASE_URL + "mixpanel").openStream());
                return posts.contains("aa_User Logout") && posts.contains("\"distinct_id\":\"101\"");
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        // The token saved before logout is now rejected by the server.
        String answer = new WebServices().getLogin(Arrays.asList(new org.apache.http.message.BasicNameValuePair("user_id", "101"),
                new org.apache.http.message.BasicNameValuePair("session_token", session)), APIUtility.LOGOUT);
        assertTrue(answer.contains("INVALID_SESSION"));

        // A second user logs out with no network, and the local clearing still happens before
        // login reopens.
        HomeActivity offline = login("ben@example.com", "ben123");
        shadowOf((ConnectivityManager) offline.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ApiCallUtils.logout(offline);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        start(LoginActivity.class, awaitStarted());
        assertTrue(offline.isFinishing() && SplashActivity.mPref.getAll().isEmpty());
    }

    @Test
    public void staleSessionIsRenewedAndNoNetworkShowsToast() {
        RecyclerView materials = openModule();
        String session = APIUtility.SESSION;
        // A stale token makes the next call renew the session and show a toast asking for a retry.
        APIUtility.SESSION = "stale";
        row(materials, 5).performClick();
        await(() -> ShadowToast.showedToast("Your session was renewed, please try again") && !"stale".equals(APIUtility.SESSION));
        assertNotEquals(session, APIUtility.SESSION);
        // The retry with the renewed token succeeds.
        row(materials, 5).performClick();
        assertEquals("Status: completed", awaitToast());
        // An unknown material id gets the server's own error message in a dialog.
        ApiCallUtils.quizEvaluateApiCall(materials.getContext(), new WebServices(), "r1", "m99");
        await(() -> "No such material".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        ConnectivityManager connectivity = (ConnectivityManager) materials.getContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity check fails before any call, so the toast is
        // read at once without awaiting.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ShadowToast.reset();
        row(materials, 5).performClick();
        assertEquals(materials.getContext().getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void navDrawerAdapterTestShowsAndHandlesTheRows() {
        // Logs in first so the adapter can show the logged-in user's name.
        login("asha@example.com", "asha123");
        List<NavDrawerModel> selected = new ArrayList<>();
        NavDrawerAdapterTest.OnDrawerItemSelectedListener listener = selected::add;
        // The adapter gets two items but adds a profile row at 0 and a version row at the end, so
        // items shift by one: Logout sits at position 2 and the footer at 3.
        ArrayList<NavDrawerModel> items = new ArrayList<>(Arrays.asList(new NavDrawerModel("1", "Home", R.drawable.profile), new NavDrawerModel("2", "Logout", R.drawable.profile)));
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView recyclerView = new RecyclerView(app);
        recyclerView.setLayoutManager(new LinearLayoutManager(app));
        recyclerView.setAdapter(new NavDrawerAdapterTest(items, listener, android.view.LayoutInflater.from(app)));
        laidOut(recyclerView);
        assertEquals("Asha Rao", ((TextView) row(recyclerView, 0).findViewById(R.id.tv_profile_name)).getText().toString());
        assertEquals("Logout", ((TextView) row(recyclerView, 2).findViewById(R.id.tv_item_drawer)).getText().toString());
        assertEquals("App Version : 2.0", ((TextView) row(recyclerView, 3).findViewById(R.id.version)).getText().toString());
        // The profile row reports a new My Profile model, while item rows report the very objects
        // passed in.
        row(recyclerView, 0).performClick();
        row(recyclerView, 2).performClick();
        assertEquals("My Profile", selected.get(0).getTitle());
        assertSame(items.get(1), selected.get(1));
    }
}
