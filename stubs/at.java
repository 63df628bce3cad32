/**
 * Stand-in of the game's animal entity class.
 */
public class at {
}
