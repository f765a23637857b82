/*
 * Builds and handles a 27-slot chest view that shows one player's report record on a head item and
 * lets the viewer delete that record. createViewer reads the record from MySQL or from the config,
 * depending on the MySQLSupport setting, and opens the view. The three listeners recognise the
 * view by its coloured title. The click handler looks up the viewed player in
 * ViewerCommand.tempPlayer under the viewer's name, and the click and close handlers remove that
 * entry again.
 */
package io.valvonix.GUI;

import io.valvonix.Commands.ViewerCommand;
import io.valvonix.DataManagers.ConfigManager;
import io.valvonix.DataManagers.SQLSupport;
import io.valvonix.LiveReport;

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

    /**
     * Plugin instance fetched once when the class loads and shared by the static builder and every
     * handler for config access.
     */
    public static LiveReport plugin = LiveReport.getPlugin(LiveReport.class);

    /**
     * The target is used only for its name, which is the key for every report lookup and the label
     * on the delete button.
     */
    public static void createViewer(Player viewer, OfflinePlayer target) {
        Inventory inventory = Bukkit.getServer().createInventory(null,27, ""+ ChatColor.YELLOW+ChatColor.BOLD+"LiveViewer");
        ConfigManager configManager = new ConfigManager();
        ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1, (short)3);
        SkullMeta skullMeta = (SkullMeta)skull.getItemMeta();
        ArrayList<String> lore = new ArrayList<>();


        if(plugin.getConfig().getBoolean("MySQLSupport")){
            // Connection settings come from the MySQL.ip, MySQL.username, MySQL.password and
            // MySQL.name config keys.
            SQLSupport mysql = new SQLSupport(plugin.getConfig().getString("MySQL.ip"), plugin.getConfig().getString("MySQL.username"), plugin.getConfig().getString("MySQL.password"), plugin.getConfig().getString("MySQL.name"));
            // When no reported player is returned, nothing is set on the skull, so it shows with
            // its default name and an empty lore list.
            if(mysql.getReportedPlayer(target.getName()) != null){
                String player = mysql.getReportedPlayer(target.getName());
                String reporters = mysql.getReporters(target.getName());
                String reasons = mysql.getReasons(target.getName());
                String date = mysql.getDate(target.getName());


                lore.add(""+ChatColor.DARK_GRAY+"("+ChatColor.YELLOW+"REASONS"+ChatColor.DARK_GRAY+") "+ChatColor.WHITE+reasons);
                lore.add(""+ChatColor.DARK_GRAY+"("+ChatColor.YELLOW+"REPORTERS"+ChatColor.DARK_GRAY+") "+ChatColor.WHITE+reporters);
                lore.add(""+ChatColor.DARK_GRAY+"("+ChatColor.YELLOW+"INITIATED"+ChatColor.DARK_GRAY+") "+ChatColor.WHITE+date);
                skullMeta.setOwner(player);
                skullMeta.setDisplayName(""+ChatColor.RED+ChatColor.BOLD+player);


            }
        }else{
            // Each field is read from the same report section through a separate getReportData
            // call. Reporters and reasons are lists, so concatenation prints them in List form,
            // e.g. reasons cheat and spam show as "[cheat, spam]".
            String player = (String)configManager.getReportData(target.getName()).get("(PLAYER)");
            List<String> reporters = configManager.getReportData(target.getName()).getStringList("(REPORTERS)");
            List<String> reasons = configManager.getReportData(target.getName()).getStringList("(REASONS)");
            String date = (String)configManager.getReportData(target.getName()).get("(INITIATED)");

            lore.add(""+ChatColor.DARK_GRAY+"("+ChatColor.YELLOW+"REASONS"+ChatColor.DARK_GRAY+") "+ChatColor.WHITE+reasons);
            lore.add(""+ChatColor.DARK_GRAY+"("+ChatColor.YELLOW+"REPORTERS"+ChatColor.DARK_GRAY+") "+ChatColor.WHITE+reporters);
            lore.add(""+ChatColor.DARK_GRAY+"("+ChatColor.YELLOW+"INITIATED"+ChatColor.DARK_GRAY+") "+ChatColor.WHITE+date);
            skullMeta.setOwner(player);
            skullMeta.setDisplayName(""+ChatColor.RED+ChatColor.BOLD+player);
        }


        //SPACER
        ItemStack SPACER = new ItemStack(Material.STAINED_GLASS_PANE, 1, DyeColor.BLACK.getWoolData());
        // Leaves act as a second, differently looking filler for the middle row; onDrop matches on
        // the LEAVES material.
        ItemStack SPACER2 = new ItemStack(Material.LEAVES);
        ItemMeta metaSpacer = SPACER.getItemMeta();
        ItemMeta metaSpacer2 = SPACER2.getItemMeta();
        metaSpacer.setDisplayName(""+ChatColor.GRAY+"[SPACER]");
        metaSpacer2.setDisplayName(""+ChatColor.GRAY+"[SPACER]");
        SPACER.setItemMeta(metaSpacer);
        SPACER2.setItemMeta(metaSpacer2);

        ItemStack deleteData = new ItemStack(Material.BARRIER);
        ItemMeta dmMeta = deleteData.getItemMeta();
        ArrayList<String> dlore = new ArrayList<>();
        // The lore names the target so the viewer can see whose data the barrier removes before
        // clicking it.
        dlore.add(""+ChatColor.YELLOW+ChatColor.BOLD+"Delete Report Data for "+ChatColor.WHITE+ChatColor.BOLD+target.getName());
        dlore.add(""+ChatColor.RED+ChatColor.BOLD+"(THIS WILL DELETE THEIR REPORT DATA!)");
        dmMeta.setDisplayName(""+ChatColor.RED+ChatColor.BOLD+"Delete Report Data");
        dmMeta.setLore(dlore);
        deleteData.setItemMeta(dmMeta);


        // Lore is applied after both branches, so the MySQL miss case still gets a (possibly
        // empty) list set here.
        skullMeta.setLore(lore);
        skull.setItemMeta(skullMeta);
        // Layout over three rows of nine: slots 0-8 and 18-26 are black panes, and the middle row
        // holds the barrier at 9, leaves at 10-12 and 14-17, and the head in the centre at 13.
        inventory.setItem(0,SPACER);
        inventory.setItem(1,SPACER);
        inventory.setItem(2,SPACER);

        inventory.setItem(3,SPACER);
        inventory.setItem(4,SPACER);
        inventory.setItem(5,SPACER);
        inventory.setItem(6,SPACER);
        inventory.setItem(7,SPACER);
        inventory.setItem(8,SPACER);

        inventory.setItem(18,SPACER);
        inventory.setItem(19,SPACER);
        inventory.setItem(20,SPACER);
        inventory.setItem(21,SPACER);
        inventory.setItem(22,SPACER);
        inventory.setItem(23,SPACER);
        inventory.setItem(24,SPACER);
        inventory.setItem(25,SPACER);
        inventory.setItem(26,SPACER);

        inventory.setItem(10,SPACER2);
        inventory.setItem(11,SPACER2);

        inventory.setItem(12,SPACER2);

        inventory.setItem(14,SPACER2);

        inventory.setItem(15,SPACER2);
        inventory.setItem(16,SPACER2);
        inventory.setItem(17,SPACER2);

        inventory.setItem(9,deleteData);

        inventory.setItem(13,skull);
        viewer.openInventory(inventory);
    }

    /**
     * Matches the view by title only, so any inventory with the same coloured title gets the same
     * handling.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event){
        // Clicks from non-player entities are ignored because the viewer's name is needed for the
        // tempPlayer lookup.
        if(!(event.getWhoClicked() instanceof Player)) return;
        Player player = (Player)event.getWhoClicked();
        ConfigManager config = new ConfigManager();


        if(event.getInventory().getTitle().equalsIgnoreCase(""+ ChatColor.YELLOW+ ChatColor.BOLD+"LiveViewer")){
            // Cancelled before the empty-slot checks, so every click in the view, even on an empty
            // slot, leaves the items in place.
            event.setCancelled(true);
            if(event.getCurrentItem()==null) return;
            if(event.getCurrentItem().getType().equals(Material.AIR)) return;
            String target = "";


            // Only the barrier triggers an action; every other material falls through to default
            // and stays cancelled.
            switch (event.getCurrentItem().getType()){
                case BARRIER:
                    // The target name was stored under the viewer's name, so it is only found
                    // while this viewer's entry is still in the map.
                    target = ViewerCommand.tempPlayer.get(player.getName());
                    SQLSupport mysql = new SQLSupport(plugin.getConfig().getString("MySQL.ip"), plugin.getConfig().getString("MySQL.username"), plugin.getConfig().getString("MySQL.password"), plugin.getConfig().getString("MySQL.name"));
                    if(plugin.getConfig().getBoolean("MySQLSupport")){
                        mysql.removeSQLReport(target);
                        player.sendMessage(""+ChatColor.YELLOW+ChatColor.BOLD+"[MySQL] Successfully deleted report data for "+target);
                        // The entry is removed before closing; onClose then finds no key and does
                        // nothing further.
                        ViewerCommand.tempPlayer.remove(player.getName());
                        player.closeInventory();
                        event.setCancelled(true);
                    }else{
                        config.deleteReportData(target);
                        player.sendMessage(""+ChatColor.YELLOW+ChatColor.BOLD+"[Config] Successfully deleted report data for "+target);
                        ViewerCommand.tempPlayer.remove(player.getName());
                        player.closeInventory();
                        event.setCancelled(true);
                    }
                    break;
                default:
                    event.setCancelled(true);
            }
        }
    }

    /**
     * Blocks dropping the compass, leaves or pane materials while the view is open, judged by the
     * title of the player's open view.
     */
    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        Player player = event.getPlayer();
        Material item = event.getItemDrop().getItemStack().getType();
        String inv = player.getOpenInventory().getTitle();

        if (inv.equals(""+ChatColor.YELLOW+ChatColor.BOLD+"LiveViewer")) {
            if (item.equals(Material.COMPASS)) {
                event.setCancelled(true);
            }
            if (item.equals(Material.LEAVES)) {
                event.setCancelled(true);
            }
            if (item.equals(Material.STAINED_GLASS_PANE)) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * Clears the viewer's tempPlayer entry whenever the view closes, whether by the barrier action
     * or by the player.
     */
    @EventHandler
    public void onClose(InventoryCloseEvent event){
        if(!(event.getPlayer() instanceof Player)) return;
        Player player = (Player) event.getPlayer();

        if(event.getInventory().getTitle().equalsIgnoreCase(""+ChatColor.YELLOW+ChatColor.BOLD+"LiveViewer")){
            // The containsKey guard skips the removal when the barrier handler has already taken
            // the entry out.
            if(ViewerCommand.tempPlayer.containsKey(player.getName())){
                ViewerCommand.tempPlayer.remove(player.getName());
            }
        }
    }
}
