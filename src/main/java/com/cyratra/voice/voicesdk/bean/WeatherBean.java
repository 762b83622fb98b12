/*
 * Holds one day's weather forecast as plain strings on top of whatever Result provides, with one
 * getter and one setter per field and no checking or conversion between them.
 */
package com.cyratra.voice.voicesdk.bean;

public class WeatherBean extends Result {

    private String date;
    private String dayOfWeek;
    /**
     * Temperatures are stored as text, so callers must parse them before comparing or doing
     * arithmetic; the setters store whatever they are given, including null.
     */
    private String highestTemperature;
    private String lowestTemperature;
    private String weather;

    public String getDate() {
        return date;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getHighestTemperature() {
        return highestTemperature;
    }

    public String getLowestTemperature() {
        return lowestTemperature;
    }

    public String getWeather() {
        return weather;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setHighestTemperature(String highestTemperature) {
        this.highestTemperature = highestTemperature;
    }

    public void setLowestTemperature(String lowestTemperature) {
        this.lowestTemperature = lowestTemperature;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }
}
