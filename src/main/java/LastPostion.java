/**
 * Where a player stood before their last long teleport, or where they died; /back returns there.
 */
public class LastPostion {
    /**
     * name has no setter, so a record stays tied to one player while its coordinates and death
     * flag can be rewritten in place through the setters below.
     */
    String name = null;
    double x = 0;
    double y = 0;
    double z = 0;
    /**
     * Starts false; only the constructor or setDeath changes it.
     */
    boolean death = false;
    public LastPostion(String player, double xPos, double yPos, double zPos, boolean died) {
            name = player;
            x = xPos;
            y = yPos;
            z = zPos;
            death = died;
        }
        /**
         * All getters return the fields as stored, with no copying or rounding, so a return trip
         * lands on exactly the recorded coordinates.
         */
        public String getName(){
            return name;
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
        public boolean isDeath(){
            return death;
        }
        public void setX(double xPos){
            x = xPos;
        }
        public void setY(double yPos){
            y = yPos;
        }
        public void setZ(double zPos){
            z = zPos;
        }
        public void setDeath(boolean died){
            death = died;
        }
    }
