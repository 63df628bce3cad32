/**
 * Stand-in of the server's API: what the server calls on a plugin it loads.
 */
public abstract class Plugin {
    public abstract void enable();

    public abstract void disable();

    public abstract void initialize();
}
