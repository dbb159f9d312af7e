package storetask;

import android.content.Context;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.mx.talbetia.lord.common.util.JsonUtil;

import java.util.ArrayList;

import model.ParamMap;
import response.ApiResponse;

/** A store request named by actionName (its goods pages, its event): the reply's list, a page after "id" when action is "DOWN". */
public class StoreEventTask extends ApiResponse {
	public final String actionName;
	public ArrayList<ParamMap<String, Object>> result;
	private final boolean down;

	public StoreEventTask(String message, Context context, ViewGroup waitView, String actionName, String json, boolean refresh) {
		super(message, context, waitView, json);
		this.actionName = actionName;
		this.refresh = refresh;
		ParamMap<String, Object> request = JsonUtil.fromJson(json, new TypeToken<ParamMap<String, Object>>() {});
		// Read once from the request: true only when "param" is an object whose action is "DOWN".
		down = request != null && request.get("param") instanceof ParamMap && "DOWN".equals(((ParamMap<?, ?>) request.get("param")).get("action"));
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		result = list("result");
	}

	/** The list with this reply's items: the first page replaces it, a "DOWN" page is added; kept the same object. */
	public ArrayList<ParamMap<String, Object>> merge(ArrayList<ParamMap<String, Object>> list) {
		if (list == null) list = new ArrayList<ParamMap<String, Object>>();
		// Without DOWN the list is cleared even when this reply failed, so a failed first page
		// leaves it empty.
		if (!down) list.clear();
		// E.g. 10 items plus a DOWN page of 5 give 15, while a first page of 5 gives 5. The
		// caller's list object is kept.
		if (code == 1000 && result != null) list.addAll(result);
		return list;
	}
}
