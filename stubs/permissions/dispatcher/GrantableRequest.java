// Stand-in for PermissionsDispatcher's request type: the served release lacks the members this app calls.
package permissions.dispatcher;

public interface GrantableRequest {
    void grant();

    void proceed();

    void cancel();
}
