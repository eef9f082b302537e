/*
 * Shows a PDF file passed in the launching intent as a bitmap in an image view and lets the user
 * share it. onCreate sets up the action bar, reads the file from the "PdfFile" extra and binds the
 * views. Rendering waits until the window gains focus, where renderPdfPages opens the file with
 * PdfRenderer and draws each page scaled to fit the view. A rendering failure shows an error label
 * and logs an analytics event, while the share button sends the same file through a FileProvider
 * content URI.
 */
package com.nortevel.base.learningapp.PdfViewer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.simplestock.julian.aktienapp.R;

import java.io.File;
import java.io.IOException;

public class PdfViewerActivity extends AppCompatActivity {
    public File pdfFile;
    public ImageView pdfView;
    public FloatingActionButton shareButton;
    public TextView errorLabel;
    public ActionBar actionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this
                , R.color.backgroundContent)));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        actionBar.setTitle(getString(R.string.certi_pdf_title));

        // The extra must hold a File, which arrives as a Serializable; the same field is read
        // later for both rendering and sharing.
        pdfFile = (File) getIntent().getExtras().get("PdfFile");

        pdfView = findViewById(R.id.pdf_view);
        shareButton = findViewById(R.id.share_button);
        errorLabel = findViewById(R.id.error_label);

        shareButton.setOnClickListener(this::shareCertificate);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on every focus gain, so coming back to the screen renders the pages again; by
        // then the view has been laid out, so its size is available for scaling.
        if (hasFocus) {
            try {
                renderPdfPages();
            } catch (Exception e) {
                errorLabel.setVisibility(View.VISIBLE);
                FirebaseAnalytics.getInstance(getApplicationContext())
                        .logEvent("certificate_viewer_error", new Bundle());
            }
        }
    }

    public void shareCertificate(View view) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("application/pdf");
        // Content URI for the PDF, resolved through the app's file provider
        Uri fileURI = androidx.core.content.FileProvider.getUriForFile(this,
                getPackageName() +
                        ".provider", pdfFile);
        sendIntent.putExtra(Intent.EXTRA_STREAM, fileURI);
        // The grant flags let the receiving app open the content URI without needing its own
        // access to the file.
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sendIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(sendIntent, "Share PDF using.."));
        FirebaseAnalytics.getInstance(getApplicationContext())
                .logEvent("certificate_shared", new Bundle());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back, returning to whatever screen opened this one.
        onBackPressed();
        return true;
    }

    public final void renderPdfPages() throws IOException {
        // If the view still has zero size, the computed bitmap size is zero and createBitmap
        // throws, which the focus handler then reports.
        int viewHeight = pdfView.getHeight();
        int viewWidth = pdfView.getWidth();
        Matrix matrix = pdfView.getImageMatrix();

        // The renderer closes the descriptor as well; both are closed also when rendering throws.
        try (ParcelFileDescriptor pfd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(pfd)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                Bitmap bitmap;
                try {
                    int width = page.getWidth();
                    int height = page.getHeight();
                    float widthScale = viewWidth / (float) width;
                    float heightScale = viewHeight / (float) height;
                    // The smaller scale fits the whole page inside the view; e.g. view 1080x1920
                    // and page 612x792 give scales 1.765 and 2.424, so 1.765 is used and the
                    // bitmap is 1080x1397.
                    float scaleToUse = Math.min(widthScale, heightScale);
                    // PdfRenderer renders only into ARGB_8888 bitmaps.
                    bitmap = Bitmap.createBitmap((int) (width * scaleToUse), (int) (height * scaleToUse), Bitmap.Config.ARGB_8888);
                    // With null clip and transform, the whole page is drawn scaled to fill the
                    // bitmap.
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                } finally {
                    // PdfRenderer allows only one open page at a time, so each page is closed
                    // before the next is opened, even when rendering fails.
                    page.close();
                }
                // Each page replaces the one before in the single view, so the last page stays shown.
                pdfView.setImageMatrix(matrix);
                pdfView.setImageBitmap(bitmap);
                pdfView.invalidate();
            }
        }
    }
}
