/*
 * Gives the ItemClickListener callbacks empty bodies, so a caller can subclass this and override
 * only the callbacks it needs, or pass it where a listener object is required.
 */
package com.yc.onbus.erp.ui.adapter;

import android.view.View;

import java.util.List;

public class EmptyItemClickListener implements ItemClickListener{

	@Override
	public void onItemClick(int position) {
		
	}

	@Override
	public void onItemButtonClick(int position) {
		
	}

	@Override
	public void onItemChildClick(int position, int viewID) {
		
	}

	@Override
	public void onItemViewClick(int position, View view) {
		
	}

	public void onItemUpdate(int i, int ii, View view, int position, int row, String updatestr) {
		
	}

	@Override
	public void onItemActionClick(int action, int position) {

	}

	@Override
	public void onItemDataClick(int i, Object viewID) {
		
	}

	@Override
	public void onDataClick(Object obj) {}


	@Override
	public void onItemClick(Object data) {}

	@Override
	public void onItemClick(String id, List<Integer> selected) {}

	@Override
	public void onItemInfoClick(View view, int position, boolean isCheck) {}

}
