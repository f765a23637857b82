/*
 * Runs the report menu: a 27-slot window of thirteen items, one for each cheat reason, that a
 * player picks from to report someone. A click on an item tells the reporter the report was sent,
 * then alerts online staff, then records the report in the target's YAML file. On a target's first
 * report the file is created. On later reports the reason and reporter are appended instead, and a
 * cooldown is started for the reporter. The target comes from the plugin's map keyed by the
 * reporter's name, so that entry must exist before the click. Closing the window clears that
 * entry.
 */
package io.valvonix;

import io.valvonix.DataManagers.ConfigManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Windows are recognised only by their title, taken from the ReportInventoryName config key with &
 * codes translated, so any window with the same title is handled as the report menu.
 */
public class LiveGUI implements Listener {

    /**
     * Looked up once when the class loads and shared by the instance handlers and the static
     * createInventory.
     */
    public static LiveReport plugin = LiveReport.getPlugin(LiveReport.class);

    /**
     * Sends the reporter the SuccessfulReport message, then appends this report to the target's
     * file if that file already exists.
     */
    private void sendSuccessfulReport(Player p, String reportedPlayer, String reason) {
        String message = plugin.getConfig().getString("SuccessfulReport");
        // A null reportedPlayer, or a missing SuccessfulReport key, fails in replace.
        message = message.replace("%rplayer%", reportedPlayer)
                .replace("%reason%", reason)
                .replace("%prefix%", plugin.getPREFIX());
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', message));

        ConfigManager configManager = new ConfigManager();

        // The file is keyed by the target found in REPORTED_PLAYER under the reporter's name, not
        // by the reportedPlayer argument.
        String target = plugin.REPORTED_PLAYER.get(p.getName());

        if(configManager.getReportFile(target).exists()) {
            // Get previous data lists
            List<String> sentReasons = configManager.getReportData(target).getStringList("(REASONS)");
            List<String> sentReporters = configManager.getReportData(target).getStringList("(REPORTERS)");
            // The file is reloaded from ReportsData under the data folder, and only the two lists
            // read above are written back into it.
            File file = new File(plugin.getDataFolder() + "/ReportsData/", target + ".yml");
            FileConfiguration config = YamlConfiguration.loadConfiguration(file);

            // Add
            sentReasons.add(ChatColor.stripColor(reason));
            // Reporters are stored by account name, while the staff alert shows the display name.
            sentReporters.add(p.getName());

            // Save
            config.set("(REPORTERS)", sentReporters);
            config.set("(REASONS)", sentReasons);

            // Save file
            try {
                config.save(file);
            } catch (IOException e) {
            }
        }
    }


    /**
     * Alerts staff, then either creates the target's report file or starts the reporter's
     * cooldown. It runs after sendSuccessfulReport, so on the first report the file does not exist
     * yet and is created here.
     */
    private void sendPlayerReport(Player p, String reportedPlayer, String reason) {
        String message = plugin.getConfig().getString("LiveReportNotification");
        message = message.replace("%rplayer%", reportedPlayer)
                .replace("%reason%", reason)
                .replace("%prefix%", plugin.getPREFIX())
                .replace("%player%", p.getDisplayName());

        // Online staff (livereport.admin) receive the chat alert and the sound only while they have
        // an entry in staffAlerts (by UUID) or sounds (by the Player object) respectively.
        for (Player staff : Bukkit.getServer().getOnlinePlayers()) {
            if (staff.hasPermission("livereport.admin")) {
                if (plugin.staffAlerts.containsKey(staff.getUniqueId())) {
                    staff.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                }

                if (plugin.sounds.containsKey(staff)) {
                    // Played at volume 2.0 and pitch 0.5 at the staff member's own location.
                    staff.playSound(staff.getLocation(), Sound.ENTITY_ARROW_HIT_PLAYER, 2.0f, 0.5f);
                }
            }
        }

        ConfigManager configManager = new ConfigManager();

        // Save player report here
        String target = plugin.REPORTED_PLAYER.get(p.getName());


        Date date = new Date();
        // Pattern is day-month-year then 24-hour time, used as the creation stamp passed to
        // createReportData.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        // Create reasons list
        List<String> reasons = new ArrayList<>();
        reasons.add(ChatColor.stripColor(reason));

        // Create reporters list
        List<String> reporters = new ArrayList<>();
        reporters.add(p.getName());

        // Save to configuration
        if (!configManager.getReportFile(target).exists()) {
            configManager.createReportData(target, reasons, target, reporters, dateFormat.format(date));
        } else {
            // The entry holds 0 for the first second, until the timer's first run writes
            // CooldownTime minus one.
            plugin.Cooldown.put(p.getName(), 0);
            new BukkitRunnable() {
                // The cooldown counts down once a second, starting one second after the report.
                // With CooldownTime 30 it stores 29 down to 0 and then stops, and the entry is
                // removed after 600 ticks. It cancels once time is 0 or less.
                int time = plugin.getConfig().getInt("CooldownTime");

                @Override
                public void run() {
                    time--;
                    // Only updating an existing entry keeps the timer from putting back a cooldown
                    // that a quit or the delayed removal has already taken out.
                    if (plugin.Cooldown.containsKey(p.getName())) {
                        plugin.Cooldown.put(p.getName(), time);
                    }
                    if (time <= 0) {
                        cancel();
                    }
                }
            }.runTaskTimer(plugin, 20, 20);
            // Removes the entry after CooldownTime seconds in ticks, for example 30 * 20 = 600
            // ticks.
            new BukkitRunnable() {
                @Override
                public void run() {
                    plugin.Cooldown.remove(p.getName());
                }
            }.runTaskLater(plugin, (plugin.getConfig().getInt("CooldownTime") * 20));
        }
    }

    /**
     * Builds and opens a fresh menu for the player on each call. Its holder is null, so the
     * handlers below can only tell it apart by its title.
     */
    public static void createInventory(Player p) {
        Inventory inventory = Bukkit.getServer().createInventory(null, 27, ChatColor.translateAlternateColorCodes('&',plugin.getConfig().getString("ReportInventoryName")));
        // Each reason's material must match a case in onClick and a check in onDrop. Changing one
        // here without the others leaves a button that reports nothing, or an item that can be
        // dropped.
        ItemStack KILLAURA = new ItemStack(Material.IRON_SWORD);
        ItemStack SPEED = new ItemStack(Material.SUGAR);
        ItemStack NOFALL = new ItemStack(Material.CHAINMAIL_BOOTS);
        ItemStack FLIGHT = new ItemStack(Material.FEATHER);
        ItemStack CRITICALS = new ItemStack(Material.FLINT_AND_STEEL);
        ItemStack FASTBOW = new ItemStack(Material.BOW);
        ItemStack AIMBOT = new ItemStack(Material.EYE_OF_ENDER);
        ItemStack REACH = new ItemStack(Material.DIAMOND_SWORD);
        ItemStack BUNNYHOP = new ItemStack(Material.GOLDEN_CARROT);
        ItemStack GOD = new ItemStack(Material.GOLDEN_APPLE);
        ItemStack FASTPLACE = new ItemStack(Material.GLOWSTONE);
        ItemStack XRAY = new ItemStack(Material.DIAMOND_ORE);
        ItemStack JESUS = new ItemStack(Material.END_CRYSTAL);



        ItemMeta meta1 = KILLAURA.getItemMeta();
        ItemMeta meta2 = SPEED.getItemMeta();
        ItemMeta meta3 = NOFALL.getItemMeta();
        ItemMeta meta4 = FLIGHT.getItemMeta();
        ItemMeta meta5 = CRITICALS.getItemMeta();
        ItemMeta meta6 = FASTBOW.getItemMeta();
        ItemMeta meta7 = AIMBOT.getItemMeta();
        ItemMeta meta8 = REACH.getItemMeta();
        ItemMeta meta9 = BUNNYHOP.getItemMeta();
        ItemMeta meta10 = GOD.getItemMeta();
        ItemMeta meta11 = FASTPLACE.getItemMeta();
        ItemMeta meta12 = XRAY.getItemMeta();
        ItemMeta meta13 = JESUS.getItemMeta();


        // The display names are only labels. The reason text sent and stored is written out again
        // in each onClick case, so Aimbot here is stored as AimBot.
        meta1.setDisplayName(ChatColor.YELLOW + "KillAura");
        meta2.setDisplayName(ChatColor.YELLOW + "Speed");
        meta3.setDisplayName(ChatColor.YELLOW + "NoFall");
        meta4.setDisplayName(ChatColor.YELLOW + "Flight");
        meta5.setDisplayName(ChatColor.YELLOW + "Criticals");
        meta6.setDisplayName(ChatColor.YELLOW + "FastBow");
        meta7.setDisplayName(ChatColor.YELLOW + "Aimbot");
        meta8.setDisplayName(ChatColor.YELLOW + "Reach");
        meta9.setDisplayName(ChatColor.YELLOW + "BunnyHop");
        meta10.setDisplayName(ChatColor.YELLOW + "God");
        meta11.setDisplayName(ChatColor.YELLOW + "FastPlace");
        meta12.setDisplayName(ChatColor.YELLOW + "Xray");
        meta13.setDisplayName(ChatColor.YELLOW + "Jesus");

        KILLAURA.setItemMeta(meta1);
        SPEED.setItemMeta(meta2);
        NOFALL.setItemMeta(meta3);
        FLIGHT.setItemMeta(meta4);
        CRITICALS.setItemMeta(meta5);
        FASTBOW.setItemMeta(meta6);
        AIMBOT.setItemMeta(meta7);
        REACH.setItemMeta(meta8);
        BUNNYHOP.setItemMeta(meta9);
        GOD.setItemMeta(meta10);
        FASTPLACE.setItemMeta(meta11);
        XRAY.setItemMeta(meta12);
        JESUS.setItemMeta(meta13);


        // Slots 0 to 12 fill the top row (0–8) and the first four slots of the middle row. The
        // rest stay empty, and clicks on them are ignored by onClick.
        inventory.setItem(0, KILLAURA);
        inventory.setItem(1, SPEED);
        inventory.setItem(2, NOFALL);
        inventory.setItem(3, FLIGHT);
        inventory.setItem(4, CRITICALS);
        inventory.setItem(5, FASTBOW);
        inventory.setItem(6, AIMBOT);
        inventory.setItem(7, REACH);
        inventory.setItem(8, BUNNYHOP);
        inventory.setItem(9, GOD);
        inventory.setItem(10, FASTPLACE);
        inventory.setItem(11, XRAY);
        inventory.setItem(12, JESUS);

        p.openInventory(inventory);

    }

    /**
     * Turns a click on a menu item into a report. The reason is chosen by the clicked item's
     * material, and clicks on other materials are cancelled but otherwise ignored.
     */
    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) {
            return;
        }
        // The clicker is resolved again by name to get a Player for the report helpers.
        Player p = Bukkit.getPlayer(e.getWhoClicked().getName());
        // The title is compared ignoring case, while onDrop compares it exactly.
        if (e.getInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("ReportInventoryName")))) {
            // Cancelling every click in the window keeps its items from being taken or moved.
            e.setCancelled(true);

            // Empty slots, clicks outside the window and the player's own rows report nothing.
            if(e.getCurrentItem() == null || e.getCurrentItem().getType().equals(Material.AIR) || e.getRawSlot() >= e.getInventory().getSize()) {
                return;
            }

            switch (e.getCurrentItem().getType()) {

                case IRON_SWORD:
                    // The reporter's message and file append run once, then sendPlayerReport alerts
                    // each online player with livereport.admin. On a target's first report no file
                    // exists yet, so nothing is appended here and sendPlayerReport creates the
                    // file.
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), ChatColor.RED + "KillAura");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), ChatColor.RED + "KillAura");
                    // Closing fires the close handler, which also removes the reporter's entry if
                    // present. The removal on the next line then covers the case where it is still
                    // there.
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case SUGAR:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), ChatColor.RED + "Speed");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), ChatColor.RED + "Speed");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case CHAINMAIL_BOOTS:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), ChatColor.RED + "NoFall");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), ChatColor.RED + "NoFall");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case FEATHER:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), ChatColor.RED + "Flight");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), ChatColor.RED + "Flight");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case FLINT_AND_STEEL:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), ChatColor.RED + "Criticals");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), ChatColor.RED + "Criticals");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case BOW:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), ChatColor.RED + "FastBow");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), ChatColor.RED + "FastBow");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case EYE_OF_ENDER:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), ChatColor.RED + "AimBot");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), ChatColor.RED + "AimBot");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case DIAMOND_SWORD:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), ChatColor.RED + "Reach");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), ChatColor.RED + "Reach");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case GOLDEN_CARROT:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), ChatColor.RED + "BunnyHop");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), ChatColor.RED + "BunnyHop");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case GOLDEN_APPLE:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), ChatColor.RED + "God");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), ChatColor.RED + "God");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case GLOWSTONE:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), ChatColor.RED + "FastPlace");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), ChatColor.RED + "FastPlace");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case DIAMOND_ORE:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), ChatColor.RED + "Xray");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), ChatColor.RED + "Xray");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case END_CRYSTAL:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), ChatColor.RED + "Jesus");
                    sendPlayerReport(p, plugin.getReportedPlayers().get(p.getName()), ChatColor.RED + "Jesus");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
            }
        }
    }


    /**
     * Clears the reporter's pending target when the report window closes, whether or not a reason
     * was picked. Reopening the menu therefore needs the target set again.
     */
    @EventHandler
    public void inventoryClose(InventoryCloseEvent e) {
        if (!(e.getPlayer() instanceof Player)) {
            return;
        }
        Player p = (Player) e.getPlayer();
        Inventory inventory = e.getInventory();
        if (inventory.getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("ReportInventoryName")))) {
            if (plugin.getReportedPlayers().containsKey(p.getName())) {
                plugin.removeReportedPlayer(p.getName());
            } else {
                return;
            }
        }
    }

    /**
     * Drops the reporter's cooldown on quit. The running timer then stops updating it because of
     * the containsKey check.
     */
    @EventHandler
    public void playerQuit(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        if (plugin.Cooldown.containsKey(p.getName())) {
            plugin.Cooldown.remove(p.getName());
        }
    }

    /**
     * Stops the player dropping any of the thirteen menu materials while the report window is
     * open. Items of other types can still be dropped.
     */
    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {
        Player p = e.getPlayer();
        Material item = e.getItemDrop().getItemStack().getType();
        // This is the title of the view the player has open, which is the report window while the
        // menu is shown.
        String inv = p.getOpenInventory().getTitle();
        // Here the title is compared exactly against the translated form used in onClick.
        if (inv.equals(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("ReportInventoryName")))) {
            if (item.equals(Material.IRON_SWORD)) {
                e.setCancelled(true);
            }
            if (item.equals(Material.DIAMOND_ORE)) {
                e.setCancelled(true);
            }
            if (item.equals(Material.DIAMOND_SWORD)) {
                e.setCancelled(true);
            }
            if (item.equals(Material.SUGAR)) {
                e.setCancelled(true);
            }
            if (item.equals(Material.CHAINMAIL_BOOTS)) {
                e.setCancelled(true);
            }
            if (item.equals(Material.FEATHER)) {
                e.setCancelled(true);
            }
            if (item.equals(Material.FLINT_AND_STEEL)) {
                e.setCancelled(true);
            }
            if (item.equals(Material.BOW)) {
                e.setCancelled(true);
            }
            if (item.equals(Material.EYE_OF_ENDER)) {
                e.setCancelled(true);
            }
            if (item.equals(Material.GOLDEN_CARROT)) {
                e.setCancelled(true);
            }
            if (item.equals(Material.GOLDEN_APPLE)) {
                e.setCancelled(true);
            }
            if (item.equals(Material.GLOWSTONE)) {
                e.setCancelled(true);
            }
            if (item.equals(Material.END_CRYSTAL)) {
                e.setCancelled(true);
            }
        }
    }
}
