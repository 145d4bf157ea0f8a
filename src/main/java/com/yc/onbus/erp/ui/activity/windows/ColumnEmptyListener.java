/*
 * Cell click listener for FormType38ChartActivity's table whose onClick does nothing, so a click
 * on a table cell starts no action.
 */
package com.yc.onbus.erp.ui.activity.windows;

class ColumnEmptyListener implements com.bin.david.form.data.table.TableData.OnItemClickListener {

	final FormType38ChartActivity activity;

	ColumnEmptyListener(FormType38ChartActivity formType38ChartActivity) {
		this.activity = formType38ChartActivity;
	}

	@Override
	public void onClick(com.bin.david.form.data.column.Column cellInfo, String eventTag, Object eventValue,
							int rowIndex, int columnIndex) {
	}
}
