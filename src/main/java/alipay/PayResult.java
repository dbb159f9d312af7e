/*
 * Splits the raw result on semicolons and keeps the three known fields; each stays empty when
 * absent or when the input is null.
 */
package alipay;

/**
 * 支付宝返回的结果：resultStatus={..};memo={..};result={..}
 */
public class PayResult {
	private String resultStatus = "", result = "", memo = "";

	public PayResult(String rawResult) {
		if (rawResult == null) return;
		for (String part : rawResult.split(";")) {
			// resultStatus must be tested before result, because "resultStatus" also starts with
			// "result".
			if (part.startsWith("resultStatus")) resultStatus = value(part, "resultStatus");
			else if (part.startsWith("result")) result = value(part, "result");
			else if (part.startsWith("memo")) memo = value(part, "memo");
		}
	}

	private static String value(String part, String key) {
		// Skips the key and its equals sign, then strips one pair of braces: "memo={ok}" gives
		// "ok".
		String rest = part.substring(key.length() + 1);
		return rest.startsWith("{") && rest.endsWith("}") ? rest.substring(1, rest.length() - 1) : rest;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
