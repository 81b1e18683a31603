// Stand-in for a Minecraft server, not the real one: it enables the plug-ins in plugins/ and plays
// game events typed on the console for one player.
package me.pelririo.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Animals;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager {
    static final String USAGE = "usage: xp <level> <bar> | kill <type> [baby] [<drop>] | kill player <level> <bar>"
            + " | die <type> [<drop>] | break <material> [cancelled] | fish <state> | stop\n";
    static final List<EntityType> ANIMALS = Arrays.asList(EntityType.CHICKEN, EntityType.COW, EntityType.OCELOT,
            EntityType.PIG, EntityType.SHEEP, EntityType.MUSHROOM_COW, EntityType.WOLF);

    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Consumer<Object>> handlers = new ArrayList<>();
    private final List<ExperienceOrb> orbs = new ArrayList<>();
    private final World world = make(World.class);
    private final Player player = make(Player.class, "Type", EntityType.PLAYER, "Level", 0, "Exp", 0f,
            "World", world, "Location", new Location(world, 0, 64, 0));

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.enable(new URLClassLoader(new URL[] {jar.toURI().toURL()}));
        }
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop");) {
            System.out.print(server.play(line));
        }
        server.plugins.forEach(JavaPlugin::onDisable);
    }

    /** Reads plugin.yml from the loader, creates its main class and enables it in plugins/<name>. */
    public void enable(ClassLoader loader) throws Exception {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor()
                .newInstance();
        plugin.init(this, new File("plugins", (String) description.get("name")));
        plugin.onEnable();
        plugins.add(plugin);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    /**
     * Unlike Bukkit's, this ignores the plugin argument and scans only public methods. It runs
     * handlers in registration order with no priorities, and it rethrows a handler's exception
     * instead of logging it and going on to the next handler.
     */
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(event -> {
                    if (method.getParameterTypes()[0].isInstance(event)) {
                        try {
                            method.invoke(listener, event);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            throw new IllegalStateException(e.getCause());
                        }
                    }
                });
            }
        }
    }

    /** Plays one console line as a game event and returns what came of it. */
    public String play(String line) {
        Object event;
        try {
            event = event(line.trim().split("\\s+"));
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            return USAGE;
        }
        orbs.clear();
        handlers.forEach(handler -> handler.accept(event));
        StringBuilder out = new StringBuilder();
        if (event instanceof EntityDeathEvent) {
            out.append("dropped experience: ").append(((EntityDeathEvent) event).getDroppedExp()).append("\n");
        }
        for (ExperienceOrb orb : orbs) {
            out.append("orb of ").append(orb.getExperience()).append(" experience at ").append(orb.getLocation())
                    .append("\n");
        }
        return out.append("level ").append(player.getLevel()).append(", bar ").append(player.getExp()).append("\n")
                .toString();
    }

    private Object event(String[] words) {
        switch (words[0]) {
        case "xp":
            int level = Integer.parseInt(words[1]);
            float bar = Float.parseFloat(words[2]);
            player.setLevel(level);
            player.setExp(bar);
            return null;
        case "kill":
        case "die":
            EntityType type = EntityType.valueOf(words[1].toUpperCase());
            Player killer = words[0].equals("kill") ? player : null;
            if (type == EntityType.PLAYER) {
                return new EntityDeathEvent(make(Player.class, "Type", type, "Killer", killer,
                        "Level", Integer.parseInt(words[2]), "Exp", Float.parseFloat(words[3])), 0);
            }
            boolean baby = words.length > 2 && words[2].equals("baby");
            int drop = words.length > (baby ? 3 : 2) ? Integer.parseInt(words[baby ? 3 : 2]) : 0;
            Class<? extends LivingEntity> kind = ANIMALS.contains(type) ? Animals.class
                    : type == EntityType.ENDER_DRAGON ? EnderDragon.class : LivingEntity.class;
            return new EntityDeathEvent(make(kind, "Type", type, "Killer", killer, "Adult", !baby), drop);
        case "break":
            Block block = make(Block.class, "Type", Material.valueOf(words[1].toUpperCase()), "World", world,
                    "Location", new Location(world, 1, 64, 0));
            BlockBreakEvent breaking = new BlockBreakEvent(block, player);
            breaking.setCancelled(words.length > 2 && words[2].equals("cancelled"));
            return breaking;
        case "fish":
            return new PlayerFishEvent(player, PlayerFishEvent.State.valueOf(words[1].toUpperCase()));
        default:
            throw new IllegalArgumentException(words[0]);
        }
    }

    /** An entity, block or world of this server: getX and isX read its property X, setX writes it. */
    private <T> T make(Class<T> kind, Object... properties) {
        Map<String, Object> values = new HashMap<>();
        for (int i = 0; i < properties.length; i += 2) {
            values.put((String) properties[i], properties[i + 1]);
        }
        return kind.cast(Proxy.newProxyInstance(kind.getClassLoader(), new Class<?>[] {kind}, (self, method, args) -> {
            String name = method.getName();
            // spawn ignores the requested class and always returns an experience orb, unlike
            // Bukkit's World.spawn, which creates an entity of the given class.
            if (name.equals("spawn")) {
                ExperienceOrb orb = make(ExperienceOrb.class, "Location", args[0]);
                orbs.add(orb);
                return orb;
            }
            if (name.startsWith("set")) {
                values.put(name.substring(3), args[0]);
                return null;
            }
            return values.get(name.replaceFirst("^(get|is)", ""));
        }));
    }
}
