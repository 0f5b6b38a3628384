// Stand-in for a Bukkit server: loads the plug-in from plugin.yml, routes commands, fires events and runs ticks.
package standin;

import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class StandInServer implements Server, PluginManager, BukkitScheduler {
    final PrintStream out;
    private final Logger logger = Logger.getAnonymousLogger();
    private final List<Runnable> tasks = new ArrayList<>();
    private final List<Registered> handlers = new ArrayList<>();
    private FileConfiguration description;
    private JavaPlugin plugin;

    /** The server's console: it has every permission. */
    public final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            out.println("[to console] " + message);
        }

        public boolean hasPermission(String name) {
            // Grants every node; a Bukkit console is op, so nodes defaulting to false or not op
            // are refused.
            return true;
        }

        public String getName() {
            return "CONSOLE";
        }
    };

    public StandInServer(PrintStream out) {
        this.out = out;
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                out.println("[" + record.getLevel() + "] [" + record.getLoggerName() + "] " + record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
    }

    /**
     * Reads plugin.yml from the classpath, creates its main class and enables it, as a server does.
     */
    public void load(File folder) throws ReflectiveOperationException {
        description = YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getClassLoader().getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins"));
        plugin.onEnable();
    }

    public void disable() {
        // Only calls onDisable; a Bukkit server also cancels the plug-in's tasks and unregisters
        // its listeners.
        plugin.onDisable();
    }

    /**
     * A permission's default from plugin.yml: true and "not op" grant it; players here are not op.
     */
    boolean permissionDefault(String node) {
        Object defaults = description.get("permissions") instanceof Map<?, ?> nodes && nodes.get(node) instanceof Map<?, ?> permission ? permission.get("default") : null;
        // Ignores plugin.yml's default-permission key, which Bukkit uses for nodes without a
        // default.
        return Boolean.TRUE.equals(defaults) || "not op".equals(defaults);
    }

    /** Runs a command line, without its slash, for the sender. */
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) sender.sendMessage("Unknown command. Type \"/help\" for help.");
        else command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Completions for the last word of a command line, without its slash. */
    public List<String> complete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = plugin.getCommand(words[0]);
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Calls each registered handler of the event's type, skipping cancelled events where it ignores them. */
    public void callEvent(Object event) throws ReflectiveOperationException {
        // Runs handlers in registration order and lets their exceptions escape; Bukkit sorts by
        // EventPriority and logs a handler's exception instead.
        for (Registered handler : handlers) {
            // Only click events count as cancelled here; Bukkit checks any Cancellable event.
            boolean cancelled = event instanceof InventoryClickEvent click && click.isCancelled();
            if (!handler.method.getParameterTypes()[0].isInstance(event) || cancelled && handler.method.getAnnotation(EventHandler.class).ignoreCancelled()) continue;
            handler.method.invoke(handler.listener, event);
        }
    }

    /** One tick: runs the tasks queued before it. */
    public void tick() {
        List<Runnable> due = new ArrayList<>(tasks);
        tasks.clear();
        due.forEach(Runnable::run);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            // Public methods only; Bukkit also registers non-public handlers.
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) handlers.add(new Registered(listener, method));
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        tasks.add(task);
        return new BukkitTask() { };
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    private record Registered(Listener listener, Method method) {
    }
}
