/* SKELETON for the build only: to be replaced by its real stand-in. */
package com.bestez.common.vo;

public class CustInfoVO {
	public void setAccountNum(String v) {}
	public void setAccountPwd(String v) {}
	public void setCustID(String v) {}
	public String getAccountNum() { return null; }
	public String getCustID() { return null; }
}
