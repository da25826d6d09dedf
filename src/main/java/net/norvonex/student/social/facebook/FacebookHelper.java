/*
 * Handles Facebook login and sign-out for a listener. The constructor creates a CallbackManager
 * and registers a login callback with the LoginManager singleton. performSignIn starts a login
 * asking for public_profile and email, and the host must forward its activity results through
 * onActivityResult so that the callback runs. On success, a Graph "me" request fetches the profile
 * and reports either the email or the id, together with the name. Cancellation and errors go to
 * onFbSignInFail.
 */
package net.norvonex.student.social.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

public class FacebookHelper {
    /**
     * Login results reach the registered callback only through this manager, via onActivityResult.
     */
    private CallbackManager mCallBackManager;
    private FacebookListener mListener;

    public FacebookHelper(FacebookListener mListener) {
        this.mListener = mListener;
        mCallBackManager = CallbackManager.Factory.create();

        FacebookCallback<LoginResult> loginResultFacebookCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The profile arrives asynchronously, so the listener is called from the Graph
                // callback, not from onSuccess.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                Log.e("LoginActivity", response.toString());
                                try {
                                    String email;
                                    String name;
                                    String id;
                                    // An absent email (not granted, or none on the account) reads
                                    // as "" and falls back to the id below; getString throws when
                                    // name or id is absent, and the catch reports a failure.
                                    email = object.optString("email");
                                    name = object.getString("name");
                                    id = object.getString("id");
                                    // fall back to the Facebook id when no usable email is given
                                    if (email == null) {
                                        mListener.onFbSignInSuccess(id, name);
                                    } else if (email.length() < 3) {
                                        mListener.onFbSignInSuccess(id, name);
                                    } else {
                                        mListener.onFbSignInSuccess(email, name);
                                    }

                                } catch (Exception e) {
                                    Log.e("Error ", "Error " + e.getMessage());
                                    e.printStackTrace();
                                    mListener.onFbSignInFail("Error in Facebook Login " + e.getMessage());

                                }

                            }
                        });

                Bundle parameters = new Bundle();
                // Five fields are requested, but only id, name and email are read in the callback.
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                mListener.onFbSignInFail("User cancelled operation");

            }

            @Override
            public void onError(FacebookException error) {
                mListener.onFbSignInFail(error.getMessage());
            }
        };

        LoginManager.getInstance().registerCallback(mCallBackManager, loginResultFacebookCallback);
    }


    public CallbackManager getCallbackManager() {
        return mCallBackManager;
    }



    /**
     * Both overloads ask for the same permissions. The outcome only arrives if the host's
     * onActivityResult calls this helper's onActivityResult.
     */
    public void performSignIn(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
    }

    public void performSignIn(Fragment fragment) {
        LoginManager.getInstance().logInWithReadPermissions(fragment, Arrays.asList("public_profile", "email"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallBackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The listener is notified straight after logOut; no server response is awaited.
     */
    public void performSignOut() {
        LoginManager.getInstance().logOut();
        mListener.onFBSignOut();
    }
}
