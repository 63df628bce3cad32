/**
 * Stand-in of the game's monster entity class.
 */
public class fg {
}
