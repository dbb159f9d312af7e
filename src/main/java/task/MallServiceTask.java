package task;

import android.content.Context;
import android.view.ViewGroup;

import config.UserSession;
import model.ParamMap;
import response.ApiResponse;

/** MALLSERVICE: the mall's services (links, ads); a found answer becomes UserSession.cachedMallServices. */
public class MallServiceTask extends ApiResponse {
	public MallServiceTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		// Any other code keeps the cached services. Code 1000 without a result object caches null.
		if (code == 1000) UserSession.cachedMallServices = map("result");
	}
}
