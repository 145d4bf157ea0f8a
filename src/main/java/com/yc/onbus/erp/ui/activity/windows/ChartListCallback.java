/*
 * Handles one page of rows for FormType18ChartActivityNew, for either a fresh load or a load-more,
 * and writes straight into the activity's shared state: dataArray, pageNo, the adapters and the
 * two refresh layouts. gridMode chooses between a grid table built from header cells, cell beans
 * and a summary row, and a list adapter with summary rows placed in headerContainer. Each
 * non-empty page is appended to dataArray, and an empty or failed load-more steps pageNo back by
 * one. Both onSuccess and logError dismiss progress and end the refresh and load-more animations.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.bean.TableBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.util.List;

class ChartListCallback extends BaseObserver<JsonElement> {

	final boolean loadMore;
	final FormType18ChartActivityNew activity;

	ChartListCallback(FormType18ChartActivityNew formType18ChartActivityNew, boolean loadMore) {
		this.activity = formType18ChartActivityNew;
		this.loadMore = loadMore;
	}

	@Override
	public void onSuccess(JsonElement data) {
		int prevSize = 0;
		try {
			// While initialized is set, the response also triggers the dynamic-field request;
			// clearing the flag keeps later pages and refreshes from repeating it.
			if (activity.initialized) {

				//首次初始化
				activity.requestDynamicFields(activity.functionSetting, "", activity.conditionMap);
				activity.initialized = false;

			}
			// A JsonArray carries rows, a JsonObject carries a server message, and any other shape
			// is treated like a failed load.
			if (data instanceof JsonArray) {//请求成功
				JsonArray array = data.getAsJsonArray();

				// In grid mode the header cells are rebuilt on every array response, before any
				// rows are placed.
				if (activity.gridMode) {
					activity.buildHeaderCells();
				}

				if (array != null && array.size() > 0) {
					// Size before appending, handed with the new page to buildCellBeans. With 20
					// rows held and 10 received, prevSize is 20 and dataArray ends at 30.
					prevSize = activity.dataArray.size();
					activity.dataArray.addAll(array);
					if (activity.gridMode) {
						// A fresh load rebuilds the whole grid from dataArray, while a load-more
						// turns only the new page into cell beans and appends them to the adapter.
						if (!loadMore) {
							activity.buildGridTable();
							activity.buildHeaderRow();
							if (activity.gridMode) {
								activity.headerScrollView.setVisibility(View.GONE);

								activity.buildSummaryRow(activity.dataArray, loadMore, null, activity.conditionMap, true);

							}
						} else {
							List<TableBean> dataList = activity.buildCellBeans(array, prevSize);
							if(dataList != null) {
								activity.gridAdapter.appendTableData(dataList);
							}
						}

					} else {
						if (loadMore) {

							activity.listAdapter.appendData(array);
						} else {

							// A fresh list load hands the adapter all of dataArray and asks for
							// the print link; a load-more appends only the new array.
							activity.listAdapter.setData(activity.dataArray);

							activity.requestPrintLink();

						}
					}

				} else {

					// An empty first page still shows the grid header alone or clears the list,
					// and the print link is still requested.
					if (!loadMore) {
						if (activity.gridMode) {
							activity.buildHeaderRow();
						} else {
							activity.listAdapter.clearData();

						}

						activity.requestPrintLink();
					} else if (loadMore) {
						// An empty load-more page rolls pageNo back by one (never below zero) and
						// switches load-more off on the active layout.
						if (activity.pageNo > 0) {
							activity.pageNo--;
						}
						if (activity.gridMode) {
							activity.gridRefreshLayout.setEnableLoadMore(false);
						} else {
							activity.listRefreshLayout.setEnableLoadMore(false);
						}

						ToastUtils.show("没有更多内容了~");

					}
				}

				// In list mode the summary rows go into headerContainer, and the scroll view is
				// shown only if at least one row was added; the separate summaryRow stays hidden.
				if (!activity.gridMode) {
					activity.fillSummaryRows(activity.headerContainer, activity.dataArray, loadMore, null, activity.conditionMap, true);

					if (activity.headerContainer.getChildCount() > 0) {//汇总行显示
						activity.headerScrollView.setVisibility(View.VISIBLE);
					} else {//汇总行不显示
						activity.headerScrollView.setVisibility(View.GONE);
					}
					activity.summaryRow.setVisibility(View.GONE);
				}


				activity.initStatusBar();



			} else if (data instanceof JsonObject) {
				JsonObject resObject = data.getAsJsonObject();
				JsonElement element = resObject.get("msg");
				if (element != null) {
					String info = element.getAsString();
					if (!TextUtils.isEmpty(info)) {

						ToastUtils.show(info);
					}
				}

				// A message reply to a load-more also rolls pageNo back, so a later attempt can
				// request that page again.
				if (loadMore) {
					if (activity.pageNo > 0) {
						activity.pageNo--;
					}
				}
			}else {
				if (loadMore) {
					if (activity.pageNo > 0) {
						activity.pageNo--;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// The finally block stops the spinners on whichever layout gridMode selects, even when
			// building the views threw.
			activity.dismissProgress();
			if (activity.gridMode) {
				activity.gridRefreshLayout.finishRefresh();
				activity.gridRefreshLayout.finishLoadMore();
			} else {
				activity.listRefreshLayout.finishRefresh();
				activity.listRefreshLayout.finishLoadMore();
			}
		}
	}

	@Override
	public void logError(String error) {
		// On failure the same cleanup runs as on success, and it picks the layout by gridMode.
		try {
			super.logError(error);

			activity.dismissProgress();
			if (activity.gridMode) {
				activity.gridRefreshLayout.finishRefresh();
				activity.gridRefreshLayout.finishLoadMore();
			} else {
				activity.listRefreshLayout.finishRefresh();
				activity.listRefreshLayout.finishLoadMore();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The page number is rolled back on every failed load-more, whether or not the cleanup throws.
			if (loadMore) {
				if (activity.pageNo > 0) {
					activity.pageNo--;
				}
			}
		}
	}
}
