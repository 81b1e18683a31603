/*
 * Replaces vanilla experience from deaths caused by a player. The amount depends on the victim: a
 * dead player yields a configured percentage of their total, and other mobs yield a per-type
 * value, with separate baby_ keys for young animals. The dragon and its parts share one value. The
 * listener then either credits the killer directly, suppressing the normal drop, or overrides the
 * dropped amount. Level arithmetic uses the same three helpers as the block and fishing listeners.
 */
package me.pelririo.EasyXp;

import java.util.logging.Logger;

import org.bukkit.entity.Animals;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EnderDragonPart;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;

public class EasyXpEntityListener implements Listener{

    public final Logger logger = Logger.getLogger("Minecraft");
    public EasyXp p;

    public EasyXpEntityListener(EasyXp instance){
        this.p = instance;
    }

    @EventHandler
    public void onEntityDeath(EntityDeathEvent e){

        int expDrop = 0;
        int playerExp = 0;
        int newLevel = 0;
        float newExp = 0;

        Player playerK = e.getEntity().getKiller();

        // Deaths with no player killer keep their vanilla drop untouched.
        if (playerK == null){
            return;
        }

        if(e.getEntity() instanceof Player){
            Player playerE = (Player)e.getEntity();
            int expPercentage = p.getConfig().getInt("General.PercentDroppedFromPlayer");
            // Integer division truncates: a total of 23 at 50 percent gives 1150 / 100 = 11.
            expDrop = (getTotalExp(playerE)*expPercentage)/100;

        } else if(e.getEntity() instanceof Animals){
            Animals animalE = (Animals) e.getEntity();
            if(animalE.isAdult()){
                expDrop = p.getConfig().getInt("Mobs.ExpDropped." + e.getEntity().getType().toString().toLowerCase());
            } else{
                expDrop = p.getConfig().getInt("Mobs.ExpDropped.baby_" + e.getEntity().getType().toString().toLowerCase());
            }

        } else if (e.getEntity() instanceof EnderDragon || e.getEntity() instanceof EnderDragonPart){
            // The dragon and its parts share one key instead of using per-type names.
            expDrop = p.getConfig().getInt("Mobs.ExpDropped.enderdragon");

        } else {
            expDrop = p.getConfig().getInt("Mobs.ExpDropped." + e.getEntity().getType().toString().toLowerCase());
        }

        // Unconfigured or zero-valued types drop nothing at all, not the vanilla amount.
        if (expDrop <= 0){
        	e.setDroppedExp(0);
        	return;
        }

        if (p.getConfig().getBoolean("General.KillerGetsExpInstantly")){
            // Zeroed so the killer is not paid twice, once directly and again through orbs.
            e.setDroppedExp(0);
            playerExp = getTotalExp(playerK)+expDrop;
            newLevel = getNewLevel(playerK, playerExp, expDrop);
            newExp = getNewExp(playerExp, newLevel);
            playerK.setLevel(newLevel);
            playerK.setExp(newExp);

        } else {
            e.setDroppedExp(expDrop);
        }    
        
        
    }

    /**
     * Same level search as the other listeners; it returns the current level unchanged when
     * expDrop is not positive.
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
