/* Stand-in for the trading host client's CustInfoVO: the customer's account number, password and id. */
package com.bestez.common.vo;

public class CustInfoVO {
	private String accountNum;
	private String accountPwd;
	private String custID;

	public void setAccountNum(String v) { accountNum = v; }

	public void setAccountPwd(String v) { accountPwd = v; }

	public void setCustID(String v) { custID = v; }

	public String getAccountNum() { return accountNum; }

	public String getCustID() { return custID; }
}
