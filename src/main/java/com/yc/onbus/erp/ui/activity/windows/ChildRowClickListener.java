/*
 * Opens FormTypeDetailActivity for one row of FormType30Activity's rowList. It passes the
 * activity's menu, form and key settings and its selectedPositions, then closes the popup menu.
 * For a row whose indexes string is non-empty, it walks back through earlier rows to find the
 * parent and sends that row's id.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.yc.onbus.erp.ui.activity.details.FormTypeDetailActivity;

import java.util.Map;

class ChildRowClickListener implements View.OnClickListener {

	final FormType30Activity activity;
	final int position;

	ChildRowClickListener(FormType30Activity formType30Activity, int position) {
		this.activity = formType30Activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {


		//查看详情界面
		Intent intent = new Intent(activity, FormTypeDetailActivity.class);

		intent.putExtra("menuName", activity.groupKey);

		// formType is forwarded from this activity's own intent, or 0 if it is absent.
		intent.putExtra("formType", activity.getIntent().getIntExtra("formType", 0));

		intent.putExtra("primeKey", activity.primeKey);
		intent.putExtra("FieldsName", activity.fieldsName);

		intent.putExtra("formId", activity.formId);

		intent.putExtra("isChange", false);


		String indexes = (String) ((Map) activity.rowList.get(position)).get("indexes");
		((Map) activity.rowList.get(position)).get("");


		String parentRowId = "";

		if (!TextUtils.isEmpty(indexes)) {//indexes不为空时需要传递父记录ID

			if (position > 0) {
				for (int i = position - 1; i >= 0; i--) {


					if (i >= 0) {


						String groupIndexes = (String) ((Map) activity.rowList.get(i)).get("indexes");

						if (!TextUtils.isEmpty(groupIndexes)) {

							int len = indexes.length();
							int groupLen = groupIndexes.length();

							// The length of indexes encodes nesting depth, and a child is two
							// characters longer than its parent. For example, a row whose indexes
							// has length 4 takes the id of the nearest earlier row whose indexes
							// has length 2; earlier rows with empty indexes are passed over.
							if (len == groupLen + 2) {//找到父记录

								parentRowId = String.valueOf(((Map) activity.rowList.get(i)).get("id"));

								break;
							}
						}

					}


				}

			}
		}

		// parentrowid is added only when the backward search found a parent row.
		if (!TextUtils.isEmpty(parentRowId)) {

			intent.putExtra("parentrowid", parentRowId);

		}
		intent.putIntegerArrayListExtra("authorityList", activity.selectedPositions);

		activity.startActivityForResult(intent, 10);

		activity.popupMenu.dismiss();

	}
}
