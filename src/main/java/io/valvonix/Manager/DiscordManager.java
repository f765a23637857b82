/*
 * Builds a one-line report with the current timestamp and sends it through the plugin's JDA client
 * to the configured text channel.
 */
package io.valvonix.Manager;

import io.valvonix.LiveReport;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DiscordManager {

	public void sendReportMessageToDiscord(String pReporter, String pCheater, String pReason) {
		final String message = "[LiveReport Discord] #date#: #reporter# reported #cheater# for #reason#";
		Date date = new Date();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		
		String newMessage = message.replaceAll("#date#", simpleDateFormat.format(date));
		newMessage = newMessage.replaceAll("#reporter#", pReporter);
		newMessage = newMessage.replaceAll("#cheater#", pCheater);
		newMessage = newMessage.replace("#reason#", pReason);
		
		// queue() hands the send to JDA asynchronously, so this method returns without waiting for
		// Discord.
		LiveReport.getPlugin().jda.getTextChannelById(LiveReport.getPlugin().channelid).sendMessage(newMessage).queue();
		
	}
}
