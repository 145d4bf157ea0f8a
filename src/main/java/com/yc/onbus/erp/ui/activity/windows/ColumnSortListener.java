/*
 * Sorts FormType38ChartActivity's table rows when a column header is clicked, then redraws the
 * table. flagMap holds the direction of the column last sorted. Clicking that column again flips
 * the direction; clicking another column clears the map and sorts that column in the default
 * direction. When hasSummary is set, the trailing summary row is kept out of the sort and put back
 * at the end.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ColumnSortListener implements com.bin.david.form.listener.OnColumnClickListener {

	final FormType38ChartActivity activity;

	ColumnSortListener(FormType38ChartActivity formType38ChartActivity) {
		this.activity = formType38ChartActivity;
	}

	@TargetApi(Build.VERSION_CODES.N)
	@Override
	public void onClick(com.bin.david.form.data.column.ColumnInfo column) {
		if (column == null) {
			return;
		}

		com.bin.david.form.data.column.Column cellInfo = column.column;
		if (cellInfo == null) {
			return;
		}
		// Parent (group) headers, columns without a name and an empty data list are all ignored.
		if (cellInfo.isParent()) {

			return;
		}

		String title = cellInfo.getColumnName();

		if (TextUtils.isEmpty(title)) {
			return;
		}

		if (activity.dataList == null || activity.dataList.size() == 0) {

			return;
		}

		boolean isSort = false;
		boolean finded = false;
		if (activity.flagMap != null) {
			if (activity.flagMap.containsKey(title)) {//此列已排序过
				// For example, a column stored as true sorts as false on the next click and as
				// true again on the click after that.
				isSort = !(Boolean) activity.flagMap.get(title);//倒序
				finded = true;
			} else {

				//置空所有已排序状态
				activity.flagMap.clear();

				//默认排序
				isSort = true;
			}
		} else {

			activity.flagMap = new HashMap<>();
			//默认排序
			isSort = true;
		}


		//原有列表排序
		List oldList = new ArrayList<>();
		// Sorting works on a copy, so the summary row can be taken out without touching dataList
		// until the result is written back.
		oldList.addAll(activity.dataList);

		Object summaryRow = null;
		if (activity.hasSummary) {
			summaryRow = activity.dataList.get(activity.dataList.size() - 1);

			oldList.remove(summaryRow);
		}


		// ColumnComparator gets the column title and the direction; List.sort needs API level 24,
		// hence the TargetApi annotation.
		ColumnComparator comparator = new ColumnComparator(this, title, isSort);

		//排序
		oldList.sort(comparator);


		if (finded) {//修改已存在的键值对
			activity.flagMap.put(title, isSort);
		} else {//添加新的键值对
			if (activity.flagMap == null) {
				activity.flagMap = new HashMap<>();
			}
			// A newly sorted column is always stored as true, which matches the isSort value set
			// above for that case.
			activity.flagMap.put(title, true);
		}


		//重新赋值
		activity.dataList.clear();
		// The sorted rows replace the contents of dataList in place, followed by the held-back
		// summary row.
		activity.dataList.addAll(oldList);

		if (summaryRow != null) {

			activity.dataList.add(summaryRow);
		}

		//刷新列表
		com.bin.david.form.data.table.MapTableData tableData = com.bin.david.form.data.table.MapTableData.create(activity.filterTitle, activity.dataList);

		// The row listener and summary are bound to the rebuilt data before rowCount is read from it.
		activity.bindTable(tableData);

		activity.table.setTableData(tableData);
		activity.rowCount = tableData.getLineSize();
	}

}
