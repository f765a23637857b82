/*
 * Builds a six-row chest menu that shows the opening player's alert and sound toggles, then flips
 * those settings when one of them is clicked. alertsGUI draws the state once when the menu opens.
 * onClick recognises the menu only by its title and the toggles only by their display names, so
 * those strings must stay identical to the ones built in alertsGUI. The two handlers run only
 * while this class is registered as a Bukkit listener. onDrop blocks item drops while the menu is
 * open.
 */
package io.valvonix.GUI;

import io.valvonix.LiveReport;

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

/**
 * A 54-slot menu where staff toggle alerts and sounds. A player counts as ON when they are a key
 * in plugin.staffAlerts (by UUID) or plugin.sounds.
 */
public class AlertsGUI implements Listener {

    /**
     * Static so the static menu builders and the instance handlers share one plugin reference.
     */
    public static LiveReport plugin = LiveReport.getPlugin(LiveReport.class);

    /**
     * Puts the spacer into every slot from 0 to 53 except 11, 15, 20 and 24, which hold the two
     * icons and their toggles; a slot added to the layout must be taken out of this list or it
     * gets covered.
     */
    public static void inventoryFiller(Inventory inv){
        // The data value sets the pane colour through the legacy wool data value.
        ItemStack SPACER = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.SILVER.getWoolData());
        ItemMeta metaSpacer = SPACER.getItemMeta();
        metaSpacer.setDisplayName(ChatColor.GRAY + "[SPACER]");
        SPACER.setItemMeta(metaSpacer);

        inv.setItem(0, SPACER);
        inv.setItem(1, SPACER);
        inv.setItem(2, SPACER);
        inv.setItem(3, SPACER);
        inv.setItem(4, SPACER);
        inv.setItem(5, SPACER);
        inv.setItem(6, SPACER);
        inv.setItem(7, SPACER);
        inv.setItem(8, SPACER);
        inv.setItem(9, SPACER);
        inv.setItem(10, SPACER);
        inv.setItem(12, SPACER);
        inv.setItem(13, SPACER);
        inv.setItem(14, SPACER);
        inv.setItem(16, SPACER);
        inv.setItem(17, SPACER);
        inv.setItem(18, SPACER);
        inv.setItem(19, SPACER);
        inv.setItem(21, SPACER);
        inv.setItem(22, SPACER);
        inv.setItem(23, SPACER);
        inv.setItem(25, SPACER);
        inv.setItem(26, SPACER);
        inv.setItem(27, SPACER);
        inv.setItem(28, SPACER);
        inv.setItem(29, SPACER);
        inv.setItem(30, SPACER);
        inv.setItem(31, SPACER);
        inv.setItem(32, SPACER);
        inv.setItem(33, SPACER);
        inv.setItem(34, SPACER);
        inv.setItem(35, SPACER);
        inv.setItem(36, SPACER);
        inv.setItem(37, SPACER);
        inv.setItem(38, SPACER);
        inv.setItem(39, SPACER);
        inv.setItem(40, SPACER);
        inv.setItem(41, SPACER);
        inv.setItem(42, SPACER);
        inv.setItem(43, SPACER);
        inv.setItem(44, SPACER);
        inv.setItem(45, SPACER);
        inv.setItem(46, SPACER);
        inv.setItem(47, SPACER);
        inv.setItem(48, SPACER);
        inv.setItem(49, SPACER);
        inv.setItem(50, SPACER);
        inv.setItem(51, SPACER);
        inv.setItem(52, SPACER);
        inv.setItem(53, SPACER);
    }


    //Alerts GUI
    public static void alertsGUI(Player p){

        // 9*6 gives 54 slots, indexed 0 to 53; the title is the menu's only identifier, checked
        // again in onClick and onDrop, so renaming it here requires changing both checks.
        Inventory inv = Bukkit.getServer().createInventory(null, 9*6, "" + ChatColor.YELLOW + ChatColor.BOLD + "Alerts Configuration");

        ItemStack alerts = new ItemStack(Material.BEACON);

        // The ON and OFF items share a material and differ only by colour data and name, which is
        // why onClick tells them apart by display name.
        ItemStack alertsToggleOn = new ItemStack(Material.WOOL, 1, DyeColor.LIME.getWoolData());
        ItemStack alertsToggleOff = new ItemStack(Material.WOOL, 1, DyeColor.RED.getWoolData());

        ItemMeta alertsMeta = alerts.getItemMeta();
        ItemMeta alertsOnMeta = alertsToggleOn.getItemMeta();
        ItemMeta alertsOffMeta = alertsToggleOff.getItemMeta();

        alertsMeta.setDisplayName("" + ChatColor.AQUA + ChatColor.BOLD + "Alerts Toggle");
        alertsOnMeta.setDisplayName(ChatColor.AQUA + "Alerts: " + ChatColor.GREEN + ChatColor.BOLD + "ON");
        alertsOffMeta.setDisplayName(ChatColor.AQUA + "Alerts: " + ChatColor.RED + ChatColor.BOLD + "OFF");

        ItemStack sounds = new ItemStack(Material.NOTE_BLOCK);

        ItemStack soundsToggleOn = new ItemStack(Material.WOOL, 1, DyeColor.LIME.getWoolData());
        ItemStack soundsToggleOff = new ItemStack(Material.WOOL, 1, DyeColor.RED.getWoolData());

        ItemMeta soundsMeta = sounds.getItemMeta();
        ItemMeta soundsOnMeta = soundsToggleOn.getItemMeta();
        ItemMeta soundsOffMeta = soundsToggleOff.getItemMeta();

        soundsMeta.setDisplayName("" + ChatColor.AQUA + ChatColor.BOLD + "Sounds Toggle");
        soundsOnMeta.setDisplayName("" + ChatColor.AQUA + "Sounds: " + ChatColor.GREEN + ChatColor.BOLD + "ON");
        soundsOffMeta.setDisplayName("" + ChatColor.AQUA + "Sounds: " + ChatColor.RED + ChatColor.BOLD + "OFF");

        alerts.setItemMeta(alertsMeta);
        alertsToggleOn.setItemMeta(alertsOnMeta);
        alertsToggleOff.setItemMeta(alertsOffMeta);
        sounds.setItemMeta(soundsMeta);
        soundsToggleOn.setItemMeta(soundsOnMeta);
        soundsToggleOff.setItemMeta(soundsOffMeta);

        // Each icon sits one row (9 slots) above its toggle: 11 above 20 for alerts and 15 above
        // 24 for sounds.
        inv.setItem(11, alerts);
        // sounds is keyed by the Player object, so its ON state lasts only as long as that object
        // is held in the map.
        if(plugin.staffAlerts.containsKey(p.getUniqueId())) {
            inv.setItem(20, alertsToggleOn);
        } else{
            inv.setItem(20, alertsToggleOff);
        }
        inv.setItem(15, sounds);
        if(plugin.sounds.containsKey(p)){
            inv.setItem(24, soundsToggleOn);
        } else{
            inv.setItem(24, soundsToggleOff);
        }


        // Because the filler skips the four toggle slots, running it after them does not overwrite
        // them.
        inventoryFiller(inv);

        p.openInventory(inv);
    }

    //Alerts GUI manager
    @EventHandler
    public void onClick(InventoryClickEvent e){

        // Only players can own alert and sound settings, so clicks by any other entity are
        // ignored.
        if(!(e.getWhoClicked() instanceof Player)) return;
        Player p = (Player) e.getWhoClicked();
        ItemStack item = e.getCurrentItem();

        // Any inventory carrying this exact title, matched case-insensitively, is treated as this
        // menu.
        if(e.getInventory().getTitle().equalsIgnoreCase("" + ChatColor.YELLOW + ChatColor.BOLD + "Alerts Configuration")){

            // Spacers, the two icons and empty slots are all cancelled here; wool clicks are
            // cancelled below by the branch that matches them.
            if(item == null || !(item.getType() == Material.WOOL)){
                e.setCancelled(true);
            }
            //Items without a display name can't be one of the toggles
            if(item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) return;
            // Clicking the ON item turns sounds off. Each branch closes the menu because the shown
            // items are not redrawn, so reopening the menu is the only way to see the new state.
            if(item.getItemMeta().getDisplayName().equalsIgnoreCase(ChatColor.AQUA + "Sounds: " + ChatColor.GREEN + ChatColor.BOLD + "ON")){
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("SoundsMessageOff")));
                if(plugin.sounds.containsKey(p)) {
                    plugin.sounds.remove(p);
                }
                e.setCancelled(true);
                p.closeInventory();

            }
            // Clicking the OFF item turns sounds on.
            if(item.getItemMeta().getDisplayName().equalsIgnoreCase("" + ChatColor.AQUA + "Sounds: " + ChatColor.RED + ChatColor.BOLD + "OFF")){
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("SoundsMessageOn")));
                // The stored value is the player's name, while the key is the Player object that
                // alertsGUI checks with containsKey.
                plugin.sounds.put(p, p.getName());
                e.setCancelled(true);
                p.closeInventory();

            }

            // Example: a staff member whose UUID is in staffAlerts sees Alerts: ON in slot 20.
            // Clicking it sends AlertsMessageOff, removes the UUID and closes the menu, so
            // reopening shows OFF.
            if(item.getItemMeta().getDisplayName().equalsIgnoreCase("" + ChatColor.AQUA + "Alerts: " + ChatColor.GREEN + ChatColor.BOLD + "ON")){
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("AlertsMessageOff")));
                if(plugin.staffAlerts.containsKey(p.getUniqueId())) {
                    plugin.staffAlerts.remove(p.getUniqueId());
                }
                e.setCancelled(true);
                p.closeInventory();

            }
            if(item.getItemMeta().getDisplayName().equalsIgnoreCase("" + ChatColor.AQUA + "Alerts: " + ChatColor.RED + ChatColor.BOLD + "OFF")){
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("AlertsMessageOn")));
                // Uses the same UUID-to-name entry format as LiveAlerts.onJoin, so a player who
                // rejoins with livereport.admin is added back whatever they chose here.
                plugin.staffAlerts.put(p.getUniqueId(), p.getName());
                e.setCancelled(true);
                p.closeInventory();

            }
        }
    }

    //Block players from throwing items
    @EventHandler
    public void onDrop(PlayerDropItemEvent e){
        final Player p = e.getPlayer();
        // The title of the player's currently open view decides whether the drop is blocked, which
        // keeps items from being thrown out while the menu is shown.
        if(p.getOpenInventory().getTitle().equalsIgnoreCase("" + ChatColor.YELLOW + ChatColor.BOLD + "Alerts Configuration")){
            e.setCancelled(true);
        }
    }
}
