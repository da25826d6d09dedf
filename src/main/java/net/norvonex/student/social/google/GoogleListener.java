package net.norvonex.student.social.google;

/**
 * Callback for Google authentication actions.
 */
public interface GoogleListener {
    /**
     * Callback to respond to Google auth sign-in.
     *
     * @param userFirstName Text to be displayed for the account.
     * @param userId Value to be used to uniquely identify an account.
     * @param userEmail Google account's email text.
     * @param userAuthToken Auth token to be passed to the backend for validation.
     */
    public void onGoogleAuthSignIn(String userFirstName, String userId, String userEmail, String userAuthToken);

    /**
     * Callback to respond to Google auth sign-out request.
     */
    public void onGoogleAuthSignOut();

    /**
     * Callback to respond to Google auth sign-in failure.
     *
     * @param reason The reason why the sign-in failed.
     */
    public void onGoogleAuthSignInFailed(String reason);
}
