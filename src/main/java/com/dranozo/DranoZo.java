/*
 * Plugin entry point. On enable it stores itself in a static field, builds the one ArmorManager,
 * registers five listeners and the command handler, and starts a repeating ParticleTask; on
 * disable it cancels that task. Listeners, the command and scheduled code reach the manager
 * through getInstance or getArmorManager on each event or tick, so both fields must be set before
 * anything is registered or scheduled.
 */
package com.dranozo;

import com.dranozo.commands.DranoZoCommand;
import com.dranozo.listeners.ArmorEquipListener;
import com.dranozo.listeners.BootsListener;
import com.dranozo.listeners.ChestplateListener;
import com.dranozo.listeners.HelmetListener;
import com.dranozo.listeners.LeggingsListener;
import com.dranozo.managers.ArmorManager;
import com.dranozo.tasks.ParticleTask;

import org.bukkit.plugin.java.JavaPlugin;

public final class DranoZo extends JavaPlugin {

    private static DranoZo instance;
    private ArmorManager armorManager;
    private ParticleTask particleTask;

    @Override
    public void onEnable() {
        // Set first, because the timer started in ArmorEquipListener's constructor calls static
        // helpers that read the manager through getInstance.
        instance = this;
        // Built before any listener, so the first event or timer tick finds a non-null manager.
        armorManager = new ArmorManager(this);

        // Register listeners
        getServer().getPluginManager().registerEvents(new ArmorEquipListener(this), this);
        getServer().getPluginManager().registerEvents(new ChestplateListener(this), this);
        getServer().getPluginManager().registerEvents(new LeggingsListener(this), this);
        getServer().getPluginManager().registerEvents(new BootsListener(this), this);
        getServer().getPluginManager().registerEvents(new HelmetListener(this), this);

        // Register commands
        DranoZoCommand cmd = new DranoZoCommand(this);
        // getCommand returns null unless "dranozo" is declared in the plugin descriptor.
        getCommand("dranozo").setExecutor(cmd);
        getCommand("dranozo").setTabCompleter(cmd);

        // Start particle task (runs every 10 ticks)
        particleTask = new ParticleTask(this);
        // The period is in server ticks, so 10 ticks is twice a second at the normal 20 ticks per
        // second.
        particleTask.runTaskTimer(this, 0L, 10L);

        getLogger().info("§aDranoZo plugin enabled successfully!");
    }

    @Override
    public void onDisable() {
        // Null when onEnable stopped before creating the task, for example when getCommand
        // returned null and the next call threw.
        if (particleTask != null) particleTask.cancel();
        getLogger().info("§cDranoZo plugin disabled.");
    }

    /**
     * Null until onEnable runs.
     */
    public static DranoZo getInstance() { return instance; }
    public ArmorManager getArmorManager() { return armorManager; }
}
