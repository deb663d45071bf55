package com.fendetix.remindee.ui.sign_in;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fendetix.remindee.App;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;

import app.sync.ReminderRepository;

/**
 * Signs the user in, then registers this device's message token and syncs. Finishes with RESULT_OK once signed in.
 */
public class SignInActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAuth.getInstance().signInAnonymously().addOnCompleteListener(this, this::onSignInComplete);
    }

    private void onSignInComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(SignInActivity::registerDevice);
            ReminderRepository.syncIfSignedIn();
            setResult(RESULT_OK);
        }
        finish();
    }

    private static void registerDevice(String token) {
        ReminderRepository.registerDevice(App.getAppContext(), token)
                .subscribe(registered -> { }, Throwable::printStackTrace);
    }
}
