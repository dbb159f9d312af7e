/*
 * Parses the ADDRLIST reply and keeps the "result" list in addressList for the caller to read
 * after the task runs.
 */
package address;

import android.content.Context;
import android.view.ViewGroup;

import java.util.ArrayList;

import model.ParamMap;
import response.ApiResponse;

/** ADDRLIST: the user's addresses (id, receiver, phone, address, default), all values text. */
public class AddressListTask extends ApiResponse {
	public ArrayList<ParamMap<String, String>> addressList;

	public AddressListTask(String message, Context context, ViewGroup waitView, String json) {
		super(message, context, waitView, json);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	protected void parse(ParamMap<String, Object> reply) {
		// The raw cast retypes the list as string-valued maps without converting any value.
		addressList = (ArrayList) list("result");
	}
}
