/*
 * Holds a radio result's channel, frequency, station, type and unit as unparsed strings, on top of
 * the fields common to every result in Result.
 */
package com.cyratra.voice.voicesdk.bean;

/**
 * Broadcast entity bean object.
 */
public class BroadcastBean extends Result {
	private String channel;
	private String frequency;
	private String station;
	private String type;
	private String unit;

	public String getChannel() {
		return channel;
	}

	public String getFrequency() {
		return frequency;
	}

	public String getStation() {
		return station;
	}

	public String getType() {
		return type;
	}

	public String getUnit() {
		return unit;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public void setStation(String station) {
		this.station = station;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	@Override
	public String toString() {
		// Lists only this class's five fields, in an order unlike the declarations; the inherited
		// code, text and other Result fields are left out, and unset fields print as null.
		return "BroadcastBean{" +
				"station='" + station + '\'' +
				", channel='" + channel + '\'' +
				", frequency='" + frequency + '\'' +
				", type='" + type + '\'' +
				", unit='" + unit + '\'' +
				'}';
	}
}
