/*
 * Holds login request values as Strings (account, password, a data name and two flag-like values),
 * each stored and returned unchanged without checks.
 */
package com.yc.onbus.erp.bean;

public class LoginBean {

	private String account;
	private String pwd;
	private String dataName;
	/**
	 * isApp and isone are Strings, not booleans, so any text, empty or null may arrive here.
	 */
	private String isApp;
	private String isone;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public void setDataName(String dataName) {
		this.dataName = dataName;
	}

	public void setIsApp(String isApp) {
		this.isApp = isApp;
	}

	public void setIsone(String isone) {
		this.isone = isone;
	}

	public String getAccount() {
		return account;
	}

	public String getPwd() {
		return pwd;
	}

	public String getDataName() {
		return dataName;
	}

	public String getIsApp() {
		return isApp;
	}

	public String getIsone() {
		return isone;
	}
}
