/*
 * Shows a 27-slot report menu of thirteen cheat categories, turns a click on one of them into a
 * report against the player the reporter has already chosen, and cleans up afterwards.
 * createInventory opens the menu, and every handler recognises it only by its configured title.
 * onClick maps the clicked material to a reason text and calls sendSuccessfulReport, then
 * sendPlayerReport, then closes the menu and clears the choice. State is shared through plugin
 * maps: the reporter-to-target map (REPORTED_PLAYER / getReportedPlayers), staffAlerts, sounds and
 * Cooldown. inventoryClose drops the pending target when the menu closes, and onDrop stops the
 * menu's item types from being dropped while it is open.
 */
package io.valvonix.GUI;

import io.valvonix.DataManagers.ConfigManager;
import io.valvonix.DataManagers.SQLSupport;
import io.valvonix.LiveReport;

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
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class LiveGUI implements Listener {
    /**
     * Fetched once when the class loads and shared by the static createInventory and the instance
     * event handlers.
     */
    public static LiveReport plugin = LiveReport.getPlugin(LiveReport.class);

    /**
     * Confirms the report to the reporter through the SuccessfulReport message, filling its
     * %rplayer%, %reason% and %prefix% placeholders. It then appends to the target's YAML data
     * only if that file already exists. A first report against a target writes nothing here,
     * because sendPlayerReport creates the file afterwards. Example: a file with REASONS [Speed]
     * and REPORTERS [A], then a KillAura report from B, gives [Speed, KillAura] and [A, B].
     */
    private void sendSuccessfulReport(Player p, String reportedPlayer, String reason) {
        String message = plugin.getConfig().getString("SuccessfulReport");
        message = message.replace("%rplayer%", reportedPlayer).replace("%reason%", reason).replace("%prefix%", plugin.getPREFIX());
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', message));

        ConfigManager configManager = new ConfigManager();
        // The target comes from the plugin map keyed by the reporter's name, not from the
        // reportedPlayer argument. The entry must still be present here, which is why onClick
        // clears it only after both send methods return.
        String target = plugin.REPORTED_PLAYER.get(p.getName());
        if (configManager.getReportFile(target).exists()) {
            List<String> sentReasons = configManager.getReportData(target).getStringList("(REASONS)");
            List<String> sentReporters = configManager.getReportData(target).getStringList("(REPORTERS)");

            File file = new File(plugin.getDataFolder() + "/ReportsData/", target + ".yml");
            FileConfiguration config = YamlConfiguration.loadConfiguration(file);
            // Colour codes are stripped so only plain text is stored.
            sentReasons.add(ChatColor.stripColor(reason));
            sentReporters.add(p.getName());
            config.set("(REPORTERS)", sentReporters);
            config.set("(REASONS)", sentReasons);
            try {
                // An IOException is swallowed, so the reporter's confirmation, already sent,
                // stands even if the append is lost.
                config.save(file);
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Alerts online staff, stores the report, and starts the reporter's cooldown. The message also
     * replaces %player% with the reporter's display name.
     */
    private void sendPlayerReport(Player p, String reportedPlayer, String reason) {

        String message = plugin.getConfig().getString("LiveReportNotification");
        message = message.replace("%rplayer%", reportedPlayer).replace("%reason%", reason).replace("%prefix%", plugin.getPREFIX()).replace("%player%", p.getDisplayName());

        // Online staff (livereport.admin) receive the chat alert only if they are present in
        // staffAlerts, and the sound only if they are present in sounds. Each check is independent.
        for (Player staff : Bukkit.getServer().getOnlinePlayers()) {
            if (staff.hasPermission("livereport.admin")) {
                if (plugin.staffAlerts.containsKey(staff.getUniqueId())) {
                    staff.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                }

                // sounds is checked with the Player object as key, while staffAlerts is checked by
                // UUID, so the two maps are keyed differently.
                if (plugin.sounds.containsKey(staff)) {
                    // Volume 2 and pitch 0.5 at the staff member's own location.
                    staff.playSound(staff.getLocation(), Sound.ENTITY_ARROW_HIT_PLAYER, 2, 0.5f);
                }
            }
        }

        ConfigManager configManager = new ConfigManager();
        String target = plugin.REPORTED_PLAYER.get(p.getName());

        Date date = new Date();
        // Day-month-year with 24-hour time. This string is the stored report time in both storage
        // paths.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        // Single-element lists. On the MySQL path they are passed through toString, so reason
        // Speed and reporter A are stored as "[Speed]" and "[A]".
        List<String> reasons = new ArrayList<>();
        reasons.add(ChatColor.stripColor(reason));
        List<String> reporters = new ArrayList<>();
        reporters.add(p.getName());

        // With MySQLSupport on, a row is added for every report. Otherwise the YAML file is
        // created only when absent, because reports against an existing file were already appended
        // in sendSuccessfulReport.
        if (plugin.getConfig().getBoolean("MySQLSupport")) {
            // A new SQLSupport is built for each report from the MySQL.ip, username, password and
            // name settings.
            SQLSupport mysql = new SQLSupport(plugin.getConfig().getString("MySQL.ip"), plugin.getConfig().getString("MySQL.username"), plugin.getConfig().getString("MySQL.password"), plugin.getConfig().getString("MySQL.name"));
            mysql.addSQLReport(target, reporters.toString(), reasons.toString(), dateFormat.format(date));
        } else {

            if (!configManager.getReportFile(target).exists()) {
                configManager.createReportData(target, reasons, target, reporters, dateFormat.format(date));

            }
        }

        // Marks the reporter as cooling down straight away with 0. The countdown below overwrites
        // this after the first second.
        plugin.Cooldown.put(p.getName(), 0);

        // Counts the reporter's remaining cooldown down once per second
        new BukkitRunnable() {
            // Starts at CooldownTime and is decremented before each write. With CooldownTime 5,
            // the stored values are 4, 3, 2, 1, 0 at seconds one to five, and the task cancels at
            // 0. A value of 0 or less writes -1 once and cancels.
            int time = plugin.getConfig().getInt("CooldownTime");

            @Override
            public void run() {
                time--;
                // The write happens only while the key exists, so a run after the removal task
                // below does not put the reporter back into Cooldown.
                if (plugin.Cooldown.containsKey(p.getName())) {
                    plugin.Cooldown.put(p.getName(), time);
                }
                if (time <= 0) {
                    this.cancel();
                }
            }
        }.runTaskTimer(plugin, 20, 20);

        // Removes the reporter from Cooldown after CooldownTime seconds, expressed in ticks. This
        // is the same tick as the countdown's last run, which is why the countdown guards its
        // write.
        new BukkitRunnable() {
            @Override
            public void run() {

                plugin.Cooldown.remove(p.getName());

            }
        }.runTaskLater(plugin, plugin.getConfig().getInt("CooldownTime") * 20);
    }

    /**
     * Static, so it can be called without a listener instance. It builds a three-row chest with no
     * holder and fills slots 0 to 12, leaving the rest empty. The title is translated from
     * ReportInventoryName with & colour codes and must match the string the handlers compare
     * against, so any inventory with that title is treated as this menu.
     */
    public static void createInventory(Player p) {
        Inventory inventory = Bukkit.getServer().createInventory(null, 27, ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("ReportInventoryName")));

        // Each material here must match a case in onClick and a check in onDrop. The display names
        // are cosmetic, and the reported reason text comes from onClick: for example, the item
        // shows "Aimbot" but the report says "AimBot".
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

        // Slots 0 to 8 fill the first row, and 9 to 12 start the second.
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

    @EventHandler
    public void onClick(InventoryClickEvent e) {

        // Non-player clickers are ignored before the Player lookup below.
        if (!(e.getWhoClicked() instanceof Player))
            return;

        // The Player is looked up again by the clicker's name rather than cast.
        Player p = Bukkit.getPlayer(e.getWhoClicked().getName());

        // The comparison ignores case. Every click inside this view is cancelled first, so nothing
        // can be taken out or moved, even on an empty slot.
        if (e.getInventory().getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("ReportInventoryName")))) {
            e.setCancelled(true);
            // Empty slots come back as null or AIR and are ignored, as are the player's own rows.
            if (e.getCurrentItem() == null || e.getCurrentItem().getType().equals(Material.AIR) || e.getRawSlot() >= e.getInventory().getSize()) {
                return;
            }
            // Every case runs the same four steps in a fixed order. The two send methods must run
            // before removeReportedPlayer, since both resolve the target through the reporter's
            // entry.
            switch (e.getCurrentItem().getType()) {

                case IRON_SWORD:
                    // The second argument only fills the %rplayer% placeholder. It is read here
                    // through getReportedPlayers().get and in the next call through
                    // getReportedPlayer, both keyed by the reporter's name.
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), "KillAura");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), "KillAura");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case SUGAR:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), "Speed");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), "Speed");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case CHAINMAIL_BOOTS:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), "NoFall");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), "NoFall");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case FEATHER:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), "Flight");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), "Flight");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case FLINT_AND_STEEL:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), "Criticals");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), "Criticals");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case BOW:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), "FastBow");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), "FastBow");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case EYE_OF_ENDER:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), "AimBot");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), "AimBot");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case DIAMOND_SWORD:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), "Reach");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), "Reach");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case GOLDEN_CARROT:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), "BunnyHop");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), "BunnyHop");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case GOLDEN_APPLE:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), "God");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), "God");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case GLOWSTONE:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), "FastPlace");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), "FastPlace");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case DIAMOND_ORE:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), "Xray");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), "Xray");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                case END_CRYSTAL:
                    sendSuccessfulReport(p, plugin.getReportedPlayers().get(p.getName()), "Jesus");
                    sendPlayerReport(p, plugin.getReportedPlayer(p.getName()), "Jesus");
                    p.closeInventory();
                    plugin.removeReportedPlayer(p.getName());
                    break;
                // Materials not offered in the menu do nothing, and the click stays cancelled.
                default:
                    break;
            }
        }
    }

    /**
     * Closing the menu without choosing a reason clears the pending target, so the next menu does
     * not reuse an earlier target. The containsKey check skips the removal when no entry is left.
     */
    @EventHandler
    public void inventoryClose(InventoryCloseEvent e) {
        if (!(e.getPlayer() instanceof Player))
            return;

        Player p = (Player) e.getPlayer();

        Inventory inventory = e.getInventory();

        // Recognises the menu by the same case-insensitive title test as onClick.
        if (inventory.getTitle().equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("ReportInventoryName")))) {
            if (plugin.getReportedPlayers().containsKey(p.getName())) {
                plugin.removeReportedPlayer(p.getName());
            }
        }
    }

    /**
     * While the open view's title equals the menu title, with case counting here unlike the other
     * two handlers, any drop of one of the thirteen menu materials is cancelled. The test is by
     * material, so the same item types in the player's own inventory cannot be dropped while the
     * menu is open either.
     */
    @EventHandler
    public void onDrop(PlayerDropItemEvent e){
        Player p = e.getPlayer();
        Material item = e.getItemDrop().getItemStack().getType();
        // Read from the player's current view at the time of the drop, not from the dropped item.
        String inv = p.getOpenInventory().getTitle();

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
