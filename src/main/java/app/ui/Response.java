/*
 * Serializable generic envelope that carries an event code, an error message, a success value and
 * a typed payload.
 */
package app.ui;

import java.io.Serializable;

public class Response<T> implements Serializable {
	private int event;
	
	private String errorMsg;
	
	private long isSuccess;
	
	private T data;
	
	public static final int SUCCESS = 0;
	
	/**
	 * Only the event is set. data and errorMsg stay null, and isSuccess stays 0, which equals
	 * SUCCESS.
	 */
	public static Response<String> emptyMessageEvent(int event) {
		Response<String> send = new Response<>();
		send.setEvent(event);
		return send;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public int getEvent() {
		return event;
	}

	public void setEvent(int event) {
		this.event = event;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public long getIsSuccess() {
		return isSuccess;
	}
	
	public void setIsSuccess(long isSuccess) {
		this.isSuccess = isSuccess;
	}
}
