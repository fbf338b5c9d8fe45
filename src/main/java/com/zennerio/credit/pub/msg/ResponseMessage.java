/*
 * Mutable holder for one response, with the service, code and message of its meta block; the
 * setters check nothing.
 */
package com.zennerio.credit.pub.msg;

public class ResponseMessage {

	private String service;
	private String code;
	private String message;
	/**
	 * Kept as XML text with its tags, for example <data/> when there is no content.
	 */
	private String data;

	public String getService() {
		return service;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

}
