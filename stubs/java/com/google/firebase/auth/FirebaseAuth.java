// Stand-in for Firebase Authentication (not served by any registry): signs in, offline, the user a credential's token names.
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Takes the user from the token's claims unverified and offline, whereas Firebase checks the
     * credential on its servers and assigns its own uid.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String token = credential.idToken != null ? credential.idToken : credential.accessToken;
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("credential has no token"));
        }
        String uid = UUID.nameUUIDFromBytes(token.getBytes()).toString(), email = null, name = null;
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                JSONObject claims = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE)));
                uid = claims.optString("sub", uid);
                email = claims.optString("email", null);
                name = claims.optString("name", null);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
        }
        currentUser = new FirebaseUser(uid, email, name);
        return Tasks.forResult(new AuthResult(currentUser));
    }
}
