/*
 * Holds one named saved position, with its owning player and x, y, z coordinates; lists of these
 * are serialized to SavedHomes.sav.
 */
import java.io.Serializable;

public class Homes implements Serializable{
    /**
     * A fixed version ID lets saved files stay readable after recompiling, provided the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 42343543L; 
    String homeName = null;
    String owner = null;
    double x = 0;
    double y = 0;
    double z = 0;  
    public Homes(String name, String player, double xPos, double yPos, double zPos) {
            homeName = name;
            owner = player;
            x = xPos;
            y = yPos;
            z = zPos;
        }
        public String getOwner(){
            return owner;
            
        }
        public String getHomeName(){
            return homeName;
        }
        public double getX(){
            return x;
        }
        public double getY(){
            return y;
        }
        public double getZ(){
            return z;
        }
    }
