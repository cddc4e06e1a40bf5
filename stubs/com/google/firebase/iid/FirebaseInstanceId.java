// Stand-in for Firebase instance ids: no server can be reached here; the id is a kept random UUID.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String id;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        return id;
    }
}
