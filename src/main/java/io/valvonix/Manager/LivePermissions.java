/*
 * Holds the livereport.admin permission node used to pick staff for alerts.
 */
package io.valvonix.Manager;

import org.bukkit.permissions.Permission;

public class LivePermissions {

	public static Permission LIVE_ADMIN = new Permission("livereport.admin");
}
