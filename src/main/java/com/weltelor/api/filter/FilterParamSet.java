/*
 * Groups filter parameter types; FilterSubwaysParam passes paging values current and pageSize
 * straight to ParamSet.QueryParam.
 */
package com.weltelor.api.filter;

import com.weltelor.api.ParamSet;

public interface FilterParamSet {

	//分页参数
	public static class FilterSubwaysParam extends ParamSet.QueryParam {

		public FilterSubwaysParam(String current, String pageSize) {
			super(current, pageSize);
		}

	}


}
