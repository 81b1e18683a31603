/*
 * Gives a fixed General.ExpFromFishing amount each time a player lands a catch. Following
 * General.KillerGetsExpInstantly, the amount is either added straight to the player's level and
 * progress or spawned as an orb at the player's position. Other fishing states, such as casting,
 * are ignored.
 */
package me.pelririo.EasyXp;

import java.util.logging.Logger;

import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;

public class EasyXpPlayerListener implements Listener{

    public final Logger logger = Logger.getLogger("Minecraft");
    public EasyXp p;

    public EasyXpPlayerListener(EasyXp instance){
        this.p = instance;
    }
    
    @EventHandler
    public void onPlayerFishEvent (PlayerFishEvent e){
    	
    	int expDrop = 0;
        int playerExp = 0;
        int newLevel = 0;
        float newExp = 0;
        
        Player player = e.getPlayer();
        
        // Read for every fishing event, though only CAUGHT_FISH uses it; a value of 0 or less
        // disables the reward.
        expDrop = p.getConfig().getInt("General.ExpFromFishing");
        
        if (e.getState().equals(PlayerFishEvent.State.CAUGHT_FISH)){
           
        	if (expDrop <= 0){
        		return;
            } else {
                if (p.getConfig().getBoolean("General.KillerGetsExpInstantly")){
                    // Converts level plus progress to a total, adds the reward, then splits it
                    // back into level and fraction. For example, 23 + 10 = 33 from level 2 climbs
                    // to level 3 (30.75) with (33 - 30.75) / 17.2 ≈ 0.13 progress.
                    playerExp = getTotalExp(player)+expDrop;
                    newLevel = getNewLevel(player, playerExp, expDrop);
                    newExp = getNewExp(playerExp, newLevel);
                    player.setLevel(newLevel);
                    player.setExp(newExp);
                } else {
                    ExperienceOrb orb = player.getWorld().spawn(player.getLocation(), ExperienceOrb.class);
                    orb.setExperience(expDrop);
                }            
            }
        }
        
    }

    /**
     * Starts from the current level and only counts upward, so a smaller exp never lowers the
     * level.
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
	
    public float getNewExp (int exp, int level){
    	float newExp = 0;
    	double n = 0;
    	double d = 0;
    	n = exp - ((1.75*Math.pow(level,2)+5*(level)));
    	d = (3.5*level+6.7);
    	newExp = (float) (n/d);
    	return newExp;
    }   

    public int getTotalExp (Player player){
    	double total = 0;
    	total = player.getExp()*((3.5*player.getLevel())+6.7);
        total = total + (1.75*Math.pow(player.getLevel(),2)+5*(player.getLevel()));
    	return (int) total;
    }
}
