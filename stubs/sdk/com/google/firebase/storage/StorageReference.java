// Stand-in for StorageReference of Cloud Storage for Firebase (com.google.firebase:firebase-storage),
// which the registries do not serve in a usable form. Only the members the app calls.
// The download URL is the https URL Firebase gives a file; the backend stand-in answers it (404 for
// a file it does not hold).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class StorageReference {

    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        // Firebase drops leading slashes of a path.
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        this.path = path;
    }

    /** A task that holds https://firebasestorage.googleapis.com/v0/b/<bucket>/o/<encoded path>?alt=media. */
    public Task<Uri> getDownloadUrl() {
        return Tasks.forResult(Uri.parse("https://firebasestorage.googleapis.com/v0/b/" + bucket + "/o/"
                + Uri.encode(path) + "?alt=media"));
    }
}
