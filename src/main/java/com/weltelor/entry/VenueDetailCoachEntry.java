/*
 * Holds one coach shown in a venue's detail: gender, sport type, id, name, work age, score and
 * picture, all as strings with plain accessors and no validation.
 */
package com.weltelor.entry;

public class VenueDetailCoachEntry 
{

		private String gender;
		private String sport_type;
		/**
		 * A String id, unlike the long id in UserEntry.
		 */
		private String id;
		private String coaches_name;
		/**
		 * work_age and score are text, so numeric sorting or averaging needs them parsed first,
		 * and a bad value fails there, not here.
		 */
		private String work_age;
		private String score;
		private String picture;
		public String getGender() {
			return gender;
		}
		public void setGender(String gender) {
			this.gender = gender;
		}
		public String getSport_type() {
			return sport_type;
		}
		public void setSport_type(String sport_type) {
			this.sport_type = sport_type;
		}
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getCoaches_name() {
			return coaches_name;
		}
		public void setCoaches_name(String coaches_name) {
			this.coaches_name = coaches_name;
		}
		public String getWork_age() {
			return work_age;
		}
		public void setWork_age(String work_age) {
			this.work_age = work_age;
		}
		public String getScore() {
			return score;
		}
		public void setScore(String score) {
			this.score = score;
		}
		public String getPicture() {
			return picture;
		}
		public void setPicture(String picture) {
			this.picture = picture;
		}
}
