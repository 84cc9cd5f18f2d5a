/* Stand-in for the trading host client's HostWebtIO: answers a TR from the reply file conf/host/<TRCODE>.properties. */
package com.bestez.common.tr;

import com.bestez.common.vo.CustInfoVO;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Properties;

/**
 * The reply to a TR is the table kept in host/TRCODE.properties (relative to conf/): the headers
 * H14 ("N" normal answer) and H15 (the host's code), RET and the fields the TR returns.
 * No reply file for the TR: null, as when the host does not answer.
 */
public class HostWebtIO {

	public Hashtable<String, String> hostIOSend(String trCode, String callkey, String ani, String svcCode,
			CustInfoVO custInfo, Hashtable<String, String> send) {
		File file = new File("host", trCode + ".properties");
		if (!file.isFile()) return null;
		Properties reply = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			reply.load(in);
		} catch (IOException e) {
			return null;
		}
		Hashtable<String, String> recv = new Hashtable<String, String>();
		for (String key : reply.stringPropertyNames()) recv.put(key, reply.getProperty(key));
		return recv;
	}
}
