package com.belrebex.hospital.shengzhong.model;

/**
 * One medicine-pickup call: the window that calls, the time of the call and the patient's number.
 */
public class CallNumInfo {
	private String callDate;
	private String callNumWindow;
	private String patientNum;

	public void setCallDate(String callDate) {
		this.callDate = callDate;
	}

	public void setCallNumWindow(String callNumWindow) {
		this.callNumWindow = callNumWindow;
	}

	public void setPatientNum(String patientNum) {
		this.patientNum = patientNum;
	}

	/** The calling window, shown in the row's widonwID. */
	public String getCallNumWindow() {
		return callNumWindow;
	}

	public String getCallTime() {
		return callDate;
	}

	/** The patient's number called at that window, shown in the row's departmentID. */
	public String getPatientNum() {
		return patientNum;
	}
}
