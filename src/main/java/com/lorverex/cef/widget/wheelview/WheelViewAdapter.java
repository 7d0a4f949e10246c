package com.lorverex.cef.widget.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter通用接口
 * 
 */
public interface WheelViewAdapter {
	/**
	 * Gets items count
	 * @return：返回item数目
	 */
	int getItemsCount();

	/**
	 * Gets a View that displays the data at the specified position in the data set. You can either create a View manually or inflate it from an XML layout file. When the View is inflated, the parent View (GridView, ListView...) will apply layout parameters 
	 * This View cannot be null.
	 * @param index : wheel position
	 * @param cachedView : the old view can be reused, if possible
	 * @param parent : the parent that this view will eventually be attached to
	 * @return : the wheel item View
	 */
	View getItem(int index, View cachedView, ViewGroup parent);
	
	/**
	 * Returns the view for a wheel position that has no data item. cachedView may be reused when
	 * possible, as in getItem, and the result will be attached to parent.
	 */
	View getEmptyItem(View cachedView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * @param observer : the object that gets notified when the data set changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * @param observer : the object to unregister.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);

}
