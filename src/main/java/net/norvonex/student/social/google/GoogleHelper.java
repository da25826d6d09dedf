package net.norvonex.student.social.google;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Wraps Google sign-in. performSignIn starts Google's account picker under request code 100; the
 * host reads the answer in its own onActivityResult and calls its GoogleListener itself. The
 * client is only used to build the sign-in intent, so it is never connected.
 */
public class GoogleHelper {
    private GoogleApiClient mGoogleApiClient;

    /**
     * @param serverClientId OAuth client id of the backend; when null no ID token is asked for.
     */
    public GoogleHelper(FragmentActivity activity, GoogleListener listener, String serverClientId) {
        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail();
        if (serverClientId != null) {
            gsoBuilder.requestIdToken(serverClientId);
        }

        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gsoBuilder.build())
                .build();
    }

    public void performSignIn(Activity activity) {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        activity.startActivityForResult(signInIntent, 100);
    }
}
