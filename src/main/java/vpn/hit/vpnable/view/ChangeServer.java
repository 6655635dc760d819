/*
 * Declares the single callback through which the activity pushes a newly chosen server to its
 * fragment.
 */
package vpn.hit.vpnable.view;

public interface ChangeServer {
    void newServer(Server server);
}
