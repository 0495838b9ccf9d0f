/*
 * Contract for a handler tied to a Server: it can be given and asked for its server, handles
 * requests by target, and can be destroyed.
 */
package com.lorretec;

import com.lorretec.AuthRequest.HttpRequest;

public interface ServerHandler extends LifeCycleListener, Destroyable {
	Server getServer();

	void setServer(Server server);

	void handle(String target, BaseRequest baseRequest, HttpRequest request, HttpResponse response);

	@Override
	void destroy();
}
