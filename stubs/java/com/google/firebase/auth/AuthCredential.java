// Stand-in for Firebase Authentication (not served by any registry): the tokens of a sign-in.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken, accessToken;

    AuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
