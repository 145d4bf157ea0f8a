/*
 * Loads document navigation and function links for FormType15DetailActivity, then renders its
 * serial and report dialogs and sets a row-delete listener. On success, the docNav array becomes
 * funLinks entries for the first, previous, next and last document, each holding its target
 * docCode in the warn message. A non-empty links array is parsed with Gson into funLinkList. On
 * error the dialogs are still rendered, and the master data list is set up as well.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.bean.FunLinksBean;
import com.yc.onbus.erp.tools.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

class DocNavCallback extends BaseObserver<JsonElement> {

	final FormType15DetailActivity activity;

	DocNavCallback(FormType15DetailActivity formType15DetailActivity) {
		this.activity = formType15DetailActivity;
	}

	/**
	 * The dialogs are rendered even when the request fails, only without any navigation or
	 * function links from this response.
	 */
	@Override
	public void onError(Throwable throwable) {
		super.onError(throwable);

		//渲染视图
		activity.showSerialDialog(activity.authorityList, true, false, activity.confirmedReadOnly, true, activity.rowClickListener, 1);

		activity.showReportDialog(activity.authorityList, true, false, activity.containsOption(activity.authorityList, AppConfig.FLAG_BIT_4));

		// The error path uses RowDeleteClickListener and also renders the master data. The success
		// path uses Form15DetailRowDeleteListener and does not.
		activity.setOnRowDeleteClickListener(new RowDeleteClickListener(this));

		activity.setupListView(activity.masterData);
	}

	@Override
	public void onSuccess(JsonElement data) {
		if (data == null) {
			return;
		}
		try {
			if (!data.isJsonObject()) {
				// Returns before the end of onSuccess skip the row setup below.
				return;
			}
			JsonObject jsonObject = data.getAsJsonObject();
			if (jsonObject == null) {
				return;
			}
			JsonElement docNavE = jsonObject.get("docNav");
			if (docNavE != null && docNavE.isJsonArray()) {
				JsonArray jsonArray = docNavE.getAsJsonArray();
				if (jsonArray != null && jsonArray.size() > 0) {
					// funLinks is created on demand and cleared only when docNav has at least one
					// element; an absent or empty docNav leaves earlier entries in place.
					if (activity.funLinks == null) {
						activity.funLinks = new ArrayList<>();
					}
					activity.funLinks.clear();
					for (JsonElement element : jsonArray) {
						if (element != null && element.isJsonObject()) {
							JsonObject json = element.getAsJsonObject();
							if (json == null) {
								continue;
							}
							// Entries with a missing, JSON-null or empty name or docCode are
							// skipped.
							JsonElement nameE = json.get("name");

							if (nameE == null || nameE.isJsonNull()) {
								continue;
							}
							//frist：首单  prev：上一单 next：下一单
							String name = nameE.getAsString();
							if (TextUtils.isEmpty(name)) {
								continue;
							}
							JsonElement docCodeE = json.get("docCode");
							if (docCodeE == null || docCodeE.isJsonNull()) {
								continue;
							}
							String docCode = docCodeE.getAsString();

							if (TextUtils.isEmpty(docCode)) {
								continue;
							}
							FunLinksBean linksBean = new FunLinksBean();
							linksBean.setLinkscope(1);

							// Only the names frist, prev, next and last get a description. Any
							// other name leaves it empty, so the check below drops that entry.
							switch (name) {
								case "frist"://首单
									linksBean.setLinkdescribe("首单");
									break;
								case "prev"://上一单
									linksBean.setLinkdescribe("上一单");
									break;
								case "next"://下一单
									linksBean.setLinkdescribe("下一单");
									break;
								case "last"://末单
									linksBean.setLinkdescribe("末单");
									break;
							}

							if (TextUtils.isEmpty(linksBean.getLinkdescribe())) {
								continue;
							}
							// Each entry has linkscope 1, and the target docCode is kept in
							// warnmessage.
							linksBean.setWarnmessage(docCode);
							activity.funLinks.add(linksBean);

						}
					}
				}
			}
			JsonElement element = jsonObject.get("links");
			if (element == null) {

			} else if (element.isJsonArray()) {
				JsonArray ja = element.getAsJsonArray();

				List<FunLinksBean> linksBeanList;
				// funLinkList is replaced only when the parsed list is non-empty; an absent, null
				// or empty links value keeps the old list.
				if (ja != null && ja.size() > 0) {
					linksBeanList = new ArrayList<>();

					Gson gson = new Gson();
					// The TypeToken supplies the full generic list type, because Gson cannot
					// recover a List's element type at runtime.
					Type type = new DocNavLinksTypeToken(this).getType();

					linksBeanList = gson.fromJson(ja, type);

					if (linksBeanList.size() > 0) {

						if (activity.funLinkList == null) {
							activity.funLinkList = new ArrayList<>();
						}
						activity.funLinkList.clear();
						activity.funLinkList.addAll(linksBeanList);

					}
				}
			} else if (element.isJsonNull()) {

			}


			String result;

			// data is a JsonObject here, so getAsString throws and result becomes its JSON text. A
			// failure toast is then shown whenever that text lacks the word links, for example in
			// a reply carrying only docNav.
			try {
				result = data.getAsString();
			} catch (Exception e) {
				result = data.toString();
			}
			if (!TextUtils.isEmpty(result) && !result.contains("links")) {

				ToastUtils.show("获取功能连接失败：" + result);

			}
		} catch (Exception e) {
			// A parse error is only printed, so the dialogs below are still rendered.
			e.printStackTrace();
		}



		//渲染视图
		activity.showSerialDialog(activity.authorityList, true, false, activity.confirmedReadOnly, true, activity.rowClickListener, 1);

		activity.showReportDialog(activity.authorityList, true, false, activity.containsOption(activity.authorityList, AppConfig.FLAG_BIT_4));

		activity.setOnRowDeleteClickListener(new Form15DetailRowDeleteListener(this));
	}
}
