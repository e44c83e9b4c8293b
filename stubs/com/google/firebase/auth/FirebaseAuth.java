// Stand-in for Firebase Authentication (a sign-in service, not rebuilt here): one local user, always signed in.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();
    private final FirebaseUser currentUser = new FirebaseUser("local-user");

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /**
     * Never null here; Firebase's is null when signed out.
     */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
