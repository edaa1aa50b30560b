package com.belrebex.hospital.shengzhong.model;

/**
 * The query of a herbal-medicine delivery: the patient's name, outpatient number and the chosen
 * date range.
 */
public class DeliveryQuery {
	private String userName;
	private String patientNumber;
	private String time;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPatientNumber() {
		return patientNumber;
	}

	public void setPatientNumber(String patientNumber) {
		this.patientNumber = patientNumber;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
