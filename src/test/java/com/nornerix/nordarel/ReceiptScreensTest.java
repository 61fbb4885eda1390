/*
 * Robolectric tests of four payment-success screens: SSF, SWC, KUKL and local government. Each
 * test opens a screen with the extras the payment screens pass, built from relaxed JSON through
 * Gson, and checks the exact sequence of texts it shows. It then taps Download and waits for the
 * receipt PDF to land in the Downloads folder, and taps Finish expecting MainActivity. The last
 * two tests cover a missing transaction id, a 404 from the backend, refused permissions and a
 * session the backend rejects.
 */
package com.nornerix.nordarel;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.nornerix.nordarel.government.SSF.SsfPaymentDetailActivity;
import com.nornerix.nordarel.government.SSF.model.SsfPaymentResponse;
import com.nornerix.nordarel.government.SWC.SwcPaymentDetailsActivity;
import com.nornerix.nordarel.government.SWC.model.SwcPaymentResponse;
import com.nornerix.nordarel.kukl.KuklPaymentDetailActivity;
import com.nornerix.nordarel.kukl.pojo.KuklBillInquiryResponse;
import com.nornerix.nordarel.kukl.pojo.KuklPaymentResponse;
import com.nornerix.nordarel.localGorvernment.LGPaymentSuccessActivity;
import com.nornerix.nordarel.localGorvernment.model.LGBillInquiryResponseDetails;
import com.nornerix.nordarel.localGorvernment.model.LocalGovPaymentResponse;
import com.nornerix.nordarel.main.MainActivity;
import com.nornerix.nordarel.persitance.TmkSharedPreferences;
import com.nornerix.nordarel.splash.SplashActivity;

import host.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiptScreensTest {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Before
    public void signedIn() throws Exception {
        // Starts the shared backend on first use and stores a session it accepts. Granting the
        // three permissions lets Download go straight to the network.
        TestSupport.backend();
        TestSupport.signIn(TestSupport.ACCESS_TOKEN);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    private static <T> T json(String json, Class<T> type) {
        // Gson's fromJson on a string reads leniently, so the unquoted keys and single quotes in
        // these literals parse.
        return new Gson().fromJson(json, type);
    }

    /** Opens the screen as the payment screens start it, with these extras. */
    private static <T extends Activity> T open(Class<T> screen, Object... keysAndValues) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Every value must be Serializable, as the strings, HashMaps and response models here
            // are; anything else fails the cast.
            intent.putExtra((String) keysAndValues[i], (Serializable) keysAndValues[i + 1]);
        }
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views can be read and clicked.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static HashMap<String, String> data(String... keysAndValues) {
        HashMap<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    private static String screenTexts(Activity activity) {
        return StartApp.texts(activity.findViewById(android.R.id.content));
    }

    private static String latestDialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string while no dialog has been shown lets waitFor keep polling instead of
        // failing.
        return dialog == null ? "" : StartApp.texts(dialog.getWindow().getDecorView());
    }

    private static void tap(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        // findViewsWithText matches views whose text contains the given text, ignoring case, and
        // get(0) throws when none does.
        activity.findViewById(android.R.id.content).findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        views.get(0).performClick();
    }

    /** Taps the screen's download button and waits for the transaction's receipt to be saved. */
    private static void downloadsReceipt(Activity activity, String transactionId) throws Exception {
        File receipt = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                transactionId + ".pdf");
        tap(activity, "Download");
        // The download is asynchronous, so the test polls until the dialog reports the expected
        // path.
        TestSupport.waitFor(() -> latestDialogTexts().contains("Receipt saved to " + receipt.getAbsolutePath()));
        // ISO-8859-1 turns each byte into one char, so the PDF bytes can be searched as text. The
        // backend writes "Receipt for transaction <id>" into the page.
        String pdf = new String(Files.readAllBytes(receipt.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("transaction " + transactionId));
    }

    private static void finishOpensMain(Activity activity) {
        tap(activity, "Finish");
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ssfShowsThePaymentAndDownloadsItsReceipt() throws Exception {
        Activity screen = open(SsfPaymentDetailActivity.class,
                "ssfPayment", json("{transactionIdentifier:'SSF-1',detail:{requestId:'R-9',vendorTransId:'V-1'}}",
                        SsfPaymentResponse.class),
                "data", data("employeeid", "E-7", "submissionno", "S-3"), "amount", "1500", "remarks", "March");
        // The expected order is request id, transaction id, employee id, submission number, amount
        // and remarks, then the two buttons.
        assertEquals("R-9\nSSF-1\nE-7\nS-3\n1500\nMarch\nDownload\nFinish\n", screenTexts(screen));
        downloadsReceipt(screen, "SSF-1");
        finishOpensMain(screen);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void ssfHidesTheRequestIdWithoutDetail() {
        Activity screen = open(SsfPaymentDetailActivity.class,
                "ssfPayment", json("{transactionIdentifier:'SSF-2'}", SsfPaymentResponse.class),
                "data", data());
        assertEquals(View.GONE, screen.findViewById(R.id.llRequestId).getVisibility());
    }

    @Test
    public void swcShowsThePaymentAndDownloadsItsReceipt() throws Exception {
        Activity screen = open(SwcPaymentDetailsActivity.class,
                "swcPayment", json("{transactionIdentifier:'SWC-1'}", SwcPaymentResponse.class),
                "data", data("customerid", "C-42"), "amount", "250", "remarks", "Water");
        assertEquals("SWC-1\nC-42\n250\nWater\nDownload\nFinish\n", screenTexts(screen));
        downloadsReceipt(screen, "SWC-1");
        finishOpensMain(screen);
    }

    @Test
    public void kuklShowsThePaymentAndDownloadsItsReceipt() throws Exception {
        // KUKL passes its remarks under remark and its inquiry details under kuklDetails, unlike
        // the other screens.
        Activity screen = open(KuklPaymentDetailActivity.class,
                "kuklDetails", json("{detail:{customerName:'Asha',customerNo:'N-1',areaNumber:'A-2',customerCode:'K-3'}}",
                        KuklBillInquiryResponse.class),
                "kuklPayment", json("{transactionIdentifier:'KUKL-1'}", KuklPaymentResponse.class),
                "amount", "800", "remark", "Bill");
        assertEquals("Asha\nN-1\nA-2\nK-3\nKUKL-1\n800\nBill\nDownload\nFinish\n", screenTexts(screen));
        downloadsReceipt(screen, "KUKL-1");
        finishOpensMain(screen);
    }

    @Test
    public void lgShowsThePaymentAndDownloadsItsReceipt() throws Exception {
        Activity screen = open(LGPaymentSuccessActivity.class,
                "BillPayment", json("{taxPayerType:'Individual',taxPayerName:'Ram',district:'Lalitpur',vdc:'Ward ',"
                        + "wardNumber:'5'}", LGBillInquiryResponseDetails.class),
                "Payment", json("{details:{transactionIdentifier:'LG-1'}}", LocalGovPaymentResponse.class),
                "amount", "300", "remarks", "Tax", "taxPayerId", "TP-8");
        // vdc 'Ward ' and wardNumber '5' show together as the single line Ward 5.
        assertEquals("Individual\nRam\nLalitpur\nWard 5\nTP-8\n300\nTax\nDownload\nFinish\n", screenTexts(screen));
        downloadsReceipt(screen, "LG-1");
        finishOpensMain(screen);
        // A second instance is built from the same intent because the first has already finished;
        // it checks that the back icon also finishes the screen.
        screen = Robolectric.buildActivity(LGPaymentSuccessActivity.class, screen.getIntent()).setup().get();
        screen.findViewById(R.id.backIV).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void downloadErrorsReachTheScreen() throws Exception {
        // An empty response gives no transaction id, and the screen shows its own download error.
        Activity screen = open(SwcPaymentDetailsActivity.class,
                "swcPayment", json("{}", SwcPaymentResponse.class), "data", data());
        tap(screen, "Download");
        TestSupport.waitFor(() -> screenTexts(screen).contains("Sorry , Unable to download the pdf"));

        // An id containing a slash doesn't match the backend's receipt route, so the backend
        // answers 404, which the screen shows with its code.
        Activity failing = open(SwcPaymentDetailsActivity.class,
                "swcPayment", json("{transactionIdentifier:'no/such'}", SwcPaymentResponse.class), "data", data());
        tap(failing, "Download");
        TestSupport.waitFor(() -> screenTexts(failing).contains("Unable to fetch the receipt (404)"));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        Activity refused = open(KuklPaymentDetailActivity.class,
                "kuklPayment", json("{transactionIdentifier:'KUKL-2'}", KuklPaymentResponse.class));
        tap(refused, "Download");
        // Running the main looper lets the pending permission request be made, so its request code
        // can be read.
        shadowOf(Looper.getMainLooper()).idle();
        int requestCode = shadowOf(refused).getLastRequestedPermission().requestCode;
        // -1 is PackageManager.PERMISSION_DENIED, one entry per permission asked.
        refused.onRequestPermissionsResult(requestCode, PERMISSIONS, new int[]{-1, -1, -1});
        TestSupport.waitFor(() -> screenTexts(refused).contains("request permission failed"));
    }

    @Test
    public void refusedSessionExpiresAndSignsOut() throws Exception {
        MoboScanApplication app = (MoboScanApplication) RuntimeEnvironment.getApplication();
        // Removing the session stored in signedIn leaves the refused token as the only one.
        app.getDaoSession().getTokenResponseDao().deleteAll();
        TestSupport.signIn("expired-token");
        Activity screen = open(LGPaymentSuccessActivity.class,
                "Payment", json("{details:{transactionIdentifier:'LG-2'}}", LocalGovPaymentResponse.class));
        tap(screen, "Download");
        // The backend answers 401 to this token, which the screen reports as an expired session
        // and records in token_expired.
        TestSupport.waitFor(() -> latestDialogTexts().contains(screen.getString(R.string.sessionExpired_msg)));
        assertTrue(app.getSharedPreferences(TmkSharedPreferences.NAME, 0).getBoolean("token_expired", false));
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the dialog signs the user out. The looper must run before the cleared session
        // and the started SplashActivity can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.getDaoSession().getTokenResponseDao().loadAll().isEmpty());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
