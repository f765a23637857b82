package io.valvonix.DataManagers;

import io.valvonix.LiveReport;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Manages per-player report files at <dataFolder>/ReportsData/<name>.yml and one shared
 * reportConfig.yml held in reportLogs and ymlFile.
 */
public class ConfigManager {

    //LiveReport class instance
    public LiveReport plugin = LiveReport.getPlugin(LiveReport.class);

    /**
     * @param PlayerName sets the player name for the file
     * @param reason defines the list which will hold all the reasons in the report
     * @param Reported defines the reported player's name
     * @param reporters defines the list which will hold all the reporters names
     * @param InitiatedTime defines the creation of the report data
     */
    public void createReportData(String PlayerName, final List reason, String Reported, List reporters, String InitiatedTime){

        //Create instance to a file class and get the report file
        final File file = new File(plugin.getDataFolder() + "/ReportsData/", PlayerName + ".yml");
        //Create instance to FileConfiguration class and sets the variable to the value of the loaded report file
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        //Sets the config packaging with new values from the same config file
        config.set("(PLAYER)", Reported);
        // A missing file loads as an empty config, so this either creates the four keys or
        // overwrites them. Other keys already in the file are kept. The parentheses are part of
        // the key names.
        config.set("(REPORTERS)", reporters);
        config.set("(REASONS)", reason);
        config.set("(INITIATED)", InitiatedTime);

        //Trying to save the configuration of the report file, if failed, we ignore
        try {
            // An IOException is caught and dropped, so the caller is not told whether the write
            // happened.
            config.save(file);
        } catch (IOException e){

        }
    }

    //Basic getter for the report config file
    public FileConfiguration getReportData(String PlayerName){

        //Create instance to a file class and get the report file
        final File file = new File(plugin.getDataFolder() + "/ReportsData/", PlayerName + ".yml");
        //Create instance to FileConfiguration class and sets the variable to the value of the loaded report file
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        //Return the captured report file
        return config;
    }

    //Basic getter for the report file
    public File getReportFile(String PlayerName){

        //Create instance to a file class and get the report file
        final File file = new File(plugin.getDataFolder() + "/ReportsData/", PlayerName + ".yml");
        // This only builds the path and does not create the file; callers check exists()
        // themselves.
        return file;
    }

    //Delete the report file
    public void deleteReportData(String playerName){

        //Create instance to a file class and get the report file
        File file = new File(plugin.getDataFolder() + "/ReportsData/", playerName + ".yml");
        //Deletes the file
        file.delete();
    }

    //Saving the file config with the values of the report file
    public void saveReportData(String PlayerName){

        //Create instance to a file class and get the report file
        File file = new File(plugin.getDataFolder() + "/ReportsData/", PlayerName + ".yml");
        //Create instance to FileConfiguration class and sets the variable to the value of the loaded report file
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        //Try to save the configuration of report file, if failed, catch the error and log it
        try {
            // Writes back the same keys and values that were just read from this file.
            config.save(file);
            // Broadcasts SAVE to every online player, not only to staff.
            Bukkit.getServer().broadcastMessage("SAVE");
        } catch (IOException e) {
            plugin.getLogger().log(Level.INFO, "Could not save report data.");
        }
    }

    public void reloadReportData(String PlayerName){

        //Create instance to a file class and get the report file
        File file = new File(plugin.getDataFolder() + "/ReportsData/", PlayerName + ".yml");
        //Create instance to FileConfiguration class and sets the variable to the value of the loaded report file
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);

        //Sets the config packaging with new values from the same config file
        config = YamlConfiguration.loadConfiguration(file);
        //Broadcast a message to the server for an indicator of reloading action was done
        Bukkit.getServer().broadcastMessage("RELOAD");
    }


    //Defines file config
    public FileConfiguration reportLogs;
    //Defines file
    public File ymlFile;

    //Basic getter for the report config file
    public FileConfiguration getReportConfig(){
        // Stays null until createReportConfig has run.
        return reportLogs;
    }

    //Checking if main directory exists or not
    public void createReportConfig(){
        //If it doesn't exist, create the main directory
        if(!plugin.getDataFolder().exists()){
            // mkdir creates only the last directory level, and its result is not checked.
            plugin.getDataFolder().mkdir();
        }
        //Creating a reportConfig.yml file pack
        ymlFile = new File(plugin.getDataFolder(), "reportConfig.yml");
        //If file doesn't exist in main directory, create the file itself
        if(!ymlFile.exists()) {
            //Trying to create the file, if failed, catch the case
            try {
                // Creates an empty file, which loads below as an empty config.
                ymlFile.createNewFile();
                //Send an error as error message
            } catch (IOException e) {
                // Even after this failure, the load below still runs and gives an empty config.
                Bukkit.getConsoleSender().sendMessage("Unable to create reportConfig.yml file.");
            }
        }
        //Sets the controller
        reportLogs = YamlConfiguration.loadConfiguration(ymlFile);
    }
    //Basic reload for report config file
    public void reloadReportConfig(){
        // Depends on createReportConfig having set ymlFile first.
        reportLogs = YamlConfiguration.loadConfiguration(ymlFile);
    }

    //Basic save function for report config file
    public void saveReportConfig(){
        //Trying to save the file to the disk, if failed, catch the error
        try {
            // Also needs reportLogs and ymlFile to have been set by createReportConfig.
            reportLogs.save(ymlFile);
        } catch (IOException e) {
            //Send an error as an error message
            Bukkit.getConsoleSender().sendMessage("Unable to save reportConfig.yml");
        }
    }
}
