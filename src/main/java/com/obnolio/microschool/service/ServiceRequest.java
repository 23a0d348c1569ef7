/*
 * Holds one queued frame as a fixed type, id and payload. The payload array is stored as given, so
 * changing that array after construction changes what this request holds.
 */
package com.obnolio.microschool.service;

/**
 * One frame waiting in MessageService's send queue. Type 0 is sent with upload progress reported
 * under id (the local message id), any other type is a plain send.
 */
public class ServiceRequest {

	private final int type;
	private final long id;
	private final byte[] payload;

	public ServiceRequest(int type, long id, byte[] payload) {
		this.type = type;
		this.id = id;
		this.payload = payload;
	}

	public int getType() {
		return type;
	}

	public long getId() {
		return id;
	}

	public byte[] getPayload() {
		return payload;
	}
}
