package net.norvonex.student.social;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the parts of Google and Facebook sign-in that run outside the app here: what Google's
 * sign-in activity returns, what the Facebook app answers to the Facebook SDK's login activity,
 * and what Facebook's Graph server answers to a "me" request. The SDKs themselves run as they are.
 */
public class SocialAnswers {

    private static final List<Runnable> heldGraphWork = new ArrayList<Runnable>();

    /** The Intent Google's sign-in activity returns for the account the user picked. */
    public static Intent googleAccount(String id, String email, String displayName) throws Exception {
        JSONObject account = new JSONObject().put("id", id).put("email", email).put("displayName", displayName)
                .put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("obfuscatedIdentifier", id).put("grantedScopes", new JSONArray().put("email").put("profile"));
        // zaa(String) is the SDK's reader of a stored account (fromJsonString, obfuscated).
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()));
    }

    /** The Intent Google's sign-in activity returns when the user backs out of it. */
    public static Intent googleCancelled() {
        return new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
    }

    /**
     * Completes the Facebook login the host started: the SDK's FacebookActivity runs the host's
     * request and asks the Facebook app, which answers for user userId (or, when userId is null,
     * reports that the user backed out); the FacebookActivity's result then goes back to the host.
     * From then on the SDK's background work, its Graph requests among it, is held instead of run,
     * as Facebook cannot be reached from here; see facebookMe.
     */
    public static void facebookLogin(Activity host, String userId) {
        Intent login = shadowOf(host).getNextStartedActivity();
        shadowOf(host).getNextStartedActivityForResult();
        ActivityController<FacebookActivity> controller = Robolectric.buildActivity(FacebookActivity.class, login);
        shadowOf(controller.get()).setCallingActivity(host.getComponentName());
        FacebookActivity facebook = controller.setup().get();
        Intent facebookApp = shadowOf(facebook).getNextStartedActivity();
        shadowOf(facebook).getNextStartedActivityForResult();
        Intent answer = null;
        if (userId != null) {
            String signedRequest = "{\"user_id\":\"" + userId + "\"}";
            answer = new Intent().putExtra("access_token", "EAAT" + userId)
                    .putExtra("expires_in", "5184000")
                    .putExtra("signed_request", "sig." + Base64.encodeToString(signedRequest.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))
                    .putExtra("granted_scopes", "public_profile,email")
                    .putExtra("e2e", facebookApp.getStringExtra("e2e"));
        }
        shadowOf(facebook).receiveResult(facebookApp, userId != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, answer);
        heldGraphWork.clear();
        FacebookSdk.setExecutor(heldGraphWork::add);
        shadowOf(host).receiveResult(login, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
    }

    /** Answers the Graph "me" request the app made after the login, as Facebook's server would. */
    public static void facebookMe(JSONObject me) throws Exception {
        for (Runnable work : heldGraphWork) {
            if (!(work instanceof FutureTask)) continue;
            // An AsyncTask hands the executor its FutureTask, an inner class of the task.
            Field outer = work.getClass().getDeclaredField("this$0");
            outer.setAccessible(true);
            Object task = outer.get(work);
            if (!(task instanceof GraphRequestAsyncTask)) continue;
            Field requests = GraphRequestAsyncTask.class.getDeclaredField("requests");
            requests.setAccessible(true);
            for (GraphRequest request : (GraphRequestBatch) requests.get(task)) {
                if (request.getGraphPath().equals("me") && request.getParameters().getString("fields").contains("email")) {
                    request.getCallback().onCompleted(new GraphResponse(request, null, me.toString(), me));
                }
            }
        }
    }
}
