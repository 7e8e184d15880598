package app.security.permission;

/**
 * A request for a permission that the user grants outside the app, such as installing packages.
 */
public interface PermissionRequest {
    void start();

    /**
     * onResult carries no outcome, so the listener has to check the permission again.
     */
    interface Listener {
        /**
         * Called once the user is back from the request, granted or not.
         */
        void onResult();
    }
}
