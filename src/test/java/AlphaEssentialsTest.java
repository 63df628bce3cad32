/*
 * Runs the plugin's commands and hooks end to end: load prepares the plugin's data folder,
 * captures the Minecraft logger and starts the account service before loading, and each test then
 * sends console lines through the shared console and checks a Player's collected messages, its
 * position, its inventory or the server's entity lists. join and type are the two ways in: join
 * passes the login check and gives null when refused, and type clears the player's messages first
 * so the list holds only replies to one line. The console, plugin, players and entities are shared
 * by every test, so counts of removed mobs, drops or minecarts hold because only one test spawns
 * each kind.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of ../shared/JOBS.md, driven through the console's lines and so through the stand-in
 * loader's hooks. The plugin is loaded once, in the working directory target/; each test uses
 * players of its own.
 */
public class AlphaEssentialsTest {
    /**
     * One console, and so one plugin instance, for all tests; anything the plugin keeps, such as
     * mutes, locks or AlphaListener's static lists, carries over between tests.
     */
    static final ServerConsole console = new ServerConsole();
    static final Logger serverLog = Logger.getLogger("Minecraft");
    /**
     * Every message published to serverLog since load, in order; it is never cleared, so checks on
     * it look for a matching line anywhere.
     */
    static final List<String> logged = new ArrayList<>();
    /**
     * Only the names passed at construction count as registered accounts, so joining any other
     * name is refused.
     */
    static ProfileService profiles;

    @BeforeClass
    public static void load() throws Exception {
        // Emptied before each run so that files from an earlier run do not change what the plugin
        // finds at start.
        File folder = new File("AlphaEssentials");
        folder.mkdirs();
        for (File f : folder.listFiles()) {
            f.delete();
        }
        // Written before load, so the check on Rules.txt later shows the plugin kept an existing
        // file, while MOTD.txt, not written here, must be created by the plugin.
        Files.writeString(new File(folder, "Rules.txt").toPath(), "No griefing\nBe kind\n");
        Files.writeString(new File(folder, "Welcome.txt").toPath(), "Welcome!\n");
        // A serialized list holding one home, cabin of Hana at 100, 70, 100; the homes test visits
        // it to show the plugin read this file when it started.
        try (ObjectOutputStream save = new ObjectOutputStream(new FileOutputStream("AlphaEssentials/SavedHomes.sav"))) {
            save.writeObject(new ArrayList<>(List.of(new Homes("cabin", "Hana", 100, 70, 100))));
        }
        // Keeps getMessage, the unformatted text, so the endsWith checks compare the plugin's own
        // words.
        serverLog.addHandler(new Handler() {
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
        // Every name a test joins is here except Mallory, whom the login test expects to be
        // refused.
        profiles = new ProfileService(List.of("Ada", "Ben", "Cal", "Dee", "Eve", "Fay", "Gus", "Hal", "Ivy", "Jon", "Kit",
                "Lee", "Max", "Ned", "Oli", "Pam", "Quin", "Rex", "Hana", "Sue", "Tim", "Uma", "Val"));
        // Must be set before console.load(), as ServerConsole.main also does, so the plugin's
        // login check asks this service.
        System.setProperty("alphaessentials.profileService", profiles.address());
        console.load();
    }

    @AfterClass
    public static void stopProfiles() {
        profiles.stop();
    }

    /**
     * getPlayer finds nobody when the login check refused the name, so the result is then null.
     */
    static Player join(String name) {
        console.handle("join " + name);
        return etc.getServer().getPlayer(name);
    }

    /** What the player receives from typing the line. */
    static List<String> type(Player player, String line) {
        // The list returned is the player's own, not a copy, so the next type on the same player
        // clears it too; assertions must be made before that.
        player.messages.clear();
        // A console line that starts with an online player's name is that player typing; text
        // starting with / becomes the command hook, anything else chat.
        console.handle(player.getName() + " " + line);
        return player.messages;
    }

    /**
     * Throws when the player has received nothing.
     */
    static String last(Player player) {
        return player.messages.get(player.messages.size() - 1);
    }

    static void assertAt(Player player, double x, double y, double z) {
        // A delta of 0 demands exact equality of each coordinate.
        assertEquals(x, player.getX(), 0);
        assertEquals(y, player.getY(), 0);
        assertEquals(z, player.getZ(), 0);
    }

    static String slot0(Player player) {
        // An empty slot gives null here, so slot0 throws when slot 0 is empty.
        Item item = player.getInventory().getItemFromSlot(0);
        return item.getItemId() + " x " + item.getAmount();
    }

    @Test
    public void startMakesFilesRegistersHelpAndHooksAndLogs() throws IOException {
        assertTrue(new File("AlphaEssentials/MOTD.txt").isFile());
        assertEquals("No griefing\nBe kind\n", Files.readString(new File("AlphaEssentials/Rules.txt").toPath()));
        for (PluginLoader.Hook hook : PluginLoader.Hook.values()) {
            // The loader sorts each hook's registrations by priority, so index 0 is the first to
            // be asked; the hook's name labels a failing assertion.
            assertEquals(hook.name(), AlphaEssentials.Listener, etc.getLoader().listeners.get(hook).get(0).listener);
        }
        // /help is answered by the console from the registered command table when no listener
        // takes it, so this checks the plugin registered /rules with that text.
        assertTrue(type(join("Ada"), "/help").contains("/rules Shows server rules."));
        assertTrue(logged.stream().anyMatch(line -> line.endsWith("1.6 enabled")));
        // stop disables the plugin and makes handle give false.
        assertFalse(console.handle("stop"));
        assertTrue(logged.stream().anyMatch(line -> line.endsWith("1.6 disabled")));
    }

    @Test
    public void infoCommandAsTheHelpNamesIt() {
        Player ben = join("Ben");
        // Takes the first word of the help entry, so the test uses whatever command name the
        // plugin registered for its info text.
        String entry = type(ben, "/help").stream().filter(line -> line.endsWith("the Alpha Essentials Plugin.")).findFirst().get();
        List<String> info = type(ben, entry.split(" ")[0]);
        assertEquals(10, info.size());
        assertEquals("§6Alpha Essentials a1.1.2 v1.0 by DevOne & DevTwo", info.get(0));
    }

    @Test
    public void rulesGivesEachLineOfRulesTxt() {
        // Each line of Rules.txt arrives prefixed §c; the final newline adds no third line.
        assertEquals(List.of("§cNo griefing", "§cBe kind"), type(join("Cal"), "/rules"));
    }

    @Test
    public void loginGivesEachLineOfWelcomeTxt() {
        // Dee's Player is new, so its only messages are those the login hook sent.
        assertEquals(List.of("§2Welcome!"), join("Dee").messages);
    }

    @Test
    public void loginCheckLetsInOnlyRegisteredAccounts() {
        assertNotNull(join("Eve"));
        // join of an unregistered name gives null, and asking the hook directly gives the refusal
        // text.
        assertNull(join("Mallory"));
        assertEquals("§cPlease use a name that has been registered as a mojang/minecraft account name.",
                etc.getLoader().callHook(PluginLoader.Hook.LOGINCHECK, "Mallory"));
    }

    @Test
    public void loginCheckRefusesOnlineNamesSpacesLongNamesAndPlayer524() {
        join("Fay");
        // Fay is online, so a second login with the same name is refused.
        assertEquals("§cSomeone with that name is already on the server!", etc.getLoader().callHook(PluginLoader.Hook.LOGINCHECK, "Fay"));
        assertEquals("§cInvalid Name, no spaces allowed.", etc.getLoader().callHook(PluginLoader.Hook.LOGINCHECK, "Fay Two"));
        // The name has 17 characters, two over the limit of 15. None of these three names is
        // registered, so each expected text shows that check coming before the account lookup.
        assertEquals("§cInvalid Name, name must contain 15 or less characters.",
                etc.getLoader().callHook(PluginLoader.Hook.LOGINCHECK, "abcdefghijklmnopq"));
        assertEquals("§cPlease download and use MultiMC, retrowrapper or the old minecraft launcher to play!",
                etc.getLoader().callHook(PluginLoader.Hook.LOGINCHECK, "player524"));
    }

    @Test
    public void silenceMutesUntilSilencedAgainAcrossLogins() {
        Player gus = join("Gus");
        Player hal = join("Hal");
        assertEquals(List.of("§cCorrect usage /silence [name]"), type(gus, "/silence"));
        assertEquals(List.of("§cPlayer not found."), type(gus, "/silence Nobody"));
        assertEquals(List.of("§2Player silenced."), type(gus, "/silence Hal"));
        assertEquals("§cYou have been muted by Gus.", last(hal));
        assertEquals(List.of("§cYou are currently muted."), type(hal, "hello"));
        // A muted line is not broadcast, so Gus never sees it.
        assertFalse(gus.messages.contains("<Hal> hello"));
        // Leaving and joining again keeps the mute, and a second /silence lifts it.
        console.handle("leave Hal");
        hal = join("Hal");
        assertEquals(List.of("§cYou are currently muted."), type(hal, "hello"));
        assertEquals(List.of("§2Player can now message again."), type(gus, "/silence Hal"));
        // Chat now reaches everyone through the broadcast, Hal included, as "<Hal> hi".
        assertEquals(List.of("<Hal> hi"), type(hal, "hi"));
    }

    @Test
    public void killSendsThePlayerToTheSpawn() {
        Player ivy = join("Ivy");
        Player jon = join("Jon");
        // Jon is moved off the spawn first, so ending at 0, 64, 0 proves the kill sent him there.
        console.handle("tp Jon 100 70 100");
        assertEquals(List.of("§2Player killed."), type(ivy, "/kill Jon"));
        assertAt(jon, 0, 64, 0);
        assertEquals(List.of("§cCorrect usage /kill [name]"), type(ivy, "/kill"));
        assertEquals(List.of("§cPlayer not found."), type(ivy, "/kill Nobody"));
    }

    @Test
    public void setMobSpawnerKeepsAKnownMobUntilThePlayerLeaves() {
        Player kit = join("Kit");
        // The expected usage text ends with a space.
        assertEquals(List.of("§cCorrect usage: /setmobspawner [MobName] "), type(kit, "/setmobspawner"));
        assertEquals(List.of("§cMob doesn't exist."), type(kit, "/setmobspawner dragon"));
        assertEquals(List.of("§2Right click on the mob spawner you want to set."), type(kit, "/setmobspawner pig"));
        // pMobList and MobList are read as parallel lists: the player's name and, at the same
        // index, the mob name capitalised from the typed one, pig to Pig.
        assertEquals("Pig", AlphaListener.MobList.get(AlphaListener.pMobList.indexOf("Kit")));
        // After Kit's Pig request and these eleven Cow requests, the test expects 11 entries with
        // the newest, Cow, at index 10.
        for (int i = 0; i < 11; i++) {
            type(kit, "/setmobspawner cow");
        }
        assertEquals(11, AlphaListener.pMobList.size());
        assertEquals("Cow", AlphaListener.MobList.get(10));
        // Leaving removes Kit's entry from pMobList.
        console.handle("leave Kit");
        assertFalse(AlphaListener.pMobList.contains("Kit"));
    }

    @Test
    public void invseeSwapsInACopyAndGivesTheOwnInventoryBack() {
        Player lee = join("Lee");
        join("Max");
        // give fills the first empty slot, so Lee gets id 1 x 64 and Max id 4 x 10, each in slot
        // 0.
        console.handle("give Lee 1 64");
        console.handle("give Max 4 10");
        assertEquals(List.of("§2You now have Max's inventory."), type(lee, "/invsee Max"));
        assertEquals("4 x 10", slot0(lee));
        assertEquals(List.of("§2Inventory has been reset."), type(lee, "/invsee"));
        assertEquals("1 x 64", slot0(lee));
        // Lee leaves while holding Max's copy; the Player object kept here must have its own
        // inventory back after the disconnect.
        type(lee, "/invsee Max");
        console.handle("leave Lee");
        assertEquals("1 x 64", slot0(lee));
    }

    @Test
    public void teleportRequestsMoveTheAskerOrTheAsked() {
        Player ned = join("Ned");
        Player oli = join("Oli");
        // Oli is moved to 40, 64, 40 so the /tpa below visibly moves Ned there.
        console.handle("tp Oli 40 64 40");
        assertEquals(List.of("§cPlease type a player name to teleport."), type(ned, "/tpa"));
        assertEquals(List.of("§cNo teleport request to accept."), type(oli, "/a"));
        assertEquals(List.of("§2Teleport request sent."), type(ned, "/tpa Oli"));
        assertEquals("§2Ned Wants to teleport to you. Type /a to accept", last(oli));
        type(oli, "/a");
        assertAt(ned, 40, 64, 40);
        // Ned now stands at 80, 64, 80, so Oli ending there shows /tpahere moves the asked player
        // to the asker.
        console.handle("tp Ned 80 64 80");
        type(ned, "/tpahere Oli");
        assertEquals("§2Ned Wants you to teleport to them. Type /a to accept", last(oli));
        type(oli, "/a");
        assertAt(oli, 80, 64, 80);
    }

    @Test
    public void killMonstersAndAnimalsLeaveOtherMobs() {
        Player pam = join("Pam");
        // The Mob class here makes zombie and skeleton monsters, pig an animal and ghast neither,
        // so 2 monsters and 1 animal are removed and only the ghast stays.
        for (String kind : new String[] {"zombie", "skeleton", "pig", "ghast"}) {
            console.handle("spawn " + kind);
        }
        assertEquals(List.of("§cRemoved all monsters. Amount removed: 2"), type(pam, "/killmonsters"));
        assertEquals(List.of("§21 animals killed."), type(pam, "/killanimals"));
        assertEquals(1, etc.getServer().getMobList().size());
    }

    @Test
    public void killDropsRemovesEveryItemDrop() {
        Player quin = join("Quin");
        console.handle("spawn item");
        console.handle("spawn item");
        // Both drops spawned just above are removed; no other test spawns drops.
        assertEquals(List.of("§cRemoved all item drops. Amount removed: 2"), type(quin, "/killdrops"));
        assertTrue(etc.getServer().getItemList().isEmpty());
    }

    @Test
    public void killVehiclesFromAPlayerAndFromTheConsole() {
        Player rex = join("Rex");
        console.handle("spawn minecart");
        console.handle("spawn minecart");
        assertEquals(List.of("§cRemoved all vehicles in open chunks. Amount removed: 2"), type(rex, "/killvehicles"));
        console.handle("spawn minecart");
        rex.messages.clear();
        // No player is named killvehicles, so the console passes the line to the server command
        // hook; Rex's cleared messages then show the result reaches players online.
        console.handle("killvehicles");
        assertEquals(List.of("§cRemoved all vehicles in open chunks. Amount removed: 1"), rex.messages);
        assertTrue(etc.getServer().getMinecartList().isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void homesAreSavedReadBackAndVisited() throws Exception {
        Player hana = join("Hana");
        // The cabin home comes from the file written in load, so arriving at 100, 70, 100 shows it
        // was read at start.
        type(hana, "/home cabin");
        assertAt(hana, 100, 70, 100);
        // move sets the place directly and fires only the move hook, so /sethome records 5, 70, 5.
        console.handle("move Hana 5 70 5");
        assertEquals(List.of("§2Home: base saved."), type(hana, "/sethome base"));
        assertEquals(List.of("§cSet home already exists!"), type(hana, "/sethome base"));
        // 25 characters, five over the limit of 20.
        assertEquals(List.of("§cHome name too long! Character limit: 20"), type(hana, "/sethome " + "x".repeat(25)));
        assertEquals(List.of("§6cabin base ", "§6Total amount of Homes: 2"), type(hana, "/listhomes"));
        // Reads the file the plugin wrote: base at index 1, after cabin, with owner Hana and x
        // 5.0, shows /sethome saved at once and appended.
        try (ObjectInputStream save = new ObjectInputStream(new FileInputStream("AlphaEssentials/SavedHomes.sav"))) {
            Homes base = ((List<Homes>) save.readObject()).get(1);
            assertEquals("Hana base 5.0", base.getOwner() + " " + base.getHomeName() + " " + base.getX());
        }
        type(hana, "/home base");
        assertAt(hana, 5, 70, 5);
        assertEquals(List.of("§cHome not found!"), type(hana, "/home nowhere"));
        assertEquals(List.of("§2Home deleted"), type(hana, "/removehome base"));
        // Removing cabin too leaves Hana no homes.
        type(hana, "/removehome cabin");
        assertEquals(List.of("§6You have no homes"), type(hana, "/listhomes"));
    }

    @Test
    public void lockHoldsAPlayerWhenWalkingAndTeleported() {
        Player sue = join("Sue");
        Player tim = join("Tim");
        assertEquals(List.of("§2Tim can no longer move."), type(sue, "/lock Tim"));
        // The console sets the new place before firing the move hook, so Tim ending at 0, 64, 0
        // means the plugin put him back.
        console.handle("move Tim 3 64 3");
        assertAt(tim, 0, 64, 0);
        assertEquals("§cYour position has been locked!", last(tim));
        // A teleport fires its hook before moving; Tim staying at spawn means the plugin cancelled
        // it.
        console.handle("tp Tim 300 64 300");
        assertAt(tim, 0, 64, 0);
        assertEquals(List.of("§2Tim can now move again!"), type(sue, "/lock Tim"));
        // /lock toggles, so this locks Tim again for /unlockall to clear.
        type(sue, "/lock Tim");
        assertEquals(List.of("§2All players can now move again."), type(sue, "/unlockall"));
        console.handle("move Tim 3 64 3");
        assertAt(tim, 3, 64, 3);
    }

    @Test
    public void backReturnsBeforeTheLastLongTeleport() {
        Player uma = join("Uma");
        // A 14-block hop from spawn leaves nothing logged, while the 127-block jump to 100, 64,
        // 100 records 10, 64, 10 for /back.
        console.handle("tp Uma 10 64 10");
        assertEquals(List.of("§cNo postion logged to go back to!"), type(uma, "/back"));
        console.handle("tp Uma 100 64 100");
        type(uma, "/back");
        assertAt(uma, 10, 64, 10);
        // Leaving drops the logged position, so Uma has none after joining again.
        console.handle("leave Uma");
        assertEquals(List.of("§cNo postion logged to go back to!"), type(join("Uma"), "/back"));
    }

    @Test
    public void myposGivesThePlayersPlace() {
        Player val = join("Val");
        // move sets exactly 1, 2, 3; /mypos shows each coordinate as a double, so 1.0.
        console.handle("move Val 1 2 3");
        assertEquals(List.of("§2xPos: 1.0", "§2yPos: 2.0", "§2zPos: 3.0"), type(val, "/mypos"));
    }
}
