/**
 * Stand-in of the server's API: a place in the world.
 */
public class Location {
    public double x;
    public double y;
    public double z;

    public Location(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
