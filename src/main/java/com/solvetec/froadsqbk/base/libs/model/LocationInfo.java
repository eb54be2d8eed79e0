/*
 * Holds a coordinate pair, fixed at construction, plus place details set one by one afterwards.
 * Only latitude and longitude have getters. The text fields are visible within the package and
 * start as null.
 */
package com.solvetec.froadsqbk.base.libs.model;

public class LocationInfo {
	double latitude;
	double longitude;
	String name;
	String address;
	String province;
	String city;
	String district;
	String postalCode;
	
	public LocationInfo(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	public double getLatitude() {
		return latitude;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public double getLongitude() {
		return longitude;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public void setPostalCode(String pc) {
		this.postalCode = pc;
	}
	public void setCity(String city) {
		this.city = city;
	}
}
