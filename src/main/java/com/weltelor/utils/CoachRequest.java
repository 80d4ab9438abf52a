/*
 * Turns a parsed coach-list response into CoachEntry objects, one per record and in the same
 * order, copying each record's fields and sport types. One shared instance is created by the first
 * get call and returned from then on.
 */
package com.weltelor.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.weltelor.entry.CoachEntry;
import com.weltelor.entry.CoashType;
import com.weltelor.entry.RequstCoachEntry;
import com.weltelor.entry.RequstFrameCoach;

import java.util.ArrayList;
import java.util.List;

public class CoachRequest {
	private String TAG = "CoachRequest";
	private Context mContext;
	private static CoachRequest instance;

	private CoachRequest(Context context) {
		mContext = context;
	}

	/**
	 * Creates the shared instance on the first call. Only the context from that first call is
	 * stored; contexts passed later are ignored.
	 */
	public static CoachRequest get(Context context) {
		if (instance == null) {
			instance = new CoachRequest(context);
		}
		return instance;
	}

	/**
	 * Returns an empty list, never null, when the response has no data.
	 */
	public List<CoachEntry> ObtainEntry(RequstFrameCoach result) {
		List<CoachEntry> coachTestList = new ArrayList<CoachEntry>();
		List<RequstCoachEntry> mMoCoachList = result.getData();
		if (mMoCoachList != null) {
			for (int i = 0; i < mMoCoachList.size(); i++) {
				String id = mMoCoachList.get(i).getId() + "";
				// The bitmap slot is always left null, and only the picture string is passed on.
				Bitmap CoachPhoto = null;
				String photo = mMoCoachList.get(i).getPicture();
				String CoachName = mMoCoachList.get(i).getName();
				String CoachSex = mMoCoachList.get(i).getGender();
				String CoachNumber = mMoCoachList.get(i).getScore();
				String time = mMoCoachList.get(i).getHours();
				String Brand = mMoCoachList.get(i).getBrand();
				List<CoashType> CoachTypeList = mMoCoachList.get(i)
						.getGet_sport_type();

				// Each type is rebuilt as a new CoashType from its id and name.
				List<CoashType> coachType = new ArrayList<CoashType>();
				if (CoachTypeList != null && CoachTypeList.size() > 0) {
					for (int j = 0; j < CoachTypeList.size(); j++) {
						CoashType str = new CoashType(CoachTypeList.get(j)
								.getId(), CoachTypeList.get(j).getName());
						coachType.add(str);
					}
					CoachEntry coachTest = new CoachEntry(id, CoachPhoto,
							photo, CoachName, CoachSex, CoachNumber, time,
							Brand, coachType);
					coachTestList.add(coachTest);
				} else {
					// A null or empty type list reaches CoachEntry as null rather than as an empty
					// list, so readers of the entry must handle null.
					CoachEntry coachTest = new CoachEntry(id, CoachPhoto,
							photo, CoachName, CoachSex, CoachNumber, time,
							Brand, null);
					coachTestList.add(coachTest);
				}
			}
			return coachTestList;
		}
		return coachTestList;
	}
}
