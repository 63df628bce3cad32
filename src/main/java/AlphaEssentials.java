/*
 * Sets up the plugin's data folder, its text files and its saved homes, then wires one shared
 * listener into the server. On initialize, the folder is ensured before the Rules, Welcome and
 * MOTD text files inside it, and a serialized home list is loaded and passed to AlphaListener.
 * Next it registers help text for each chat command, then attaches the listener to eight server
 * hooks. Because homes are loaded before any hook is registered, the listener already has them
 * when events start arriving. enable and disable only write a log line.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.logging.Logger;

public class AlphaEssentials extends Plugin{
    
    /**
     * A single static instance is registered for every hook in initialize, so any state it keeps
     * is shared across commands, logins, moves, chat and the rest.
     */
    static final AlphaListener Listener = new AlphaListener();
    private Logger log = Logger.getLogger("Minecraft");
    private String name = "AlphaEssentials (Warning, Requires custom hmod, contact examplemaker for it.)";
    private String version = "1.6";
    private String Author = "By Examplemaker & samplecoder";
    /**
     * Starts empty and is replaced as a whole by the deserialized list in readHomes; it stays
     * empty if no save could be read.
     */
    private static ArrayList <Homes> homeList = new ArrayList();
    /**
     * The path is relative to the server's working directory and names the same file that
     * checkFile("MOTD") ensures exists.
     */
    protected static File motd_file = new File("AlphaEssentials/MOTD.txt");
    
    
    
    @Override
    public void enable() {
        log = Logger.getLogger("Minecraft");
        log.info(name + " " + version + " enabled");
    }



    @Override
    public void disable() {
        log = Logger.getLogger("Minecraft");
        log.info(name + " " + version + " disabled");
    }

    @Override
    public void initialize() {
        /**
         *  Checking the setting up of the plugin.
         *  Folders and files
         */
        
        this.checkFolder();
        // These calls must come after checkFolder, because createNewFile throws IOException when
        // the parent folder is missing.
        this.checkFile("Rules");
        this.checkFile("Welcome");
        this.checkFile("MOTD");
        // The homes are loaded before the listeners are registered below, so the listener has them
        // before any hook fires.
        this.readHomes();
        
       
        /**
         *  This is commands help and server output when starting
         */
        etc.getInstance().addCommand("/alphaessentials ", "Shows commands/info regarding the Alpha Essentials Plugin.");
        etc.getInstance().addCommand("/rules ", "Shows server rules.");
        etc.getInstance().addCommand("/tpa ", "Teleport to a user.");
        etc.getInstance().addCommand("/tpahere ", "Teleport a user to you.");
        etc.getInstance().addCommand("/a ", "Accepts a teleport request.");
        etc.getInstance().addCommand("/heal <name> ", "Heals specified player, heals you if no player specified.");
        etc.getInstance().addCommand("/god <name> ", "god mode specified player, god mode you if no player specified, stays on until server reset.");
        etc.getInstance().addCommand("/removeallgod ", "Removes god mode from all players current in god moode.");
        etc.getInstance().addCommand("/setmobspawner <name> ", "sets the mobspawner to specified mob.");
        etc.getInstance().addCommand("/invsee <name> ", "Lets you see another players inventory, type again to revert back to your inventory."); 
        etc.getInstance().addCommand("/silence <name> ", "mutes/unmutes specified player, does not get removed until server reset.");
        etc.getInstance().addCommand("/killmonsters ", "Kills all the hostile mobs on the server.");  
        etc.getInstance().addCommand("/killanimals ", "Kills all the animals on the server.");
        etc.getInstance().addCommand("/sethome <name> ", "Sets a home with the name at your current postion.");         
        etc.getInstance().addCommand("/home <name> ", "Warp to named home.");
        etc.getInstance().addCommand("/listhomes ", "Lists all extra homes.");
        etc.getInstance().addCommand("/killvehicles ", "Kills all vehicles that are in open chunks.");
        etc.getInstance().addCommand("/lock <name>", "Prevents a player from moving.");
        etc.getInstance().addCommand("/back", "Teleports back to last location.");
        etc.getInstance().addCommand("/killdrops", "Removes all dropped items from open chunks.");       
        log = Logger.getLogger("Minecraft");
        log.info(name + " " + Author + " " + version + " initialized");
                
        /**
         *  Listeners
         */
        
        etc.getLoader().addListener(PluginLoader.Hook.COMMAND, Listener, this, PluginListener.Priority.MEDIUM);        
        etc.getLoader().addListener(PluginLoader.Hook.LOGIN, Listener, this, PluginListener.Priority.MEDIUM);
        etc.getLoader().addListener(PluginLoader.Hook.DISCONNECT, Listener, this, PluginListener.Priority.MEDIUM);
        // Login checks get CRITICAL priority and chat gets LOW, while every other hook uses
        // MEDIUM.
        etc.getLoader().addListener(PluginLoader.Hook.LOGINCHECK, Listener, this, PluginListener.Priority.CRITICAL);
        etc.getLoader().addListener(PluginLoader.Hook.SERVERCOMMAND, Listener, this, PluginListener.Priority.MEDIUM);
        etc.getLoader().addListener(PluginLoader.Hook.PLAYER_MOVE, Listener, this, PluginListener.Priority.MEDIUM);
        etc.getLoader().addListener(PluginLoader.Hook.TELEPORT, Listener, this, PluginListener.Priority.MEDIUM);
        etc.getLoader().addListener(PluginLoader.Hook.CHAT, Listener, this, PluginListener.Priority.LOW);

     
    
                   
    }
    /**
     * mkdirs also creates any missing parent folders; a failure is only logged, and initialization
     * carries on.
     */
    public void checkFolder(){
        File folder = new File("AlphaEssentials");
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                log.severe("AlphaEssentials: Could not create folder for plugin!");
            }
        }
    }
    /**
     * The name becomes AlphaEssentials/<name>.txt; for example, "Rules" resolves to
     * AlphaEssentials/Rules.txt. An existing file is left untouched and a missing one is created
     * empty. An IOException is printed and not rethrown.
     */
    public void checkFile(String name){
        File file = new File("AlphaEssentials/"+ name +".txt");
        
            if(file.exists()){
                log.info("AlphaEssentials: "+ name +".txt found.");
            }
            if(!file.exists()){
                log.info("AlphaEssentials: " + name + " not found, creating a new one");
                    try {
                        file.createNewFile();
                        log.info("AlphaEssentials: New " + name + ".txt successfully created, don't forget to add content!");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
            }
           
        }
      /**
       * Makes sure SavedHomes.sav exists, then fills homeList from it and hands the list to
       * AlphaListener.
       */
      public void readHomes(){
    File homeFile = new File("AlphaEssentials/SavedHomes.sav");
            if(homeFile.exists()){
                log.info("AlphaEssentials: Found SavedHomes.sav");
            }
            if(!homeFile.exists()){
                log.info("AlphaEssentials: SavedHomes.sav not found, creating a new one");
                    try {
                        homeFile.createNewFile();
                        log.info("AlphaEssentials: New SavedHomes.sav successfully created");
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
            }
            // A newly created file has length 0, and ObjectInputStream would throw on it while
            // reading the stream header, so deserialization is skipped for empty files.
            if (homeFile.length() > 0) {
            // try-with-resources closes both streams, whether reading succeeds or throws.
            try (FileInputStream saveFile = new FileInputStream(homeFile);
                    ObjectInputStream save = new ObjectInputStream(saveFile)) {
                // The cast is unchecked; a corrupt or incompatible file raises an exception that
                // the catch below handles. In that case homeList keeps its previous value and
                // setHomes is not called.
                homeList = (ArrayList<Homes>) save.readObject();
                AlphaListener.setHomes(homeList);
                log.info("AlphaEssentials: Save loaded");
            } 
            catch (Exception e) {
                e.printStackTrace();
                log.info("AlphaEssentials: Error, Save file not loaded succesfully! (or not found!)");
            }    
           }
            else {
                // For an empty save file, homeList stays at its initial empty list and
                // AlphaListener.setHomes is not called.
                log.info("AlphaEssentials: Save loaded");
            }
        }

}
