/*
 * Static helpers that convert points between the search, map and navigation coordinate types and
 * "lat,lon" strings, and build a turn-arrow polyline from the end of one route step and the start
 * of the next. They also map a five-switch boolean array to integer drive-mode codes and back, and
 * map those codes to navigation codes. No state is shared, so calls can come in any order.
 */
package com.lorverex.amap.util;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.NavigateArrowOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具类
 *
 */
public class AMapUtils {

	/**
	 * 高德poi搜索返回结果错误码
	 */
	public static final int AMAP_CORE_SUCCESS = 1000;

	public static LatLng convertToLatLng(LatLonPoint loc) {
		return new LatLng(loc.getLatitude(), loc.getLongitude());
	}

	public static List<LatLng> convertToLatLng(List<LatLonPoint> list) {
		// The result keeps the input order; a null list throws a NullPointerException.
		List<LatLng> result = new ArrayList<LatLng>(list.size());
		for (LatLonPoint loc : list) {
			result.add(convertToLatLng(loc));
		}
		return result;
	}

	public static LatLonPoint convertToLatLonPoint(LatLng loc) {
		return new LatLonPoint(loc.latitude, loc.longitude);
	}

	public static List<LatLonPoint> convertToLatLonPoint(List<LatLng> list) {
		List<LatLonPoint> result = new ArrayList<LatLonPoint>(list.size());
		for (LatLng loc : list) {
			result.add(convertToLatLonPoint(loc));
		}
		return result;
	}

	public static NaviLatLng convertToNaviLatLng(LatLonPoint point) {
		return new NaviLatLng(point.getLatitude(), point.getLongitude());
	}

	public static String convertLatLonPointToString(LatLonPoint point) {
		return point.getLatitude() + "," + point.getLongitude();
	}

	/**
	 * Returns null when the input is null or does not split into exactly two parts, so "1,2,3"
	 * gives null; a part that is not a number throws NumberFormatException.
	 */
	public static LatLonPoint convertToLatLonPoint(String str) {
		LatLonPoint result = null;
		if (str != null) {
			String[] strs = str.trim().split(",");
			if (strs.length == 2) {
				result = new LatLonPoint(Double.valueOf(strs[0]), Double.valueOf(strs[1]));
			}
		}
		return result;
	}

	/**
	 * A null step adds no points, so the arrow can be built from one side only.
	 */
	public static NavigateArrowOptions getNavigateArrow(DriveStep last, DriveStep next) {
		List<LatLonPoint> left = null;
		if (last != null) {
			left = last.getPolyline();
		}

		List<LatLonPoint> right = null;
		if (next != null) {
			right = next.getPolyline();
		}
		return getNavigateArrow(left, right);
	}

	public static NavigateArrowOptions getNavigateArrow(WalkStep last, WalkStep next) {
		List<LatLonPoint> left = null;
		if (last != null) {
			left = last.getPolyline();
		}

		List<LatLonPoint> right = null;
		if (next != null) {
			right = next.getPolyline();
		}
		return getNavigateArrow(left, right);
	}

	private static NavigateArrowOptions getNavigateArrow(List<LatLonPoint> left, List<LatLonPoint> right) {
		NavigateArrowOptions options = new NavigateArrowOptions();
		if (left != null) {
			// Holds at most two points; an empty left list gives a zero-length array and adds
			// nothing.
			LatLonPoint[] points = new LatLonPoint[Math.min(2, left.size())];
			// 取上一段的最后两个点
			int len = points.length, index = left.size() - 1;
			// Fills from the back so the points stay in route order: for a left list of size 5,
			// points[1] gets left[4], then points[0] gets left[3].
			while (index >= 0 && len-- > 0) {
				points[len] = left.get(index--);
			}
			for (LatLonPoint point : points) {
				options.add(convertToLatLng(point));
			}
		}
		if (right != null) {
			// 取下一段的前三个点
			int index = 0, len = right.size();
			// The bound index <= 2 caps this at three points, fewer if the list is shorter.
			while (index < len && index <= 2) {
				options.add(convertToLatLng(right.get(index++)));
			}
		}
		return options;
	}

	/**
	 * 把boolean数组转为导航的行车模式
	 */
	public static int convertToAMapDriveMode(boolean[] bools) {
		// The array needs at least five entries; switches 3 and 4 are checked first and win over
		// the first three.
		if (bools[3]) {
			return 2;
		}
		if (bools[4]) {
			return 3;
		}

		// 前三个开关组合成位标志
		int flag = (bools[0] ? 1 : 0);
		flag = flag | (bools[1] ? 1 << 1 : 0);
		flag = flag | (bools[2] ? 1 << 2 : 0);
		// Nine is kept for flags 6 and 7, i.e. when switches 1 and 2 are both on; for example
		// {true,false,true,false,false} gives flag 5 and mode 7.
		int mode = 9;
		switch (flag) {
			case 0:
				mode = 0;
				break;
			case 1:
				mode = 1;
				break;
			case 2:
				mode = 4;
				break;
			case 3:
				mode = 8;
				break;
			case 4:
				mode = 6;
				break;
			case 5:
				mode = 7;
				break;
		}
		return mode;
	}

	/**
	 * 根据规划模式打开开关
	 */
	public static boolean[] covertAMapDriveModeToBools(int mode) {
		// Entries left unset stay false; code 0, code 5 and any unknown code fall to default, so
		// passing the result back through convertToAMapDriveMode returns the same code for 0 to 4
		// and 6 to 9, but turns 5 into 0.
		boolean[] bool = new boolean[5];
		switch (mode) {
			case 1:
				bool[0] = true;
				bool[1] = false;
				bool[2] = false;
				break;
			case 2:
				bool[0] = false;
				bool[1] = false;
				bool[2] = false;
				bool[3] = true;
				bool[4] = false;
				break;
			case 3:
				bool[0] = false;
				bool[1] = false;
				bool[2] = false;
				bool[3] = false;
				bool[4] = true;
				break;
			case 4:
				bool[0] = false;
				bool[1] = true;
				bool[2] = false;
				break;
			case 6:
				bool[0] = false;
				bool[1] = false;
				bool[2] = true;
				break;
			case 7:
				bool[0] = true;
				bool[1] = false;
				bool[2] = true;
				break;
			case 8:
				bool[0] = true;
				bool[1] = true;
				bool[2] = false;
				break;
			case 9:
				bool[0] = true;
				bool[1] = true;
				bool[2] = true;
				break;
			default:
				bool[0] = false;
				bool[1] = false;
				bool[2] = false;
				break;
		}
		return bool;
	}

	public static int convertDriveModeForNavi(int mode) {
		// Codes 3 and 6 both become 3 and code 4 becomes 12; codes 5, 7, 8 and 9 and any other
		// value give -1.
		switch (mode) {
			case 0:
				return 0;
			case 1:
				return 1;
			case 2:
				return 2;
			case 3:
			case 6:
				return 3;
			case 4:
				return 12;
		}
		return -1;
	}

}
