/*
 * Holds one delivery as plain strings, filled field by field through setters and read back through
 * getters. Nothing is parsed or checked, so a field that is never set reads as null.
 */
package com.belrebex.hospital.shengzhong.model;

/**
 * One herbal-medicine delivery as the server sends it. The list shows the order date as its time,
 * the prescription as the medicine number and the mail fields as the post's.
 */
public class DeliveryRecord {
	private String hospitalName;
	private String hospitalNumber;
	private String mailCode;
	private String mailNumber;
	private String mailResults;
	/**
	 * Stored as received and returned by getTime without parsing, so the list shows the date in
	 * whatever format the server sends.
	 */
	private String orderDate;
	private String oriHospital;
	private String patientNum;
	private String phoneNum;
	/**
	 * Returned by getMedicineNumber; the name differs but the value is the same string.
	 */
	private String prescription;
	private String userAddress;
	private String userName;

	/**
	 * The setters only assign, so a null or empty value is kept exactly as given.
	 */
	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public void setHospitalNumber(String hospitalNumber) {
		this.hospitalNumber = hospitalNumber;
	}

	public void setMailCode(String mailCode) {
		this.mailCode = mailCode;
	}

	public void setMailNumber(String mailNumber) {
		this.mailNumber = mailNumber;
	}

	public void setMailResults(String mailResults) {
		this.mailResults = mailResults;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public void setOriHospital(String oriHospital) {
		this.oriHospital = oriHospital;
	}

	public void setPatientNum(String patientNum) {
		this.patientNum = patientNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPrescription(String prescription) {
		this.prescription = prescription;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTime() {
		return orderDate;
	}

	public String getMedicineNumber() {
		return prescription;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	/**
	 * Each post getter returns its mail field directly. If a server field is renamed, only the
	 * field and setter here change, and callers keep using the post names.
	 */
	public String getPostcode() {
		return mailCode;
	}

	public String getPostNumber() {
		return mailNumber;
	}

	public String getPostState() {
		return mailResults;
	}
}
