/*
 * Awards experience when a player breaks a block whose material has a positive value under
 * Blocks.ExpDropped, provided General.BlocksDropExp is on. Depending on
 * General.KillerGetsExpInstantly, the amount either goes straight into the breaker's level and
 * progress bar or is spawned as an orb at the block.
 */
package me.pelririo.EasyXp;

import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class EasyXpBlockListener implements Listener{
    
    public final Logger logger = Logger.getLogger("Minecraft");
    public EasyXp p;
    
    public EasyXpBlockListener(EasyXp instance){
        this.p = instance;
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e){
        
        int expDrop = 0;
        int playerExp = 0;
        int newLevel = 0;
        float newExp = 0;
        
        Block block = e.getBlock();
        Player player = e.getPlayer();
        
        // A break cancelled by another plugin earns nothing.
        if (e.isCancelled()){
            return;
        }
        
        if (p.getConfig().getBoolean("General.BlocksDropExp")){
            // IRON_ORE becomes iron_ore; a material with no entry reads 0 and returns below.
            expDrop = p.getConfig().getInt("Blocks.ExpDropped." + block.getType().name().toLowerCase());
            if (expDrop <= 0){
                return;
            } else {
                if (p.getConfig().getBoolean("General.KillerGetsExpInstantly")){
                    playerExp = getTotalExp(player)+expDrop;
                    newLevel = getNewLevel(player, playerExp, expDrop);
                    newExp = getNewExp(playerExp, newLevel);
                    player.setLevel(newLevel);
                    player.setExp(newExp);
                } else {
                    ExperienceOrb orb = block.getWorld().spawn(block.getLocation(), ExperienceOrb.class);
                    orb.setExperience(expDrop);
                }               
            }      
        }

    }
    
    /**
     * Climbs from the current level while the cumulative total for the next level, 1.75(L+1)^2 +
     * 5(L+1), still fits in exp. From level 0 with exp 20, the totals 6.75 and 17 fit but 30.75
     * does not, giving level 2.
     */
    public int getNewLevel (Player player, int exp, int expDrop){
    	int level = player.getLevel();
    	if (expDrop > 0) {
    		while (((1.75*Math.pow(level+1,2)+5*(level+1))) <= exp){
    			level ++;
        	}
    		return level;
    	} else {
    		return level;
    	}
    }
	
    /**
     * Gives the fractional progress into the level: with exp 20 at level 2, (20 - 17) / 13.7 ≈
     * 0.22.
     */
    public float getNewExp (int exp, int level){
    	float newExp = 0;
    	double n = 0;
    	double d = 0;
    	n = exp - ((1.75*Math.pow(level,2)+5*(level)));
    	d = (3.5*level+6.7);
    	newExp = (float) (n/d);
    	return newExp;
    }   

    /**
     * Reverses getNewExp: progress 0.5 at level 2 gives 0.5 * 13.7 + 17 = 23.85, which is
     * truncated to 23.
     */
    public int getTotalExp (Player player){
    	double total = 0;
    	total = player.getExp()*((3.5*player.getLevel())+6.7);
        total = total + (1.75*Math.pow(player.getLevel(),2)+5*(player.getLevel()));
    	return (int) total;
    }
}
