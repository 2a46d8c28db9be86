// Stand-in for the Paper API: the base class of a plug-in's main class.
package org.bukkit.plugin.java;

import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

import standin.StandInServer;

public abstract class JavaPlugin implements Plugin {
    private StandInServer server;
    private Logger logger;

    public void onEnable() {}
    public void onDisable() {}

    /** Called by the stand-in server before onEnable. */
    public final void init(StandInServer server, String name) {
        this.server = server;
        logger = new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                server.print("[" + record.getLevel() + "] [" + name + "] " + record.getMessage());
            }
        };
    }

    @Override
    public final String getName() { return logger.getName(); }

    @Override
    public final Server getServer() { return server; }

    public final Logger getLogger() { return logger; }

    /** Null unless plugin.yml declares the command. */
    public PluginCommand getCommand(String name) { return server.getCommand(name); }
}
