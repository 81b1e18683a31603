// Stand-in for the Bukkit API.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Unlike Bukkit's, this has no caught entity, hook, experience to drop or cancelling.
 */
public class PlayerFishEvent {
    private final Player player;
    private final State state;

    public PlayerFishEvent(Player player, State state) {
        this.player = player;
        this.state = state;
    }

    public Player getPlayer() {
        return player;
    }

    public State getState() {
        return state;
    }

    public enum State {
        FISHING, CAUGHT_FISH, CAUGHT_ENTITY, IN_GROUND, FAILED_ATTEMPT
    }
}
