/* SKELETON for the build only: to be replaced by its real stand-in. */
package com.bestez.common.tr;

import com.bestez.common.vo.CustInfoVO;
import java.util.Hashtable;

public class HostWebtIO {
	public Hashtable<String, String> hostIOSend(String trCode, String callkey, String ani, String svcCode, CustInfoVO custInfo, Hashtable<String, String> send) { return null; }
}
