/* Replacement for the isiClient library's ErrorCodePropertyRead: host error messages from ERROR_CODE_PATH. */
package com.isiClient;

public class ErrorCodePropertyRead extends PropertyRead {

	public ErrorCodePropertyRead() {
		super(new PropertyRead().getValue("ERROR_CODE_PATH"));
	}

	/** The message for a host error code, never null. */
	public String getErrMsg(String code) {
		String msg = getValue(code);
		return msg == null ? "" : msg;
	}
}
