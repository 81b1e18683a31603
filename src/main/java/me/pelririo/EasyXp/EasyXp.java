/*
 * Bukkit plugin entry point that registers three event listeners with the server and seeds a
 * default configuration. Each listener is built with a reference to this plugin and reads its
 * settings through getConfig() when an event fires, so the keys written by configSetup are the
 * ones the listeners look up. On enable, the listeners are registered first. Then the data
 * directory is created, and defaults are written only when config.yml is absent, so an existing
 * file is left alone.
 */
package me.pelririo.EasyXp;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class EasyXp extends JavaPlugin {
    
    public final Logger logger = Logger.getLogger("Minecraft");
    
    /**
     * Built during field initialisation, before onEnable runs; each listener keeps this plugin so
     * it can reach the config later.
     */
    EasyXpEntityListener entityListener = new EasyXpEntityListener(this);
    EasyXpBlockListener blockListener = new EasyXpBlockListener(this);
    EasyXpPlayerListener playerListener = new EasyXpPlayerListener(this);
    
    ChatColor GRAY = ChatColor.GRAY ;
    ChatColor WHITE = ChatColor.WHITE ;
    ChatColor DARKGRAY = ChatColor.DARK_GRAY  ;
    ChatColor GOLD = ChatColor.GOLD;
    
    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(entityListener, this);
        getServer().getPluginManager().registerEvents(blockListener, this);
        getServer().getPluginManager().registerEvents(playerListener, this);

        // This relative path resolves against the server's working directory, and both existence
        // checks below use it.
        String dirPathS = "plugins/EasyXp/";
        File dirPathF = new File (dirPathS);
        String configPathS = dirPathS + "config.yml";
        File configPathF = new File (configPathS);
        if (!dirPathF.exists()) {
            dirPathF.mkdirs();
        }
        // Defaults are written only on first run, so later edits to the file survive restarts.
        if (!configPathF.exists()) {
            configSetup();
        }
    }

    @Override
    public void onDisable() {
        
    }
    
    /**
     * Writes every default with set(), replacing any value already loaded under the same key, then
     * saves to disk. Mob keys are lowercase entity type names, with a baby_ prefix for young
     * animals. Block keys are lowercase material names, so only iron_ore drops experience by
     * default. A missing key reads as 0 in the listeners, which treat it as no experience.
     */
    public void configSetup() {
        getConfig().options().header(""); 
        getConfig().set("General.KillerGetsExpInstantly", true);
        getConfig().set("General.BlocksDropExp", false);
        getConfig().set("General.ExpFromFishing", 0);
        getConfig().set("General.PercentDroppedFromPlayer", 100);    
        getConfig().set("Mobs.ExpDropped.baby_chicken", 0);
        getConfig().set("Mobs.ExpDropped.baby_cow", 0);
        getConfig().set("Mobs.ExpDropped.baby_ocelot", 0);
        getConfig().set("Mobs.ExpDropped.baby_pig", 0);
        getConfig().set("Mobs.ExpDropped.baby_sheep", 0);
        getConfig().set("Mobs.ExpDropped.baby_mushroom_cow", 0);
        getConfig().set("Mobs.ExpDropped.baby_wolf", 0);
        getConfig().set("Mobs.ExpDropped.baby_villager", 0);
        getConfig().set("Mobs.ExpDropped.blaze", 10);
        getConfig().set("Mobs.ExpDropped.cave_spider", 5);
        getConfig().set("Mobs.ExpDropped.chicken", 3);
        getConfig().set("Mobs.ExpDropped.cow", 3);
        getConfig().set("Mobs.ExpDropped.creeper", 5);
        getConfig().set("Mobs.ExpDropped.enderdragon", 20000);
        getConfig().set("Mobs.ExpDropped.endercrystal", 0);
        getConfig().set("Mobs.ExpDropped.ghast", 5);
        getConfig().set("Mobs.ExpDropped.giant", 5);
        getConfig().set("Mobs.ExpDropped.humanentity", 0);
        getConfig().set("Mobs.ExpDropped.iron_golem", 10);
        getConfig().set("Mobs.ExpDropped.magma_cube", 4);
        getConfig().set("Mobs.ExpDropped.mushroom_cow", 3);  
        getConfig().set("Mobs.ExpDropped.npc", 0);
        getConfig().set("Mobs.ExpDropped.ocelot", 3);
        getConfig().set("Mobs.ExpDropped.pig", 3);
        getConfig().set("Mobs.ExpDropped.pig_zombie", 5); 
        getConfig().set("Mobs.ExpDropped.sheep", 3); 
        getConfig().set("Mobs.ExpDropped.silverfish", 5);
        getConfig().set("Mobs.ExpDropped.skeleton", 5);
        getConfig().set("Mobs.ExpDropped.slime", 4);
        getConfig().set("Mobs.ExpDropped.snowman", 0);
        getConfig().set("Mobs.ExpDropped.spider", 5);
        getConfig().set("Mobs.ExpDropped.squid", 3);
        getConfig().set("Mobs.ExpDropped.wolf", 3);
        getConfig().set("Mobs.ExpDropped.villager", 0);
        getConfig().set("Mobs.ExpDropped.zombie", 5);   
        getConfig().set("Blocks.ExpDropped.iron_ore", 5);
        saveConfig();
    }    
}
