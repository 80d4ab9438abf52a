/*
 * Holds a coach record for display: an id string, an optional decoded photo, a photo string, text
 * fields for name, sex, number, start time and brand, and a list of CoashType items. The full
 * constructor fills every field except the numeric id, which stays 0 until setId is called. The
 * empty constructor leaves all references null.
 */
package com.weltelor.entry;

import android.graphics.Bitmap;

import java.util.List;

public class CoachEntry {
    private long id;
    /**
     * Held by reference beside mStringPhoto. The two are set independently, so either may be null
     * while the other is present.
     */
    private Bitmap CoachPhoto;
    private String mStringPhoto;
    private String CoachName;
    private String CoachSex;
    private String CoachNumber;
    private String StartTime;
    private String Brand;
    private String mCoachId;
    private List<CoashType> CoachTypeList;

    /**
     * Assigns each argument straight to its field with no null checks; the long id is not among
     * the parameters.
     */
    public CoachEntry(String mCoachId,Bitmap coachPhoto, String stringPhoto, String coachName, String coachSex, String coachNumber, String startTime, String brand, List<CoashType> coachTypeList) {
        this.mCoachId = mCoachId;
        CoachPhoto = coachPhoto;
        mStringPhoto = stringPhoto;
        CoachName = coachName;
        CoachSex = coachSex;
        CoachNumber = coachNumber;
        StartTime = startTime;
        Brand = brand;
        CoachTypeList = coachTypeList;
    }
    public String getCoachId() {
        return mCoachId;
    }

    public void setCoachId(String mCoachId) {
        this.mCoachId = mCoachId;
    }
    /**
     * Leaves every field at its default, so setters must be called before the getters return
     * anything but null or 0.
     */
    public CoachEntry() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Bitmap getCoachPhoto() {
        return CoachPhoto;
    }

    public void setCoachPhoto(Bitmap coachPhoto) {
        CoachPhoto = coachPhoto;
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

    public String getCoachNumber() {
        return CoachNumber;
    }

    public void setCoachNumber(String coachNumber) {
        CoachNumber = coachNumber;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getmStringPhoto() {
        return mStringPhoto;
    }

    public void setmStringPhoto(String mStringPhoto) {
        this.mStringPhoto = mStringPhoto;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public List<CoashType> getCoachTypeList() {
        return CoachTypeList;
    }

    public void setCoachTypeList(List<CoashType> coachTypeList) {
        CoachTypeList = coachTypeList;
    }
}
