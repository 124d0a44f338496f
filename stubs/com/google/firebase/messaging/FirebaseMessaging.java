// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: no push service here, so no token.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /** There is no token to delete: completes successfully at once. */
    public Task<Void> deleteToken() {
        return Tasks.forResult(null);
    }
}
