/* Stand-in for the isiClient library's isiPassCheck, the client of the AEMS phone-pad hub: replies from conf/aems/<code>.properties. */
package com.isiClient;

import java.io.File;
import java.util.Hashtable;

/**
 * The hub answers a request (GUBN, MSG "code^ani^ani[^message]") with GUBN and MSG. Its answers
 * are kept in aems/CODE.properties (relative to conf/), one line per caller: ANI=reply MSG.
 * The reply's GUBN is the request's. No file or no line for the caller: an empty table.
 */
public class isiPassCheck {

	public isiPassCheck(String callkey, String ani, String appName) {
	}

	public Hashtable<String, String> isiSend(Hashtable<String, String> send) {
		Hashtable<String, String> recv = new Hashtable<String, String>();
		String[] fields = send.get("MSG").split("\\^");
		File file = new File("aems", fields[0] + ".properties");
		if (fields.length < 2 || !file.isFile()) return recv;
		String msg = new PropertyRead(file.getPath()).getValue(fields[1]);
		if (msg != null) {
			recv.put("GUBN", send.get("GUBN"));
			recv.put("MSG", msg);
		}
		return recv;
	}
}
