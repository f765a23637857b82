// Stand-in for JDA 3's RestAction: a request to Discord that runs when queued.
package net.dv8tion.jda.core.requests;

public class RestAction {

	private final Runnable request;

	public RestAction(Runnable request) {
		this.request = request;
	}

	public void queue() {
		request.run();
	}
}
