/*
 * Runs the certificate feature from one entry point, showOrRequestCertificate. When the CertiDone
 * flag in APP_SETTINGS is set, it opens the stored PDF in PdfViewerActivity. Otherwise it builds a
 * name dialog whose buttons are CertificateClickListener and CancelClickListener. Those listeners
 * and the download callbacks read this object's public context, activity, inflater, toast helper
 * and progressDialog. saveAndOpenPdf writes the downloaded bytes to a file and records the file's
 * path for later calls.
 */
package app.certificate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.LayoutInflater;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.nortevel.base.learningapp.PdfViewer.PdfViewerActivity;
import com.simplestock.julian.aktienapp.R;

import app.common.ToastHelper;
import app.menu.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

public final class CertificateManager {
    public final Context context;
    public final Activity activity;
    public final AlertDialog.Builder dialogBuilder;
    public ToastHelper toastHelper;
    public AlertDialog dialog;
    /**
     * CertificateClickListener sets this before each download, and its callbacks dismiss it; it
     * stays null until the first request.
     */
    public ProgressDialog progressDialog;
    public final LayoutInflater layoutInflater;

    /**
     * Throws IOException when the file can't be written, and FileDownloadListener turns that into
     * onError; in that case neither the path nor CertiDone is recorded.
     */
    public static final void saveAndOpenPdf(CertificateManager manager, byte[] data) throws IOException {
        StringBuilder fileNameBuilder = new StringBuilder();
        String flavorName = AppConfig.flavor.name();
        // Capitalize the first character of the flavor name
        Locale locale = Locale.getDefault();
        if (flavorName.length() > 0) {
            char first = flavorName.charAt(0);
            if (Character.isLowerCase(first)) {
                StringBuilder capitalized = new StringBuilder();
                char titleCase = Character.toTitleCase(first);
                // toTitleCase and toUpperCase differ only for a few characters such as Unicode
                // digraphs. For "simplecrypto" both give 'S', so the substring branch runs with
                // the default locale, giving "Simplecrypto".
                if (titleCase != Character.toUpperCase(first)) {
                    capitalized.append(titleCase);
                } else {
                    capitalized.append(flavorName.substring(0, 1).toUpperCase(locale));
                }
                flavorName = capitalized.append(flavorName.substring(1)).toString();
            }
        }
        // Example: "Simplecrypto-" + file_name_certi + ".pdf". The name is the same for every
        // download, so a new certificate replaces the old file.
        String fileName = fileNameBuilder.append(flavorName).append('-').append(manager.context.getString(R.string.file_name_certi)).append(".pdf").toString();
        ContextWrapper wrapper = new ContextWrapper(manager.context);
        File dir = new File(wrapper.getFilesDir(), "certificate");
        if (!dir.exists()) {
            // mkdir creates only this one level; the app's files directory is its parent.
            dir.mkdir();
        }
        File pdfFile = new File(dir, fileName);
        // FileOutputStream truncates an existing file, and finally closes the stream even when the
        // write fails.
        FileOutputStream fos = new FileOutputStream(pdfFile);
        try {
            fos.write(data);
        } finally {
            fos.close();
        }
        SharedPreferences.Editor editor = manager.context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).edit();
        // The absolute path is what showOrRequestCertificate reads back once CertiDone is set.
        editor.putString("CERTIFICATE_FILE_PATH", pdfFile.getAbsolutePath());
        editor.apply();
        // A File is Serializable, so it can be passed directly as the PdfFile extra.
        manager.context.startActivity((new Intent(manager.context, PdfViewerActivity.class)).putExtra("PdfFile", pdfFile));
    }

    public final void showOrRequestCertificate() {
        String path;
        // CertiDone is set only by the success callback in CertificateClickListener.
        if (this.context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).getBoolean("CertiDone", false)) {
            path = this.context.getSharedPreferences("APP_SETTINGS", Context.MODE_PRIVATE).getString("CERTIFICATE_FILE_PATH", null);
            File file = new File(path);
            this.context.startActivity((new Intent(this.context, PdfViewerActivity.class)).putExtra("PdfFile", file));
        } else {
            this.dialogBuilder.setTitle(this.context.getString(R.string.titlecerti));
            this.dialogBuilder.setMessage(this.context.getString(R.string.textcerti));
            final EditText input = new EditText(this.context);
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            input.setHint(this.context.getString(R.string.certi_pdf_placeholder));
            // A fresh EditText is made on each call, but the builder is reused, so each call
            // replaces the previous title, message, view and buttons.
            this.dialogBuilder.setView(input);
            // The listener keeps the EditText so it can read the typed name at click time.
            this.dialogBuilder.setPositiveButton(this.context.getString(R.string.certi_btn), new CertificateClickListener(this, input));
            AlertDialog.Builder dialogBuilder = this.dialogBuilder;
            CancelClickListener listener = new CancelClickListener(this);
            dialogBuilder.setNegativeButton("Cancel", listener);
            this.dialog = this.dialogBuilder.create();
            this.dialog.show();
        }
    }

    public CertificateManager(Context context, Activity activity, LayoutInflater layoutInflater) {
        this.context = context;
        this.activity = activity;
        this.layoutInflater = layoutInflater;
        this.toastHelper = new ToastHelper();
        this.dialogBuilder = new AlertDialog.Builder(context);
    }
}
