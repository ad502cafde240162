// Stand-in for Firebase Authentication (not served by any registry): the signed-in user.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid, email, name;

    FirebaseUser(String uid, String email, String name) {
        this.uid = uid;
        this.email = email;
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return name;
    }
}
