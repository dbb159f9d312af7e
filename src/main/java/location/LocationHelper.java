package location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/** The app's one location client: listeners are registered and the client started and stopped here. */
public class LocationHelper {
	private final LocationClient client;

	public LocationHelper(Context context) {
		client = new LocationClient(context);
	}

	public void startListening(BDLocationListener listener) {
		client.registerLocationListener(listener);
		// Started only once. Later listeners share the running client.
		if (!client.isStarted()) client.start();
	}

	public void removeListener(BDLocationListener listener) {
		// Removing a listener does not stop the client; only stop() does, for all listeners.
		client.unRegisterLocationListener(listener);
	}

	public void stop() {
		client.stop();
	}
}
