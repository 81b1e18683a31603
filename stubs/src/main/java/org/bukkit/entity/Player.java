// Stand-in for the Bukkit API.
package org.bukkit.entity;

public interface Player extends LivingEntity {
    int getLevel();

    void setLevel(int level);

    float getExp();

    void setExp(float exp);
}
