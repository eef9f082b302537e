/*
 * Tests the certificate flow behind the home menu button. A click shows a name dialog, the name is
 * sent to the stub backend, and the returned PDF is saved, opened in PdfViewerActivity and shared;
 * a second click reopens the saved file. Other paths end in a toast only: a locked Derivate
 * chapter, an empty name and a failed download. certificateButton writes the availability flag
 * before building MainActivity and drains its startup intents, so later nextStarted calls see only
 * what the button starts. tearDown clears the failing flag so the next test starts against a
 * working backend.
 */
package app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.idleUntil;
import static support.TestSupport.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.nortevel.base.learningapp.MainActivity;
import com.nortevel.base.learningapp.PdfViewer.PdfViewerActivity;
import com.simplestock.julian.aktienapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.BackendServer;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class CertificateTest {
    @Before
    public void setUp() {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        BackendServer.setFailing(false);
    }

    /** The home menu's certificate button; Derivate is made available first when asked. */
    private static View certificateButton(boolean derivateAvailable) {
        // commit writes synchronously, so the flag is stored before MainActivity reads it during
        // setup.
        settings().edit().putBoolean("CHAPTER_AVAIABLE_Derivate", derivateAvailable).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Empties the started-intent queue; nextStarted returns null once nothing is left.
        while (TestSupport.nextStarted() != null) {
            // drop what the main screen started itself
        }
        return activity.findViewById(R.id.Certificate);
    }

    /**
     * Depth-first search for the first EditText in a view tree, or null if there is none; the
     * dialog's input field is found this way rather than by id.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // For a view that is not a ViewGroup the loop condition fails at once, so a leaf that is
        // not an EditText returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the button, types the name into the dialog it shows and confirms. */
    private static void requestWithName(View button, String name) {
        button.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        firstEditText(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive click posted to the main looper, so callers can check toasts
        // or wait for the request it started.
        shadowOf(getMainLooper()).idle();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast was shown; otherwise reads the message from the toast view's text
        // child.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void nameDownloadsSavesOpensAndSharesThenReopensSavedPdf() throws Exception {
        View button = certificateButton(true);
        requestWithName(button, "Max Muster");
        // The download runs asynchronously, so the test polls until CertiDone is stored, which the
        // flow sets once the PDF is saved.
        idleUntil(() -> settings().getBoolean("CertiDone", false));
        Intent viewer = TestSupport.nextStarted();
        assertEquals(PdfViewerActivity.class.getName(), viewer.getComponent().getClassName());
        File pdf = (File) viewer.getSerializableExtra("PdfFile");
        // ISO-8859-1 maps each byte to one char, so the PDF bytes read as text unchanged; PDF text
        // strings are wrapped in parentheses, which is why the name is searched as "(name)".
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).contains("(Max Muster)"));

        ActivityController<PdfViewerActivity> controller = Robolectric.buildActivity(PdfViewerActivity.class, viewer).setup();
        // No PDF library under Robolectric: the page cannot be drawn and the error label shows.
        controller.windowFocusChanged(true);
        assertEquals(View.VISIBLE, controller.get().errorLabel.getVisibility());
        controller.get().findViewById(R.id.share_button).performClick();
        // The share goes through a chooser, so the real send intent is the EXTRA_INTENT carried by
        // the started intent.
        Intent share = TestSupport.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is handed over as a content URI under the app's provider authority, not as a
        // plain file path.
        assertEquals("com.simplestock.julian.aktienapp.provider", stream.getAuthority());

        // After CertiDone, a second click must not build a new name dialog: the latest dialog
        // stays the same object, and the viewer is started again with the same saved file.
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        button.performClick();
        assertSame(nameDialog, ShadowDialog.getLatestDialog());
        assertEquals(pdf, TestSupport.nextStarted().getSerializableExtra("PdfFile"));
    }

    @Test
    public void lockedButtonEmptyNameAndFailedDownloadOnlyToast() {
        // With Derivate unavailable the click only toasts; no dialog is ever created.
        certificateButton(false).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(TestSupport.context().getString(R.string.toast_certificate_locked), toastText());

        View button = certificateButton(true);
        // An empty name is rejected with a toast before any request is sent.
        requestWithName(button, "");
        assertEquals(TestSupport.context().getString(R.string.certi_alert4), toastText());

        BackendServer.setFailing(true);
        // With the backend failing, the network toast appears, CertiDone stays false and no viewer
        // is started.
        requestWithName(button, "Max");
        String network = TestSupport.context().getString(R.string.error_network);
        idleUntil(() -> network.equals(toastText()));
        assertFalse(settings().getBoolean("CertiDone", false));
        assertNull(TestSupport.nextStarted());
    }
}
