package com.yc.onbus.erp.ui.activity.windows;

/**
 * The cell event method has an empty body, so these table events are ignored.
 */
class ColumnEmptyListener implements com.bin.david.form.b.d.f_2.b_2 {

	final FormType38ChartActivity activity;

	ColumnEmptyListener(FormType38ChartActivity formType38ChartActivity) {
		this.activity = formType38ChartActivity;
	}

	@Override
	public void a(com.bin.david.form.b.a.b_2 cellInfo, String eventTag, Object eventValue,
							int rowIndex, int columnIndex) {
	}
}
