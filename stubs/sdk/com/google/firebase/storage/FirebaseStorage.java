// Stand-in for FirebaseStorage of Cloud Storage for Firebase (com.google.firebase:firebase-storage),
// which the registries do not serve in a usable form. Only the members the app calls.
// One instance per process, for the app's default bucket; its files are served by the backend
// stand-in (stubs/backend).
package com.google.firebase.storage;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage("learning-app.appspot.com");
        }
        return instance;
    }

    /** The reference to the file at this path of the bucket, e.g. "chart.png". */
    public StorageReference getReference(String location) {
        return new StorageReference(bucket, location);
    }
}
