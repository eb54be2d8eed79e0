/*
 * Serializable data holder for one pay-code setup: keys, expiry values, status flags and the pay
 * number, read and written only through accessors. PayCodeCache turns it into JSON with Gson and
 * back, and Gson fills fields by reflection, so fields without setters can still come back from
 * stored JSON. Boxed Long and Boolean fields stay null when absent from that JSON.
 */
package com.solvetec.froadsqbk.base.libs.modules.codeonpay.paycode;

import java.io.Serializable;
import java.math.BigInteger;

public class PayCode implements Serializable {
	/**
	 * Has a getter but no setter; it keeps 0 unless loaded from stored JSON.
	 */
	private int cardIndex = 0;
	/**
	 * Has a getter but no setter; it keeps "0" unless loaded from stored JSON.
	 */
	private String devBindId = "0";
	private String shareKey;
	private String decryptPayNum;
	/**
	 * Boxed type: a null from the getter throws NullPointerException if unboxed to long.
	 */
	private Long refreshRate;
	private Long offlineExp;
	private String rsaPublicKey;
	/**
	 * Boxed type: a null from the getter throws NullPointerException if unboxed to boolean.
	 */
	private Boolean bPointStatus;
	private Boolean bRedPacketStatus;
	private String payNumber;
	private Long keyExp;
	/**
	 * Gson writes a BigInteger as a JSON number and reads it back as a BigInteger.
	 */
	private BigInteger dhPublicKey;
	private Long expireTime;

	public Long getExpireTime() {
		return expireTime;
	}

	public void setBPointStatus(Boolean bPointStatus) {
		this.bPointStatus = bPointStatus;
	}

	public void setExpireTime(Long expireTime) {
		this.expireTime = expireTime;
	}

	public void setDecryptPayNum(String decryptPayNum) {
		this.decryptPayNum = decryptPayNum;
	}

	public void setDhPublicKey(BigInteger dhPublicKey) {
		this.dhPublicKey = dhPublicKey;
	}

	public String getDevBindId() {
		return devBindId;
	}

	public void setBRedPacketStatus(Boolean bRedPacketStatus) {
		this.bRedPacketStatus = bRedPacketStatus;
	}

	public void setRefreshRate(Long refreshRate) {
		this.refreshRate = refreshRate;
	}

	public void setShareKey(String shareKey) {
		this.shareKey = shareKey;
	}

	public BigInteger getDhPublicKey() {
		return dhPublicKey;
	}

	public void setOfflineExp(Long offlineExp) {
		this.offlineExp = offlineExp;
	}

	public void setRsaPublicKey(String rsaPublicKey) {
		this.rsaPublicKey = rsaPublicKey;
	}

	public String getDecryptPayNum() {
		return decryptPayNum;
	}

	public void setKeyExp(Long keyExp) {
		this.keyExp = keyExp;
	}

	public void setPayNumber(String payNumber) {
		this.payNumber = payNumber;
	}

	public int getCardIndex() {
		return cardIndex;
	}

	public String getShareKey() {
		return shareKey;
	}

	public Long getRefreshRate() {
		return refreshRate;
	}

	public Long getOfflineExp() {
		return offlineExp;
	}

	public String getRsaPublicKey() {
		return rsaPublicKey;
	}

	public Boolean getBPointStatus() {
		return bPointStatus;
	}

	public Boolean getBRedPacketStatus() {
		return bRedPacketStatus;
	}

	public String getPayNumber() {
		return payNumber;
	}

	public Long getKeyExp() {
		return keyExp;
	}

	@Override
	public String toString() {
		// Lists every field except expireTime.
		return "PayCode{" +
				"cardIndex=" + cardIndex +
				", devBindId='" + devBindId + '\'' +
				", shareKey='" + shareKey + '\'' +
				", decryptPayNum='" + decryptPayNum + '\'' +
				", refreshRate=" + refreshRate +
				", offlineExp=" + offlineExp +
				", rsaPublicKey='" + rsaPublicKey + '\'' +
				", bPointStatus=" + bPointStatus +
				", bRedPacketStatus=" + bRedPacketStatus +
				", payNumber='" + payNumber + '\'' +
				", keyExp=" + keyExp +
				", dhPublicKey=" + dhPublicKey +
				'}';
	}
}
