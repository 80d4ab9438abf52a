/*
 * Collects one coach's authentication form as a mutable bean: text values, two single photo
 * values, a list of further photos, a boolean check flag and a choice status. It can be built
 * empty and filled by setters, or filled at once by the all-argument constructor. Accessors store
 * or return values unchanged, and toString joins the fields into one line for logging or
 * debugging.
 */
package com.weltelor.entry;

import java.util.List;

public class SaveCoachAuthenticationEntry {
	private String CoachName;
	private String CoachSex;
	private String CoachAddress;
	private String CoachVenue;
	private String CoachVenueId;
	private String CoachNumber;
	private String CoachZhengPhoto;
	private String CoachFanPhoto;
	/**
	 * Holds the caller's list object itself, so later changes to that list show up here.
	 */
	private List<String> CoachPhotoZili;
	private String CoachType;
	private String CoachYear;
	private String CoachTypeId;
	/**
	 * A primitive boolean, so it is false until set; its getter follows the boolean naming form
	 * isCheckStatus.
	 */
	private boolean CheckStatus;
	private String ChooseStatus;
	
	public String getCoachTypeId() {
		return CoachTypeId;
	}

	public void setCoachTypeId(String coachTypeId) {
		CoachTypeId = coachTypeId;
	}

	public SaveCoachAuthenticationEntry() {
		super();
	}

	/**
	 * The argument order runs coachType, CoachTypeId, coachYear, unlike the field order, and all
	 * three are Strings, so mixing them up compiles without error.
	 */
	public SaveCoachAuthenticationEntry(String coachName, String coachSex,
			String coachAddress, String coachVenue, String coachVenueId,
			String coachNumber, String coachZhengPhoto, String coachFanPhoto,
			List<String> coachPhotoZili, String coachType, String CoachTypeId,
			String coachYear, boolean checkStatus, String chooseStatus) {
		super();
		CoachName = coachName;
		CoachSex = coachSex;
		CoachAddress = coachAddress;
		CoachVenue = coachVenue;
		CoachVenueId = coachVenueId;
		CoachNumber = coachNumber;
		CoachZhengPhoto = coachZhengPhoto;
		CoachFanPhoto = coachFanPhoto;
		CoachPhotoZili = coachPhotoZili;
		CoachType = coachType;
		CoachYear = coachYear;
		// The parameter has exactly the field's name and shadows it, so this. is needed to assign
		// the field instead of the parameter to itself.
		this.CoachTypeId = CoachTypeId;
		CheckStatus = checkStatus;
		ChooseStatus = chooseStatus;
	}

	public String getCoachName() {
		return CoachName;
	}

	public void setCoachName(String coachName) {
		CoachName = coachName;
	}

	public String getCoachSex() {
		return CoachSex;
	}

	public void setCoachSex(String coachSex) {
		CoachSex = coachSex;
	}

	public String getCoachAddress() {
		return CoachAddress;
	}

	public void setCoachAddress(String coachAddress) {
		CoachAddress = coachAddress;
	}

	public String getCoachVenue() {
		return CoachVenue;
	}

	public void setCoachVenue(String coachVenue) {
		CoachVenue = coachVenue;
	}

	public String getCoachVenueId() {
		return CoachVenueId;
	}

	public void setCoachVenueId(String coachVenueId) {
		CoachVenueId = coachVenueId;
	}

	public String getCoachNumber() {
		return CoachNumber;
	}

	public void setCoachNumber(String coachNumber) {
		CoachNumber = coachNumber;
	}

	public String getCoachZhengPhoto() {
		return CoachZhengPhoto;
	}

	public void setCoachZhengPhoto(String coachZhengPhoto) {
		CoachZhengPhoto = coachZhengPhoto;
	}

	public String getCoachFanPhoto() {
		return CoachFanPhoto;
	}

	public void setCoachFanPhoto(String coachFanPhoto) {
		CoachFanPhoto = coachFanPhoto;
	}

	public List<String> getCoachPhotoZili() {
		return CoachPhotoZili;
	}

	public void setCoachPhotoZili(List<String> coachPhotoZili) {
		CoachPhotoZili = coachPhotoZili;
	}

	public String getCoachType() {
		return CoachType;
	}

	public void setCoachType(String coachType) {
		CoachType = coachType;
	}

	public String getCoachYear() {
		return CoachYear;
	}

	public void setCoachYear(String coachYear) {
		CoachYear = coachYear;
	}

	public String getChooseStatus() {
		return ChooseStatus;
	}

	public void setChooseStatus(String chooseStatus) {
		ChooseStatus = chooseStatus;
	}

	public boolean isCheckStatus() {
		return CheckStatus;
	}

	public void setCheckStatus(boolean checkStatus) {
		CheckStatus = checkStatus;
	}

	@Override
	public String toString() {
		// String concatenation writes unset fields as "null", and the photo list appears through
		// the list's own toString.
		return "SaveCoachAuthenticationEntry [CoachName=" + CoachName
				+ ", CoachSex=" + CoachSex + ", CoachAddress=" + CoachAddress
				+ ", CoachVenue=" + CoachVenue + ", CoachVenueId="
				+ CoachVenueId + ", CoachNumber=" + CoachNumber
				+ ", CoachZhengPhoto=" + CoachZhengPhoto + ", CoachFanPhoto="
				+ CoachFanPhoto + ", CoachPhotoZili=" + CoachPhotoZili
				+ ", CoachType=" + CoachType + ", CoachYear=" + CoachYear
				+ ", CheckStatus=" + CheckStatus + ", ChooseStatus="
				+ ChooseStatus + "]";
	}

	
	
}
