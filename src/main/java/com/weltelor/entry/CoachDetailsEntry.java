/*
 * A coach's information: name, gender, score, hours, brand, picture and description. It also
 * carries three lists for sport types, courses and photos. Every field is read-only, and the lists
 * are null until assigned.
 */
package com.weltelor.entry;

import java.util.List;

/**
 * 教练信息
 */
public class CoachDetailsEntry {

	private String coaches_name;
	private String gender;
	private String score;
	private String hours;
	private String brand;
	private String picture;
	private String description;
	private List<CoachDetailsTypeEntry> get_sport_type;
	private List<CoachDetailsCourseEntry> get_courses_info;
	/**
	 * Elements are CoachDetailsPhotoEntry, whose address is in url, not CoachDetailPhotoEntry,
	 * whose address is in img_url.
	 */
	private List<CoachDetailsPhotoEntry> get_coaches_photo;

	public String getCoaches_name() {
		return coaches_name;
	}
	public String getGender() {
		return gender;
	}
	public String getScore() {
		return score;
	}
	public String getHours() {
		return hours;
	}
	public String getBrand() {
		return brand;
	}
	public String getPicture() {
		return picture;
	}
	public String getDescription() {
		return description;
	}
	public List<CoachDetailsTypeEntry> getGet_sport_type() {
		return get_sport_type;
	}
	public List<CoachDetailsCourseEntry> getGet_courses_info() {
		return get_courses_info;
	}
	public List<CoachDetailsPhotoEntry> getGet_coaches_photo() {
		return get_coaches_photo;
	}
}
