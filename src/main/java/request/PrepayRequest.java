/*
 * Reads a WXPAY reply's "result" object as text fields for starting a WeChat payment.
 */
package request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.mx.talbetia.lord.common.util.JsonUtil;

import model.ParamMap;
import response.ApiResponse;

/** WXPAY: the WeChat prepay of an order (appid, key, mch_id, prepay_id). */
public class PrepayRequest extends ApiResponse {
	public ParamMap<String, String> resultMap;

	public PrepayRequest(String message, Context context, String json) {
		// No wait view is passed, so only the message dialog, if any, shows while it runs.
		super(message, context, null, json);
	}

	@Override
	protected void parse(ParamMap<String, Object> reply) {
		// Read again from the raw text with string values so each field is text; a null parse or a
		// "result" that is no object leaves resultMap null.
		ParamMap<String, ParamMap<String, String>> texts = JsonUtil.fromJson(responseText,
				new TypeToken<ParamMap<String, ParamMap<String, String>>>() {});
		Object result = texts == null ? null : texts.get("result");
		resultMap = result instanceof ParamMap ? texts.get("result") : null;
	}
}
