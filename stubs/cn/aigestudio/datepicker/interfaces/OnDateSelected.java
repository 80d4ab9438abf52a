// Stand-in for the AigeStudio DatePicker's OnDateSelected (cn.aigestudio.datepicker.interfaces, early 1.x API).
package cn.aigestudio.datepicker.interfaces;

import java.util.List;

public interface OnDateSelected {
	/**
	 * @param date the picked dates, as "yyyy-MM-dd"
	 */
	void selected(List<String> date);
}
