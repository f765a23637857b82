/*
 * Builds two 27-slot chest menus from the HACK_ITEMS and CHAT_ITEMS config sections and listens
 * for clicks in them, turning a chosen item into a stored report. Menus are recognised only by
 * their title, compared case-insensitively with the configured titles, so onClick, onDrop and
 * onClose all depend on those titles. The reported player is read from the plugin's report map
 * under the reporter's UUID. A successful pick, closing either menu, or quitting removes that
 * entry. Joining players with the livereport.admin permission are added to the staffAlerts map.
 */
package io.valvonix.GUI;

import io.valvonix.LiveReport;
import io.valvonix.Manager.DiscordManager;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ReportInterface implements Listener {

    /**
     * Each key under HACK_ITEMS describes one button: a material name, upper-cased before lookup
     * so lowercase config values still match; lore lines with '&' color codes translated; a
     * display name; and a slot. Two keys with the same spot overwrite each other, and the later
     * key in iteration order wins.
     */
    public static void reportInterface(Player player) {
        Inventory inventory = Bukkit.getServer().createInventory(
                null, 27, LiveReport.getPlugin().fileManager.getStringFromConfig("INVENTORY_REPORT_TITLE"));
        String hackItems = "HACK_ITEMS.";

        for (String keys : LiveReport.getPlugin().getConfig().getConfigurationSection("HACK_ITEMS").getKeys(false)) {
            String itemName = LiveReport.getPlugin().getConfig().getString(hackItems + keys + ".item").toUpperCase();
            ItemStack item = new ItemStack(Material.getMaterial(itemName));
            ItemMeta itemMeta = item.getItemMeta();
            ArrayList<String> lore = new ArrayList<>();
            for (String translated : LiveReport.getPlugin().getConfig().getStringList(hackItems + keys + ".lore")) {
                translated = ChatColor.translateAlternateColorCodes('&', translated);
                lore.add(translated);
            }
            itemMeta.setDisplayName(LiveReport.getPlugin().fileManager.getStringFromConfig(hackItems + keys + ".name"));
            itemMeta.setLore(lore);
            item.setItemMeta(itemMeta);
            // The spot must fall between 0 and 26, because the inventory was created with 27
            // slots.
            inventory.setItem(LiveReport.getPlugin().getConfig().getInt(hackItems + keys + ".spot"), item);
        }
        player.openInventory(inventory);
    }

    /**
     * Built the same way as reportInterface, but from CHAT_ITEMS and with the chat title, so the
     * two menus differ only in config section and title, which is how onClick tells them apart.
     */
    public static void chatreportInterface(Player player) {
        Inventory inventory = Bukkit.getServer().createInventory(
                null, 27, LiveReport.getPlugin().fileManager.getStringFromConfig("INVENTORY_CHAT_TITLE"));

        for (String keys : LiveReport.getPlugin().getConfig().getConfigurationSection("CHAT_ITEMS").getKeys(false)) {
            String itemName = LiveReport.getPlugin().getConfig().getString("CHAT_ITEMS." + keys + ".item").toUpperCase();
            ItemStack item = new ItemStack(Material.getMaterial(itemName));
            ItemMeta itemMeta = item.getItemMeta();
            ArrayList<String> lore = new ArrayList<>();
            for (String translated : LiveReport.getPlugin().getConfig().getStringList("CHAT_ITEMS." + keys + ".lore")) {
                translated = ChatColor.translateAlternateColorCodes('&', translated);
                lore.add(translated);
            }
            itemMeta.setDisplayName(LiveReport.getPlugin().fileManager.getStringFromConfig("CHAT_ITEMS." + keys + ".name"));
            itemMeta.setLore(lore);
            item.setItemMeta(itemMeta);
            inventory.setItem(LiveReport.getPlugin().getConfig().getInt("CHAT_ITEMS." + keys + ".spot"), item);
        }
        player.openInventory(inventory);
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) return;
        // Looks the clicker up again as an online Player by name; the instanceof check above
        // ensures a player clicked.
        Player p = Bukkit.getServer().getPlayer(e.getWhoClicked().getName());
        String inventoryTitle = e.getInventory().getTitle();

        if (inventoryTitle.equalsIgnoreCase(LiveReport.getPlugin().fileManager.getStringFromConfig("INVENTORY_CHAT_TITLE"))) {
            // Cancelling before the empty-slot check blocks every click while this menu is open,
            // including empty slots and the player's own inventory below, so no item can be taken
            // or placed.
            e.setCancelled(true);
            // Raw slots 0 to size-1 belong to the menu; with 27 slots, raw slot 30 lies in the
            // player's inventory and is ignored here.
            if (e.getCurrentItem() == null || e.getCurrentItem().getType().equals(Material.AIR) || e.getRawSlot() >= e.getInventory().getSize()) {
                return;
            }

            for (String keys : LiveReport.getPlugin().getConfig().getConfigurationSection("CHAT_ITEMS").getKeys(false)) {
                String item = LiveReport.getPlugin().getConfig().getString("CHAT_ITEMS." + keys + ".item");
                Material material = Material.getMaterial(item.toUpperCase());
                if (e.getCurrentItem().getType() == material) {
                    String reporter = p.getName();
                    // The report map entry under the reporter's UUID holds the reported player,
                    // and both the name and the UUID string are taken from it.
                    String cheater = LiveReport.getPlugin().report.get(p.getUniqueId()).getName();
                    String uuid = LiveReport.getPlugin().report.get(p.getUniqueId()).getUniqueId().toString();
                    if (LiveReport.getPlugin().mysql) {
                        LiveReport.getPlugin().sqlHandle.createReport(p.getName(), cheater, uuid, keys);
                    } else {
                        LiveReport.getPlugin().fileManager.createReport(reporter, cheater, uuid, keys);
                    }
                    // The notification shows the item's configured name as the reason, while the
                    // stored report and the Discord message use the config key.
                    LiveReport.getPlugin().fileManager.sendReportNotification(p, cheater, LiveReport.getPlugin().getConfig().getString("CHAT_ITEMS." + keys + ".name"));
                    // Removing the pending target here ends this report, so the onClose triggered
                    // by closeInventory finds nothing left to remove.
                    LiveReport.getPlugin().report.remove(p.getUniqueId());
                    if (LiveReport.getPlugin().discord) {
                        DiscordManager discordManager = new DiscordManager();
                        discordManager.sendReportMessageToDiscord(p.getName(), cheater, keys);
                    }
                    p.closeInventory();
                }
            }
        }

        if (inventoryTitle.equalsIgnoreCase(LiveReport.getPlugin().fileManager.getStringFromConfig("INVENTORY_REPORT_TITLE"))) {
            // Mirrors the chat branch above for the HACK_ITEMS menu, with the same cancel,
            // empty-slot guard and report steps.
            e.setCancelled(true);
            if (e.getCurrentItem() == null || e.getCurrentItem().getType().equals(Material.AIR) || e.getRawSlot() >= e.getInventory().getSize()) {
                return;
            }

            for (String keys : LiveReport.getPlugin().getConfig().getConfigurationSection("HACK_ITEMS").getKeys(false)) {
                String item = LiveReport.getPlugin().getConfig().getString("HACK_ITEMS." + keys + ".item");
                Material material = Material.getMaterial(item.toUpperCase());
                if (e.getCurrentItem().getType() == material) {
                    String reporter = p.getName();
                    String cheater = LiveReport.getPlugin().report.get(p.getUniqueId()).getName();
                    String uuid = LiveReport.getPlugin().report.get(p.getUniqueId()).getUniqueId().toString();
                    if (LiveReport.getPlugin().mysql) {
                        LiveReport.getPlugin().sqlHandle.createReport(p.getName(), cheater, uuid, keys);
                    } else {
                        LiveReport.getPlugin().fileManager.createReport(reporter, cheater, uuid, keys);
                    }
                    LiveReport.getPlugin().fileManager.sendReportNotification(p, cheater, LiveReport.getPlugin().getConfig().getString("HACK_ITEMS." + keys + ".name"));
                    LiveReport.getPlugin().report.remove(p.getUniqueId());
                    if (LiveReport.getPlugin().discord) {
                        DiscordManager discordManager = new DiscordManager();
                        discordManager.sendReportMessageToDiscord(p.getName(), cheater, keys);
                    }
                    p.closeInventory();
                }
            }
        }
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {
        // The dropped item comes from the player's own inventory, so the title of the open top
        // inventory decides whether a report menu is showing.
        String inventory = e.getPlayer().getOpenInventory().getTopInventory().getTitle();
        String reportTitle = LiveReport.getPlugin().fileManager.getStringFromConfig("INVENTORY_REPORT_TITLE");
        String chatTitle = LiveReport.getPlugin().fileManager.getStringFromConfig("INVENTORY_CHAT_TITLE");
        if (inventory.equalsIgnoreCase(reportTitle) || inventory.equalsIgnoreCase(chatTitle))
            e.setCancelled(true);
    }

    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        Player p = (Player) e.getPlayer();
        String inventory = e.getInventory().getTitle();
        String reportTitle = LiveReport.getPlugin().fileManager.getStringFromConfig("INVENTORY_REPORT_TITLE");
        String chatTitle = LiveReport.getPlugin().fileManager.getStringFromConfig("INVENTORY_CHAT_TITLE");
        if (inventory.equalsIgnoreCase(reportTitle) || inventory.equalsIgnoreCase(chatTitle)) {
            // Clears the pending target whenever either menu closes, so no stale target carries
            // over to the next time a menu opens.
            if (LiveReport.getPlugin().report.containsKey(p.getUniqueId()))
                LiveReport.getPlugin().report.remove(p.getUniqueId());
        }
    }

    @EventHandler
    public void onLeave(PlayerQuitEvent e) {
        // Quitting drops any pending target, so the map keeps no entry for a player who is gone.
        if (LiveReport.getPlugin().report.containsKey(e.getPlayer().getUniqueId()))
            LiveReport.getPlugin().report.remove(e.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        // Registers staff for alerts only at join; the containsKey check keeps the name first
        // stored for a UUID that is already present.
        if (e.getPlayer().hasPermission("livereport.admin") && !LiveReport.getPlugin().staffAlerts.containsKey(e.getPlayer().getUniqueId()))
            LiveReport.getPlugin().staffAlerts.put(e.getPlayer().getUniqueId(), e.getPlayer().getName());
    }
}
