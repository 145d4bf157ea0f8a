package com.yc.onbus.erp.base;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.bean.FunctionSettingBean;
import com.yc.onbus.erp.bean.SingleDataBean;
import com.yc.onbus.erp.tools.SizeTools;
import com.yc.onbus.erp.tools.TextTools;
import com.yc.onbus.erp.ui.custom.MeasuredLayout;
import com.yc.onbus.erp.ui.dialog.ProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared base for ERP screens: audit field lists, case-insensitive JSON and map access, summary
 * rows, and delete and audit payloads.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, MeasuredLayout.MeasureListener {
	/**
	 * Simple name of the runtime subclass, not of BaseActivity.
	 */
	public final  String className = this.getClass().getSimpleName();

    public interface BooleanCallback {
        abstract void onResult(boolean result);
    }
    private ProgressDialog progressDialog;

	public FunctionSettingBean functionSetting;
	public int                 formType;

	// 表头表未配置时默认追加全部审计字段
	public String appendAuditFields(String auditFieldCodes, FunctionSettingBean functionSettingBean)
	{
		String         result  = auditFieldCodes;
		boolean        isModifyName = true;
		boolean        isModifyDate = true;
		boolean        isEnterName  = true;
		boolean        isEnterDate  = true;
		boolean        isPostName  = true;
		boolean        isPostDate = true;
		String         hdTable = "";
		if (functionSettingBean != null){
			FunctionSettingBean.TableBean tableBean = functionSettingBean.getTableBean();
			if (tableBean != null){
				Object object = tableBean.getHdTable();
				if (object != null){
					hdTable = String.valueOf(object);
					// With a non-empty hdTable, a field is appended only if its name appears in
					// hdTable, ignoring case. Otherwise all six are appended.
					if (!TextUtils.isEmpty(hdTable)) {
						isModifyName = hdTable.toLowerCase().contains("modifyname");
					}
					if (!TextUtils.isEmpty(hdTable)) {
						isModifyDate = hdTable.toLowerCase().contains("modifydate");
					}
					if (!TextUtils.isEmpty(hdTable)) {
						isEnterName  = hdTable.toLowerCase().contains("entername");
					}
					if (!TextUtils.isEmpty(hdTable)) {
						isEnterDate  = hdTable.toLowerCase().contains("enterdate");
					}
					if (!TextUtils.isEmpty(hdTable)) {
						isPostName  = hdTable.toLowerCase().contains("postname");
					}
					if (!TextUtils.isEmpty(hdTable)) {
						isPostDate  = hdTable.toLowerCase().contains("postdate");
					}
				}
			}
		}

		// The existing codes are wrapped in commas so each check matches a whole code. For
		// example, "a,modifyname" becomes ",a,modifyname,", which contains ",modifyname,".
		if (!TextUtils.isEmpty(auditFieldCodes)){
			String allCodes = "," + auditFieldCodes + ",";
			if (isModifyName && !allCodes.contains(",modifyname,")){
				// At this point result still equals auditFieldCodes, so this is the same test as
				// the later result.endsWith checks.
				if (!auditFieldCodes.endsWith(",")){
					result += ",";
				}
				result += "modifyname";
			}
			if (isModifyDate && !allCodes.contains(",modifydate,")){
				if (!result.endsWith(",")){
					result += ",";
				}
				result += "modifydate";
			}
			if (isEnterName && !allCodes.contains(",entername,")){
				if (!result.endsWith(",")){
					result += ",";
				}
				result += "entername";
			}
			if (isEnterDate && !allCodes.contains(",enterdate,")){
				if (!result.endsWith(",")){
					result += ",";
				}
				result += "enterdate";
			}
			if (isPostName && !allCodes.contains(",postname,")){
				if (!result.endsWith(",")){
					result += ",";
				}
				result += "postname";
			}
			if (isPostDate && !allCodes.contains(",postdate,")){
				if (!result.endsWith(",")){
					result += ",";
				}
				result += "postdate";
			}
		}else {
			if (isModifyName){
				result += "modifyname,";
			}
			if (isModifyDate){
				result += "modifydate,";
			}
			if (isEnterName){
				result += "entername,";
			}
			if (isEnterDate){
				result += "enterdate,";
			}
			if (isPostName){
				result += "postname,";
			}
			if (isPostDate){
				result += "postdate";
			}
			if (result.endsWith(",")){
				if (result.length() > 1){
					result = result.substring(0, result.lastIndexOf(","));
				}else {
					result = "";
				}
			}
		}
		return result;
	}

	// 忽略大小写取 JsonObject 字段值，优先取 AsString
	public String getStringIgnoreCase(String fieldCode, JsonObject jsonObject)
	{
		String result = null;
		try {
			result = "";
			if (!TextUtils.isEmpty(fieldCode) && jsonObject != null){
				for (Map.Entry<String, com.google.gson.JsonElement> jsonElement : jsonObject.entrySet()){
					if (jsonElement == null){
						continue;
					}
					String	 key   = jsonElement.getKey();
					com.google.gson.JsonElement value = jsonElement.getValue();
					if (!TextUtils.isEmpty(key) && fieldCode.equalsIgnoreCase(key) && value != null && !value.isJsonNull()){
						try {
							// Primitives return their text. Objects and arrays throw here and take
							// the fallback below.
							result = value.getAsString();
						} catch (Exception e) {
							// 非基础类型，按规则降级
							result = value.toString();
							// 去掉两端引号
							if (result.length() > 1 && result.startsWith("\"") && result.endsWith("\"")){
								result = result.substring(1, result.lastIndexOf("\""));
							}
							// 数字样式按小数或整数重新取值
							if (com.yc.onbus.erp.tools.TextTools.isNumeric(result) && result.contains(".")){
								try {
									double dValue = value.getAsDouble();
									result = String.valueOf(dValue);
								} catch (Exception ignored) {
									result = value.toString();
								}
							}else if (com.yc.onbus.erp.tools.TextTools.isNumeric(result)){
								try {
									int iValue = value.getAsInt();
									result = String.valueOf(iValue);
								} catch (Exception ignored) {
									result = value.toString();
								}
							}else {
								result = value.toString();
							}
						}
						// The first key that matches ignoring case wins. Missing keys, JSON null
						// and empty arguments all leave "".
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 忽略大小写取 Map 中的值，空值返回 ""
	public String getMapValueIgnoreCase(String key, Map<String, String> map)
	{
		if (!TextUtils.isEmpty(key) && map != null) {
			for (Map.Entry<String, String> jsonElement : map.entrySet()) {
				if (jsonElement == null) continue;
				String k = jsonElement.getKey();
				String v = jsonElement.getValue();
				if (!TextUtils.isEmpty(k) && key.equalsIgnoreCase(k)) {
					// If keys differ only in case, which one is found depends on the map's
					// iteration order.
					return TextUtils.isEmpty(v) ? "" : v;
				}
			}
		}
		return "";
	}

	// 按忽略大小写的 fieldCode 找到 JsonObject 里真实 key 后覆盖其值，避免重复 key
	public void setPropertyIgnoreCase(String fieldCode, String fieldValue, JsonObject jsonObject)
	{
		try{
			if (!TextUtils.isEmpty(fieldCode) && jsonObject != null){
				String realKey = "";
				for (Map.Entry<String, com.google.gson.JsonElement> jsonElement : jsonObject.entrySet()){
					if (jsonElement == null){
						continue;
					}
					String key = jsonElement.getKey();
					if (!TextUtils.isEmpty(key) && fieldCode.equalsIgnoreCase(key)){
						realKey = key;
						break;
					}
				}
				// Only an existing key is overwritten, keeping its original casing. If no key
				// matches, nothing is added.
				if (!TextUtils.isEmpty(realKey)) {
					jsonObject.addProperty(realKey, fieldValue);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void renderSummaryRows(LinearLayout containerLayout, JsonArray jsonArray, boolean auditMode, FunctionSettingBean setting, Map<String, String> customValues, boolean header) {

		if (containerLayout == null) return;

		// An empty result clears the rows only outside audit mode. In audit mode the previous rows
		// stay on screen.
		if (jsonArray == null || jsonArray.size() == 0) {
			if (!auditMode) containerLayout.removeAllViews();
			return;
		}

		containerLayout.removeAllViews();

		// Totals and the _expr flags are read only from the first element.
		JsonObject root            = jsonArray.get(0).getAsJsonObject();
		if (root == null) return;

		JsonObject aggregateObject = null;
		com.google.gson.JsonElement rowElement = root.get("_RowNo");
		if (rowElement != null && rowElement.isJsonObject()) {
			aggregateObject = rowElement.getAsJsonObject();
		}

		// Sum mode applies only when the first row's _RowNo is a non-empty object of precomputed
		// totals keyed by field id. An absent _RowNo, or one that is empty text, falls through to
		// adding up every row.
		boolean sumModel = (aggregateObject != null && aggregateObject.size() > 0);
		if (!sumModel) {
			// _RowNo 为普通值时交给行展示处理
			String rowNoText = getStringIgnoreCase("_RowNo", root);
			if (!TextUtils.isEmpty(rowNoText)) {
				fillSummaryRows(containerLayout, jsonArray, auditMode, setting, customValues, header);
				return;
			}
		}

		// 求和模式

		FunctionSettingBean source = new FunctionSettingBean();
		// An explicit setting takes precedence over the activity's own functionSetting.
		if (setting != null) {
			source = setting;
		} else {
			source = functionSetting;
		}
		if (source == null) return;

		List<FunctionSettingBean._$9802Bean> list = source.get_$9802();
		if (list == null) return;

		Map<String, String> hm = new HashMap<>();
		List<SingleDataBean> rowList = new ArrayList<>();

		for (FunctionSettingBean._$9802Bean bean : list) {
			if (bean == null) continue;
			int  headFlag = bean.getHeadflag();
			// When header is true, fields with headflag 1 are skipped. Otherwise fields with
			// headflag 0 are skipped.
			if (header ? (headFlag == 1) : (headFlag == 0)) continue;

			int  showInGrid = bean.getShowongrid();
			String sid = bean.getFieldid();
			if (TextUtils.isEmpty(sid)) continue;
			sid = sid.toLowerCase();

			// Only fields with sumfield greater than zero are summed.
			if (bean.getSumfield() <= 0) continue;

			String showDisplay = "";
			if (sumModel) {
				// The lookup runs before the grid check, but only fields shown on the grid produce
				// a row.
				showDisplay = getStringIgnoreCase(sid, aggregateObject);
				if (!TextUtils.isEmpty(showDisplay)) {
					showDisplay = showDisplay.replace("\"", "");
				}
			}

			if (showInGrid != 1) continue;

			String showTitle = "";
			if (bean.getGridcaption() != null) {
				showTitle = TextTools.toText(bean.getGridcaption());
			}
			// An empty grid caption falls back to the field name.
			if (TextUtils.isEmpty(showTitle) && bean.getFieldname() != null) {
				showTitle = TextTools.toText(bean.getFieldname());
			}

			if (sumModel) {
				String displayFormat = bean.getDisplayformat();
				if (!TextUtils.isEmpty(displayFormat)) {
					// A pattern containing "0." has its grouping commas removed, so with
					// "#,##0.00" the value 1234.5 shows as "1234.50". Text that cannot be parsed
					// is left as it was.
					if (displayFormat.contains("0.")) {
						displayFormat = displayFormat.replace(",", "");
						if (!TextUtils.isEmpty(showDisplay)) {
							try {
								double  currentValue   = Double.valueOf(showDisplay);
								DecimalFormat decimalFormat = new DecimalFormat(displayFormat);
								showDisplay = decimalFormat.format(currentValue);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else if (displayFormat.equals(",0")) {
						try {
							if (!TextUtils.isEmpty(showDisplay)) {
								double  currentValue   = Double.valueOf(showDisplay);
								DecimalFormat decimalFormat = new DecimalFormat(",###");
								showDisplay = decimalFormat.format(currentValue);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				// When the field has a visibility expression and the first row carries
				// <fieldid>_expr equal to 0, the total is replaced by "0". A flag that is not an
				// integer leaves the value unchanged.
				Object visibilityValue = bean.getShowfieldvalueexpression();
				if (visibilityValue != null && !TextUtils.isEmpty(String.valueOf(visibilityValue))) {
					String fieldId = bean.getFieldid();
					if (!TextUtils.isEmpty(fieldId)) {
						String sumShowFlag = getStringIgnoreCase(fieldId + "_expr", root);
						if (!TextUtils.isEmpty(sumShowFlag)) {
							try {
								int v = Integer.valueOf(sumShowFlag);
								if (v == 0) {
									showDisplay = "0";
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}

				SingleDataBean rowData = new SingleDataBean();
				rowData.setName(showTitle);
				rowData.setValue(showDisplay);
				rowList.add(rowData);
				continue;
			}

			// 无汇总行时逐行累加
			if (jsonArray != null) {
				double numberValue = 0;
				for (int i = 0; i < jsonArray.size(); i++) {
					JsonObject currentJsonObject = jsonArray.get(i).getAsJsonObject();
					if (currentJsonObject == null) continue;

					for (Map.Entry<String, com.google.gson.JsonElement> jsonObjectEntry : currentJsonObject.entrySet()) {
						String key = jsonObjectEntry.getKey();
						if (TextUtils.isEmpty(key) || !key.toLowerCase().equals(sid.toLowerCase())) continue;

						com.google.gson.JsonElement value = jsonObjectEntry.getValue();
						if (value == null) continue;
						try {
							if (!value.isJsonNull()) {
								double tempV = 0;
								String valueStr = value.getAsString();
								if (!TextUtils.isEmpty(valueStr)) {
									// Values that are not numeric count as 0 but still pass
									// through the truncation.
									if (com.yc.onbus.erp.tools.TextTools.isNumeric(valueStr)){
										tempV = Double.valueOf(valueStr);
									}
								}
								// Each addition goes through Double.toString and BigDecimal and is
								// truncated to two decimals with ROUND_DOWN, so the total drops
								// digits rather than rounding. For example, 1.239 then 2.005 gives
								// 1.23 and then 3.23.
								numberValue = (double) new BigDecimal(Double.toString(numberValue)).add(new BigDecimal(Double.toString(tempV))).setScale(2, BigDecimal.ROUND_DOWN).doubleValue();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// The map is keyed by caption, so two fields with the same caption keep only the
				// later total. HashMap order also means these rows do not follow the configuration
				// order, unlike the sum-mode rows.
				hm.put(showTitle, numberValue + "");
			}
		}

		if (sumModel) {
			if (rowList.size() > 0) {
				for (SingleDataBean rowData : rowList) {
					if (rowData == null) continue;
					String name = rowData.getName();
					String value = rowData.getValue();
					if (TextUtils.isEmpty(name)) continue;
					if (TextUtils.isEmpty(value)) value = "";
					if (containerLayout == null) continue;

					String caption = name;
					// A caption starting with "!" is not drawn here. It is sent to
					// loadLayoutFields to be resolved by a server request.
					if (caption.startsWith("!")) {
						loadLayoutFields(containerLayout, caption, value, customValues);
					} else {
						TextView currentTextView = new TextView(this);
						float textSize = 0;
						try {
							textSize = getResources().getDimension(2131165589);
						} catch (Exception e) {
							e.printStackTrace();
						}
						currentTextView.setTextSize(SizeTools.toTextSize(textSize, 14));
						// A full-width colon separates caption and value, and the tabs space out
						// consecutive entries.
						currentTextView.setText(caption + "：" + value + "\t\t\t\t");
						containerLayout.addView(currentTextView);
					}
				}
			}
		} else {
			if (hm.size() > 0) {
				for (Map.Entry<String, String> entry : hm.entrySet()) {
					if (entry == null) continue;
					try {
						String caption = entry.getKey();
						String value = entry.getValue();

						if (TextUtils.isEmpty(caption)) continue;
						if (TextUtils.isEmpty(value)) value = "";
						if (containerLayout == null) continue;

						if (caption.startsWith("!")) {
							loadLayoutFields(containerLayout, caption, value, customValues);
						} else {
							TextView currentTextView = new TextView(this);
							float textSize = 0;
							try {
								textSize = getResources().getDimension(2131165589);
							} catch (Exception e) {
								e.printStackTrace();
							}
							currentTextView.setTextSize(SizeTools.toTextSize(textSize, 14));
							currentTextView.setText(caption + "：" + value + "\t\t\t\t");
							containerLayout.addView(currentTextView);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// The container is hidden whenever this pass added no child views.
		if (containerLayout != null) {
			if (containerLayout.getChildCount() > 0) {
				containerLayout.setVisibility(View.VISIBLE);
			} else {
				containerLayout.setVisibility(View.GONE);
			}
		}
	}

	private void loadLayoutFields(LinearLayout containerLayout, String fieldCode, String getValue, Map<String, String> customValues) {
		// Empty custom values are stored as "" so template resolution sees every key.
		String template = "";
		JsonObject jsonObject = new JsonObject();
		if (customValues != null) {
			for (Map.Entry<String, String> entry : customValues.entrySet()) {
				String key = entry.getKey();
				String v = entry.getValue();
				if (TextUtils.isEmpty(v)) v = "";
				if (!TextUtils.isEmpty(key)) jsonObject.addProperty(key, v);
			}
		}
		int indexOf = TextTools.countOf(fieldCode, "&");
		String selectText = fieldCode;
		// The template is resolved only when the code contains at least two "&". After that every
		// "!" is stripped.
		if (indexOf >= 2) {
			selectText = this.resolveTemplate(fieldCode, jsonObject, true);
		}
		selectText = selectText.replace("!", "");
		template = buildParamJson(formType + "", getIntent().getStringExtra("formId"), selectText, "");
		// An empty request body means no request is sent.
		if (TextUtils.isEmpty(template)) return;

		String ret = TextTools.encode(template);
		ApiClient.getInstance()
				.requestData("dy", ret)
				.retryWhen(new AutoReconnector(3, 3000))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SelectFieldCallback(this, getValue, containerLayout));
	}

	/**
	 * Copies only keys that match a configured field id, lowercased, with JSON null turned into
	 * "". A null source gives an empty object with no Deleted flag.
	 */
	protected JsonObject buildDeleteObject(JsonObject srcObj, FunctionSettingBean funcSetting, int deleteType) {
		JsonObject tempObj = new JsonObject();
		if (srcObj != null) {
			if (srcObj != null) {
				for (String aStr : srcObj.keySet()) {
					if (TextUtils.isEmpty(aStr) || funcSetting == null) continue;

					List<FunctionSettingBean._$9802Bean> _$9802List = funcSetting.get_$9802();
					boolean haveField = false;
					if (_$9802List != null) {
						for (FunctionSettingBean._$9802Bean b1 : _$9802List) {
							if (b1 == null) continue;
							String itemId = b1.getFieldid();
							if (!TextUtils.isEmpty(itemId) && aStr.toLowerCase().equals(itemId.toLowerCase())) {
								haveField = true;
								break;
							}
						}
					}
					if (haveField == true) {
						if (srcObj.get(aStr) == null || srcObj.get(aStr).isJsonNull()) {
							tempObj.addProperty(aStr.toLowerCase(), "");
						} else {
							tempObj.add(aStr.toLowerCase(), srcObj.get(aStr));
						}
					}
				}
			} else {
				if (funcSetting != null) {
					for (int j = 0; j < funcSetting.get_$9802().size(); j++) {
						tempObj.addProperty(funcSetting.get_$9802().get(j).getFieldid().toLowerCase(), "");
					}
				}
			}
			// Type 3 marks Deleted as boolean true. Every other type uses the number 1.
			if (deleteType == 2) {
				tempObj.addProperty("Deleted", 1);
			} else if (deleteType == 3) {
				tempObj.addProperty("Deleted", true);
			} else {
				tempObj.addProperty("Deleted", 1);
			}
		}
		return tempObj;
	}

	/**
	 * Builds one "delete" audit record per changed field that belongs to this level and has audit
	 * set, with the old value and an empty new value. A null chaObj gives an empty array, and an
	 * exception returns the records collected so far.
	 */
	protected JsonArray buildAuditChanges(boolean isHead, JsonObject originObj, JsonObject chaObj, FunctionSettingBean functionSetting, String formid, String doccode)
	{
		JsonArray auditArray = new JsonArray();
		try{
			JsonObject auditObject = new JsonObject();
			if (chaObj != null){
				if (chaObj != null){
					for (String aStr : chaObj.keySet()){
						if (TextUtils.isEmpty(aStr) || functionSetting == null){
							continue;
						}

						boolean haveField = false;
						List<FunctionSettingBean._$9802Bean> _$9802List = functionSetting.get_$9802();
						if (_$9802List != null) {
							for (FunctionSettingBean._$9802Bean b1 : _$9802List) {
								if (b1 == null) continue;
								int head = b1.getHeadflag();
								if (isHead ? (head == 1) : (head == 0)) continue;

								String itemId = b1.getFieldid();
								if (!TextUtils.isEmpty(itemId) && aStr.toLowerCase().equals(itemId.toLowerCase())) {
									if (b1.getAudit() != 0) {
										haveField = true;
									}
									// The search stops at the first matching field id even when
									// its audit flag is 0, so later entries with the same id are
									// not consulted.
									break;
								}
							}
						}

						if (haveField == true)
						{
							if (chaObj.get(aStr) == null || chaObj.get(aStr).isJsonNull()){
								auditObject.addProperty(aStr.toLowerCase(), "");
							}else {
								auditObject.add(aStr.toLowerCase(), chaObj.get(aStr));
							}
						}
					}
				}else {
					if (functionSetting != null && functionSetting.get_$9802() != null){
						for (int n = 0; n < functionSetting.get_$9802().size(); n++){
							if (functionSetting.get_$9802().get(n) == null) continue;
							int head = functionSetting.get_$9802().get(n).getHeadflag();
							if (isHead ? (head != 1) : (head != 0)) {
								if (functionSetting.get_$9802().get(n).getAudit() != 0){
									if (!TextUtils.isEmpty(functionSetting.get_$9802().get(n).getFieldid())){
										auditObject.addProperty(functionSetting.get_$9802().get(n).getFieldid().toLowerCase(), "");
									}
								}
							}
						}
					}
				}

				String auditIndex = "";
				auditIndex = collectFieldValues(functionSetting, isHead, chaObj, chaObj, null);

				List<FunctionSettingBean._$9802Bean> _$9802List = null;
				if (functionSetting != null) {
					_$9802List = functionSetting.get_$9802();
				}
				if (auditObject.size() > 0) {
					for (Map.Entry<String, com.google.gson.JsonElement> jsonElement : auditObject.entrySet()){
						if (jsonElement == null) continue;
						String key = jsonElement.getKey();
						if (TextUtils.isEmpty(key)) continue;
						com.google.gson.JsonElement value = jsonElement.getValue();

						JsonObject tempObject = new JsonObject();
						tempObject.add("oldvalue", value);
						tempObject.addProperty("newvalue", "");
						tempObject.addProperty("fieldname", key);

						String Fielddescr = "";
						String formid2    = "";

						if (_$9802List != null) {
							for (FunctionSettingBean._$9802Bean b1 : _$9802List) {
								if (b1 == null) continue;
								String itemId = b1.getFieldid();
								if (!TextUtils.isEmpty(itemId) && key.equalsIgnoreCase(itemId)) {
									if (b1.getFieldname() != null) {
										Fielddescr = TextTools.toText(b1.getFieldname());
									}
									formid2 = b1.getFormid() + "";
									break;
								}
							}
						}

						if (!TextUtils.isEmpty(Fielddescr)) {
							tempObject.addProperty("Fielddescr", Fielddescr);
						}else {
							tempObject.addProperty("Fielddescr", "");
						}

						// The field's own formid is used unless it is empty or "0", in which case
						// the caller's formid is used.
						if (!TextUtils.isEmpty(formid2) && !formid2.equals("0")) {
							tempObject.addProperty("formid", formid2);
						}else {
							tempObject.addProperty("formid", formid);
						}

						if (!TextUtils.isEmpty(doccode)){
							tempObject.addProperty("doccode", doccode);
						}else {
							tempObject.addProperty("doccode", "");
						}
						if (!TextUtils.isEmpty(auditIndex)){
							tempObject.addProperty("auditIndex", auditIndex);
						}

						tempObject.addProperty("auditType", "delete");
						tempObject.addProperty(" _YCAUDIT_", 1);
						tempObject.addProperty(" usercode", "");
						tempObject.addProperty(" username", "");
						auditArray.add(tempObject);
					}
				}
			}
		} catch (Exception e) {e.printStackTrace();}
		return auditArray;
	}


}
