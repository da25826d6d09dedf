/*
 * Callbacks through which FacebookHelper reports sign-in results and sign-out.
 */
package net.norvonex.student.social.facebook;

public interface FacebookListener {
    void onFbSignInFail(String errorMessage);

    void onFbSignInSuccess(String userId, String name);

    void onFBSignOut();
}
