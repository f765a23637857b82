/*
 * Shows a read-only 27-slot summary of one reported player. A head with UUID, report count and
 * start date sits in the middle, a paper listing reasons to its left, and a book listing reporters
 * to its right; black glass panes fill every other slot. Data comes from a ReportData built from
 * the player name, whose reasons and reporters arrive as comma-joined strings under MySQL and as
 * lists otherwise. The listeners cancel clicks in the viewer and item drops while it is open,
 * matching it by title.
 */
package io.valvonix.GUI;

import io.valvonix.LiveReport;
import io.valvonix.Utils.ReportData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ReportViewer implements Listener {

    /**
     * p is the viewer who receives the menu; player is the reported name, used to load ReportData
     * and as the skull owner and display name.
     */
    public static void viewerInterface(Player p, String player) {
        Inventory inventory = Bukkit.getServer().createInventory(
                null, 27, LiveReport.getPlugin().fileManager.getStringFromConfig("INVENTORY_VIEWER_TITLE"));
        ItemStack spacerItem = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.BLACK.getWoolData());
        ReportData reportData = new ReportData(player);

        ItemStack playerItem = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        SkullMeta skullMeta = (SkullMeta) playerItem.getItemMeta();
        ArrayList<String> lore = new ArrayList<>();
        lore.add(ChatColor.GREEN + "UUID: " + ChatColor.GRAY + reportData.getUUID());
        lore.add(ChatColor.GREEN + "Reports: " + ChatColor.GRAY + reportData.getReportCount());
        lore.add(ChatColor.GREEN + "Initiated: " + ChatColor.GRAY + reportData.getDate());
        skullMeta.setOwner(player);
        skullMeta.setDisplayName(ChatColor.GREEN + player);
        skullMeta.setLore(lore);
        playerItem.setItemMeta(skullMeta);

        ItemStack reasons = new ItemStack(Material.PAPER);
        ItemMeta meta = reasons.getItemMeta();
        ArrayList<String> reasonsList = new ArrayList<>();
        ItemStack reporters = new ItemStack(Material.BOOK);
        ItemMeta listMeta = reporters.getItemMeta();
        ArrayList<String> reportersList = new ArrayList<>();

        // With MySQL both values are single strings: "Fly,Speed" splits into "- Fly" and "-
        // Speed". Entries are not trimmed, so a space after a comma stays in the text.
        if (LiveReport.getPlugin().mysql) {
            String reasonsString = (String) reportData.getReasons();
            String reportersString = (String) reportData.getReporters();
            List<String> editedReasons = Arrays.asList(reasonsString.split(","));
            List<String> editedReporters = Arrays.asList(reportersString.split(","));

            for (String s : editedReasons) reasonsList.add(ChatColor.GRAY + "- " + s);

            for (String s : editedReporters) reportersList.add(ChatColor.GRAY + s);
        } else {
            // Otherwise the ReportData values are cast to ArrayList<String>, so they must be of
            // that type whenever mysql is false.
            for (String s : (ArrayList<String>) reportData.getReasons()) {
                reasonsList.add(ChatColor.GRAY + "- " + s);
            }
            for (String s : (ArrayList<String>) reportData.getReporters()) {
                reportersList.add(ChatColor.GRAY + s);
            }
        }
        listMeta.setDisplayName(ChatColor.GREEN + "Reported by:");
        listMeta.setLore(reportersList);
        reporters.setItemMeta(listMeta);
        meta.setDisplayName(ChatColor.GREEN + "Reasons:");
        meta.setLore(reasonsList);
        reasons.setItemMeta(meta);

        inventory.setItem(11, reasons);
        inventory.setItem(13, playerItem);
        inventory.setItem(15, reporters);
        // Steps over the three content slots by bumping i past them. At i=11 it becomes 12, so 12
        // gets a pane and 11, 13 and 15 keep their items. This works only because no two content
        // slots are adjacent.
        for (int i = 0; i < 27; i++) {
            if (i == 13 || i == 15 || i == 11) i++;
            inventory.setItem(i, spacerItem);
        }
        p.openInventory(inventory);
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) return;
        String inventoryTitle = e.getInventory().getTitle();

        // Compares the title against the raw config value with '&' codes translated, while
        // viewerInterface gets its title from fileManager.getStringFromConfig. Both must give the
        // same text for the cancel to apply.
        if (inventoryTitle.equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', LiveReport.getPlugin().getConfig().getString("INVENTORY_VIEWER_TITLE")))) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {
        String inventory = e.getPlayer().getOpenInventory().getTopInventory().getTitle();
        // Any drop while the viewer is the top inventory is blocked, using the same title match as
        // onClick.
        if (inventory.equalsIgnoreCase(ChatColor.translateAlternateColorCodes('&', LiveReport.getPlugin().getConfig().getString("INVENTORY_VIEWER_TITLE"))))
            e.setCancelled(true);
    }
}
