/*
 * Builds and guards a three-row chest menu that shows one player's stored report data to a staff
 * member, with a button that deletes that data. createViewer reads the target's report section
 * through ConfigManager, lays out decorative spacers, a barrier delete button and a head carrying
 * the reasons, reporters and start time, then opens the menu. The listeners recognise the menu
 * only by its coloured title. Clicks inside it are cancelled, and a click on the barrier deletes
 * the report of whichever target ViewerCommand.tempPlayer holds for the clicking player. Closing
 * the menu drops that viewer's tempPlayer entry, so the stored target lives only while the menu is
 * open.
 */
package io.valvonix;

import io.valvonix.DataManagers.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class LiveViewer implements Listener {

    public static void createViewer(Player p, OfflinePlayer target) {
        // 27 slots make three rows of nine; the three listeners find this menu only by this exact
        // title, so a change here must be made in each of them.
        Inventory inventory = Bukkit.getServer().createInventory(null, 27, "" + ChatColor.YELLOW + ChatColor.BOLD + "LiveViewer");

        ConfigManager configManager = new ConfigManager();
        // The (PLAYER) value names and skins the head, and both lists print with List's toString,
        // so reasons Spam and Fly show as [Spam, Fly].
        String player = (String) configManager.getReportData(target.getName()).get("(PLAYER)");
        List reporters = configManager.getReportData(target.getName()).getStringList("(REPORTERS)");
        List reasons = configManager.getReportData(target.getName()).getStringList("(REASONS)");
        String date = (String) configManager.getReportData(target.getName()).get("(INITIATED)");

        // Black wool's data value picks the black pane; panes fill the top and bottom rows, and
        // leaves fill the middle row around the two buttons.
        ItemStack SPACER = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.BLACK.getWoolData());
        ItemStack SPACER2 = new ItemStack(Material.LEAVES);

        ItemMeta metaSpacer = SPACER.getItemMeta();
        ItemMeta metaSpacer2 = SPACER2.getItemMeta();

        metaSpacer.setDisplayName("" + ChatColor.GRAY + "[SPACER]");
        metaSpacer2.setDisplayName("" + ChatColor.GRAY + "[SPACER]");

        SPACER.setItemMeta(metaSpacer);
        SPACER2.setItemMeta(metaSpacer2);

        // The click handler acts on any BARRIER, so this must stay the only barrier in the menu.
        ItemStack deleteData = new ItemStack(Material.BARRIER);
        ItemMeta dmMeta = deleteData.getItemMeta();
        ArrayList<String> dlore = new ArrayList<>();
        dlore.add("" + ChatColor.YELLOW + ChatColor.BOLD + "Delete Report Data for " + ChatColor.WHITE + ChatColor.BOLD + target.getName());
        dlore.add("" + ChatColor.RED + ChatColor.BOLD + "(THIS WILL DELETE THEIR REPORT FILE!)");
        dmMeta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + "Delete Report Data");
        dmMeta.setLore(dlore);
        deleteData.setItemMeta(dmMeta);

        // Damage value 3 is the player-head skull, which setOwner needs to show a skin.
        ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short) 3);
        SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
        ArrayList<String> lore = new ArrayList<>();
        lore.add("" + ChatColor.DARK_GRAY + "(" + ChatColor.YELLOW + "REASONS" + ChatColor.DARK_GRAY + ") " + ChatColor.WHITE + reasons);
        lore.add("" + ChatColor.DARK_GRAY + "(" + ChatColor.YELLOW + "REPORTERS" + ChatColor.DARK_GRAY + ") " + ChatColor.WHITE + reporters);
        lore.add("" + ChatColor.DARK_GRAY + "(" + ChatColor.YELLOW + "INITIATED" + ChatColor.DARK_GRAY + ") " + ChatColor.WHITE + date);
        skullMeta.setOwner(player);
        skullMeta.setDisplayName("" + ChatColor.RED + ChatColor.BOLD + player);
        skullMeta.setLore(lore);
        skull.setItemMeta(skullMeta);

        // Slots 0-8 and 18-26 form the border; 9 is the delete button, 13 the head, and the rest
        // of row two is filler.
        inventory.setItem(0, SPACER);
        inventory.setItem(1, SPACER);
        inventory.setItem(2, SPACER);
        inventory.setItem(3, SPACER);
        inventory.setItem(4, SPACER);
        inventory.setItem(5, SPACER);
        inventory.setItem(6, SPACER);
        inventory.setItem(7, SPACER);
        inventory.setItem(8, SPACER);
        inventory.setItem(18, SPACER);
        inventory.setItem(19, SPACER);
        inventory.setItem(20, SPACER);
        inventory.setItem(21, SPACER);
        inventory.setItem(22, SPACER);
        inventory.setItem(23, SPACER);
        inventory.setItem(24, SPACER);
        inventory.setItem(25, SPACER);
        inventory.setItem(26, SPACER);
        inventory.setItem(10, SPACER2);
        inventory.setItem(11, SPACER2);
        inventory.setItem(12, SPACER2);
        inventory.setItem(14, SPACER2);
        inventory.setItem(15, SPACER2);
        inventory.setItem(16, SPACER2);
        inventory.setItem(17, SPACER2);

        inventory.setItem(9, deleteData);

        inventory.setItem(13, skull);

        p.openInventory(inventory);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player)) return;
        Player p = (Player) e.getWhoClicked();
        ConfigManager config = new ConfigManager();


        if (e.getInventory().getTitle().equalsIgnoreCase("" + ChatColor.YELLOW + ChatColor.BOLD + "LiveViewer")) {
            e.setCancelled(true);
            // Empty slots end here, after the click was already cancelled.
            if (e.getCurrentItem() == null || e.getCurrentItem().getType().equals(Material.AIR)) return;
            switch (e.getCurrentItem().getType()) {
                case BARRIER:
                    // The target is the one ViewerCommand stored under the clicker's name when
                    // opening the menu; after deleting, the entry is removed and the menu closed.
                    String target = ViewerCommand.tempPlayer.get(p.getName());
                    config.deleteReportData(target);
                    p.sendMessage("" + ChatColor.YELLOW + ChatColor.BOLD + "Successfully deleted report data for " + target);
                    ViewerCommand.tempPlayer.remove(p.getName());
                    p.closeInventory();
                    e.setCancelled(true);
                    break;
                default:
                    e.setCancelled(true);
                    break;
            }
        }
    }

    /**
     * Stops leaves, panes and compasses being dropped while the menu is open; this title check is
     * case-sensitive, unlike the other two.
     */
    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {
        Player p = e.getPlayer();
        Material item = e.getItemDrop().getItemStack().getType();
        String inv = p.getOpenInventory().getTitle();

        if (inv.equals("" + ChatColor.YELLOW + ChatColor.BOLD + "LiveViewer")) {
            if (item.equals(Material.COMPASS)) {
                e.setCancelled(true);
            }
            if (item.equals(Material.LEAVES)) {
                e.setCancelled(true);
            }
            if (item.equals(Material.STAINED_GLASS_PANE)) {
                e.setCancelled(true);
            }
        }
    }

    /**
     * Drops the viewer's stored target whenever the menu closes, so a later click cannot act on a
     * stale target.
     */
    @EventHandler
    public void onClose(InventoryCloseEvent e) {
        if (!(e.getPlayer() instanceof Player)) return;
        Player p = (Player) e.getPlayer();
        if (e.getInventory().getTitle().equalsIgnoreCase("" + ChatColor.YELLOW + ChatColor.BOLD + "LiveViewer")) {
            if (ViewerCommand.tempPlayer.containsKey(p.getName())) {
                ViewerCommand.tempPlayer.remove(p.getName());
            }
        }
    }
}
