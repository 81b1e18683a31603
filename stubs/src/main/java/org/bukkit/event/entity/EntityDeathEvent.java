// Stand-in for the Bukkit API.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

/**
 * Unlike Bukkit's, this holds no list of item drops.
 */
public class EntityDeathEvent {
    private final LivingEntity entity;
    private int droppedExp;

    public EntityDeathEvent(LivingEntity entity, int droppedExp) {
        this.entity = entity;
        this.droppedExp = droppedExp;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public int getDroppedExp() {
        return droppedExp;
    }

    public void setDroppedExp(int exp) {
        droppedExp = exp;
    }
}
