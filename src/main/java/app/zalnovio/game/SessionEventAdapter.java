package app.zalnovio.game;

import app.util.ClientInfo;
import c.d.a.d0;

/**
 * Only the single-String a callback acts. It notifies AdConfig.clientInfo, and every other
 * callback ignores its event.
 */
public final class SessionEventAdapter implements d0 {

	@Override
	public void a(String id, c.d.a.r1.a_2 info) {

	}

	@Override
	public void a(String id, boolean completed, boolean clicked) {

	}

	@Override
	public void b(String id) {

	}

	@Override
	public void c(String id) {

	}

	@Override
	public void d(String id) {

	}

	@Override
	public void e(String id) {

	}

	@Override
	public void a(String id) {
		ClientInfo clientInfo = AdConfig.clientInfo;
		// When clientInfo is not set, the completion event is dropped without effect.
		if(clientInfo != null) {
			clientInfo.onCompleted();
		}

	}

	@Override
	public void f(String id) {

	}

	@Override
	public void g(String id) {

	}
}
