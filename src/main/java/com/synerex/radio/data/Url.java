/*
 * Holds one stream address of a channel, set only in the constructor. Utils.parseChannel builds it
 * from the urlN, sourceN and priorityN fields of a channel's JSON.
 */
package com.synerex.radio.data;

/**
 * One stream address of a channel: the URL itself (name), where it comes from and its priority.
 */
public class Url {

	private String name;
	private String source;
	private int priority;

	public Url(String name, String source, int priority) {
		this.name = name;
		this.source = source;
		this.priority = priority;
	}

	public String getName() {
		return name;
	}

	public String getSource() {
		return source;
	}

	public int getPriority() {
		return priority;
	}
}
