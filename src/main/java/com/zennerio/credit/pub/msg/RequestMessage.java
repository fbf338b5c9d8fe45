/*
 * Mutable holder for one request, filled by MessageFormat.parseRequest or read by formatRequest;
 * the setters check nothing.
 */
package com.zennerio.credit.pub.msg;

public class RequestMessage {

	private String username;
	private String password;
	private String service;
	/**
	 * Holds the whole data element as XML text with its tags, for example <data><id>7</id></data>.
	 */
	private String data;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
