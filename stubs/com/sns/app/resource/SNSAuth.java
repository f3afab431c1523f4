package com.sns.app.resource;

/**
 * STAND-IN for the maker's SNSAuth data class (not part of this project): the fields of one
 * authorization request of a title, with the getters the client calls. It holds values only.
 */
public class SNSAuth {

	private String md5 = "";
	private String auth = "";
	private String useName = "";
	private String goodName = "";
	private String vcp = "";
	private String vsp = "";
	private String ip = "";

	public SNSAuth() {
	}

	public SNSAuth(String md5, String auth, String useName, String goodName, String vcp, String vsp, String ip) {
		this.md5 = md5;
		this.auth = auth;
		this.useName = useName;
		this.goodName = goodName;
		this.vcp = vcp;
		this.vsp = vsp;
		this.ip = ip;
	}

	public String getMd5() {
		return md5;
	}

	public String getAuth() {
		return auth;
	}

	public String getUseName() {
		return useName;
	}

	public String getGoodName() {
		return goodName;
	}

	public String getVcp() {
		return vcp;
	}

	public String getVsp() {
		return vsp;
	}

	public String getIp() {
		return ip;
	}
}
