package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's AuthResult (firebase-auth, not served): what a sign-in gave. The app only
 * waits for it; the user is read from FirebaseAuth.getCurrentUser.
 */
public class AuthResult {
}
