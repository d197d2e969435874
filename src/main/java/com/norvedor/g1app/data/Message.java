/*
 * Plain holder for one message: an id, a name, content text and a publication time held as a
 * DataDate, each read and set through its own accessor.
 */
package com.norvedor.g1app.data;

public class Message {
	private String id;
	private String msg_content;
	private String msg_name;
	private DataDate pub_time;

	public String getId() {
		return id;
	}


	public String getMsg_content() {
		return msg_content;
	}


	public String getMsg_name() {
		return msg_name;
	}


	public DataDate getPub_time() {
		return pub_time;
	}


	public void setId(String id) {
		this.id = id;
	}


	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}


	public void setMsg_name(String msg_name) {
		this.msg_name = msg_name;
	}


	public void setPub_time(DataDate pub_time) {
		this.pub_time = pub_time;
	}


	@Override
	public String toString() {
	    // Returns only the content, which stays null until setMsg_content is called.
	    return msg_content;
	}
	
}
