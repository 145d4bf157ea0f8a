/*
 * Shows one user's attendance records on a calendar page, with three lists (paired clock-in
 * records, clockOutRecords and otherRecords) and a month report button in the title bar. initView
 * starts the rule and setting requests, then loads today's records for the userCode taken from the
 * intent. Each response arrives on the main thread in a separate observer class that is
 * constructed with this activity, and the package-private methods are what those classes can
 * reach. buildGroupedRecords turns allRecords into start/end pairs for the current rule. Each
 * request...PhotoUrls method resolves photo paths through requestPhotoUrl, and the matching apply
 * method writes the URLs back into the records and refreshes that list's adapter.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonObject;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.api.ApiClient;
import com.yc.onbus.erp.api.AutoReconnector;
import com.yc.onbus.erp.base.BaseActivity;
import com.yc.onbus.erp.bean.SelectDataBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRecordBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInRuleBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInSettingBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeBean;
import com.yc.onbus.erp.bean.clockInBean.ClockInTimeIntervalBean;
import com.yc.onbus.erp.bean.clockInBean.ClockOutRuleBean;
import com.yc.onbus.erp.bean.clockInBean.DepartmentBean;
import com.yc.onbus.erp.bean.clockInBean.StatisticMonthStateBean;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.UserUtils;
import com.yc.onbus.erp.ui.adapter.ClockInOutRecordListAdapter;
import com.yc.onbus.erp.ui.adapter.ClockInRecordListAdapter;
import com.yc.onbus.erp.ui.custom.MaxRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打卡记录
 */
public class ClockInOtherRecordActivity extends BaseActivity {

	TextView tvTitleLeft;
	private TextView tvTitleRight;
	ScrollView scrollView;
	TextView tvEmptyText;

	CalendarView calendarView;
	TextView tvYearMonth;

	//打卡列表
	private MaxRecyclerView recyclerClockIn;
	/**
	 * Adapter for groupedRecords; buildGroupedRecords and applyGroupPhotoUrls both hand it the
	 * whole list again rather than single changes.
	 */
	ClockInRecordListAdapter clockInAdapter;
	/**
	 * Each inner list is one working interval as [start record, end record]; a missing punch is
	 * filled with a placeholder record carrying only the expected time.
	 */
	ArrayList<ArrayList<ClockInRecordBean>> groupedRecords;
	/**
	 * Raw records of the day, matched by buildGroupedRecords against the interval start and end
	 * times.
	 */
	ArrayList<ClockInRecordBean> allRecords;
	/**
	 * Built in initView as year-month-day from the calendar's current date, with no zero padding
	 * of month or day.
	 */
	String currentDate;

	//其它记录
	LinearLayout layoutOther;
	private MaxRecyclerView recyclerOtherRecords;
	ClockInOutRecordListAdapter otherRecordAdapter;
	ArrayList<ClockInRecordBean> otherRecords;
	/**
	 * Keyed by a record's full photo path string, which is the lookup key applyOtherPhotoUrls
	 * uses.
	 */
	Map<String, String> otherPhotoUrls;
	/**
	 * Incremented by requestPhotoUrl when each request is issued, not when its response arrives.
	 */
	int otherPhotosUploaded;
	/**
	 * Number of otherRecords with a non-empty photo path, fixed before the first request is sent.
	 */
	int otherPhotosTotal;

	//补打卡
	LinearLayout layoutClockOut;
	private MaxRecyclerView recyclerClockOut;
	ClockInOutRecordListAdapter clockOutAdapter;
	ArrayList<ClockInRecordBean> clockOutRecords;
	/**
	 * Same roles as the other-record map and counters, for clockOutRecords with type 2.
	 */
	Map<String, String> clockOutPhotoUrls;
	int clockOutPhotosUploaded;
	int clockOutPhotosTotal;

	//打卡规则
	boolean ruleReady;
	/**
	 * buildGroupedRecords uses only the first entry whose doc code equals currentRule's.
	 */
	ArrayList<ClockInRuleBean> rules;
	ClockInSettingBean setting;
	ClockInRuleBean currentRule;
	ClockOutRuleBean clockOutRule;
	ArrayList<DepartmentBean> departments;//部门列表

	/**
	 * Photo URLs for groupedRecords, keyed by full photo path like the other two maps.
	 */
	Map<String, String> groupPhotoUrls;
	int groupPhotosUploaded;
	int groupPhotosTotal;

	/**
	 * Empty until a rule code is assigned; the month report button ignores clicks while it is
	 * empty, and loadRecords sends it to getUserReportStatus.
	 */
	String docCode;//当前规则编码
	String userCode;

	@Override
	public int getLayoutId() {
		return R.layout.clock_in_record_layout;
	}

	@Override
	protected void fillSelectData(Map<String, List<SelectDataBean>> map, boolean isDePing) {

	}

	@Override
	protected void fillFormData(JsonObject data) {

	}

	@Override
	public void loadData() {
		// Starts as an empty string, so the month report button does nothing until a rule code is
		// set.
		docCode = "";
		userCode = "";

		// Null when the intent has no "userCode" extra, in which case loadRecordsForDate sends no
		// request.
		userCode = getIntent().getStringExtra("userCode");
		ruleReady = false;
		departments = new ArrayList<>();
		rules = new ArrayList<>();
		setting = null;
		currentRule = null;
		clockOutRule = null;
		allRecords = new ArrayList<>();
		groupedRecords = new ArrayList<>();
		otherRecords = new ArrayList<>();
		clockOutRecords = new ArrayList<>();

		findViewById(R.id.iv_title_back).setVisibility(View.VISIBLE);
		findViewById(R.id.iv_title_back).setOnClickListener(this);

		tvYearMonth = findViewById(R.id.tv_title_content);

		findViewById(R.id.tv_title_right).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_title_right)).setText("月报");
		findViewById(R.id.tv_title_right).setOnClickListener(this);

		tvTitleLeft = findViewById(R.id.tv_clear);
		tvTitleRight = findViewById(R.id.btn_query);

		scrollView = findViewById(R.id.scrollView);
		tvEmptyText = findViewById(R.id.tv_empty_text);

		//日历控件
		calendarView = findViewById(R.id.cv_calendar);
		// Weeks start on Monday.
		calendarView.setWeekStarWithMon();
		// The title view shows the calendar's current year and month.
		tvYearMonth.setText(calendarView.getCurYear() + "年" + calendarView.getCurMonth() + "月");
		calendarView.setOnMonthChangeListener(new CalendarMonthListener(this));
		calendarView.setOnCalendarSelectListener(new OtherRecordCalendarListener(this));

		//打卡记录
		recyclerClockIn = findViewById(R.id.recycler_clock_in);
		//禁止嵌套滚动
		recyclerClockIn.setNestedScrollingEnabled(false);
		recyclerClockIn.setLayoutManager(new LinearLayoutManager(this));
		clockInAdapter = new ClockInRecordListAdapter(this);
		clockInAdapter.setListClick(new ClockInListClickListener(this));
		recyclerClockIn.setAdapter(clockInAdapter);

		//补打卡
		layoutClockOut = findViewById(R.id.layout_clock_out);
		recyclerClockOut = findViewById(R.id.recycler_clock_out);
		recyclerClockOut.setNestedScrollingEnabled(false);
		recyclerClockOut.setLayoutManager(new LinearLayoutManager(this));
		clockOutAdapter = new ClockInOutRecordListAdapter(this);
		clockOutAdapter.setListClick(new ClockInRecordItemClickListener(this));
		recyclerClockOut.setAdapter(clockOutAdapter);

		//其它记录
		layoutOther = findViewById(R.id.layout_other);
		recyclerOtherRecords = findViewById(R.id.recycler_other_records);
		recyclerOtherRecords.setNestedScrollingEnabled(false);
		recyclerOtherRecords.setLayoutManager(new LinearLayoutManager(this));
		otherRecordAdapter = new ClockInOutRecordListAdapter(this);
		otherRecordAdapter.setListClick(new OtherRecordClickListener(this));
		recyclerOtherRecords.setAdapter(otherRecordAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.iv_title_back) {
			this.finish();
		} else if (id == R.id.tv_title_right) {
			// The report needs a rule code, so a click before one is set is ignored.
			if (!TextUtils.isEmpty(docCode)) {
				Intent intent = new Intent();
				intent.putExtra("docCode", docCode);
				intent.putExtra("is_personal", true);
				// Falls back to the logged-in user's code when no userCode came with the intent.
				intent.putExtra("userCode", TextUtils.isEmpty(userCode) ? UserUtils.getUserCode(this) : userCode);

				//部门列表
				if (departments != null) {
					intent.putExtra("department_list", departments);
				}

				intent.setClass(this, ClockInStatisticMonthActivity.class);
				this.startActivity(intent);
			}
		}
	}

	@Override
	public void initView() {
		// Despite its name, this requests getAttendance180210, and RuleLoadObserver handles the
		// result; the request is asynchronous, so no order is guaranteed between it, the next
		// request and the record load.
		adjustDialogWidth();

		// Requests get180210List, and SettingLoadObserver handles the result.
		initTipPopup();

		currentDate = calendarView.getCurYear() + "-" + calendarView.getCurMonth() + "-" + calendarView.getCurDay();
		//读取当天打卡记录
		loadRecordsForDate(currentDate);
	}

	private void initTipPopup() {
		// Runs on the RxJava io scheduler and delivers on the Android main thread, so the observer
		// can touch views and fields directly.
		ApiClient.getApi().get180210List().retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SettingLoadObserver(this));
	}

	private void adjustDialogWidth() {
		ApiClient.getApi().getAttendance180210().retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new RuleLoadObserver(this));
	}

	/**
	 * 读取其它记录的照片地址
	 */
	final void requestOtherPhotoUrls() {
		// Counters and map are reset so URLs and counts from an earlier load do not carry over.
		otherPhotosUploaded = 0;
		otherPhotosTotal = 0;
		if (otherPhotoUrls == null) {
			otherPhotoUrls = new HashMap<>();
		}
		otherPhotoUrls.clear();

		// First pass counts photo-bearing records so the total is complete before any request goes
		// out; the second pass issues one request per such record.
		if (otherRecords != null && otherRecords.size() > 0) {
			for (ClockInRecordBean bean : otherRecords) {
				if (bean == null || TextUtils.isEmpty(bean.getPhotoPath())) {
					continue;
				}
				otherPhotosTotal++;
			}
			for (ClockInRecordBean bean : otherRecords) {
				if (bean == null) {
					continue;
				}
				String photoPath = bean.getPhotoPath();
				if (TextUtils.isEmpty(photoPath)) {
					continue;
				}
				// Type 3 makes requestPhotoUrl count this request against otherPhotosUploaded.
				requestPhotoUrl(photoPath, 3);
			}
		}
	}

	/**
	 * 把照片地址填入其它记录并刷新列表
	 */
	final void applyOtherPhotoUrls() {
		// With no URLs or no records, the adapter is not refreshed at all.
		if (otherPhotoUrls != null && otherPhotoUrls.size() > 0) {
			if (otherRecords != null && otherRecords.size() > 0) {
				for (ClockInRecordBean bean : otherRecords) {
					if (bean == null) {
						continue;
					}
					String photoPath = bean.getPhotoPath();
					// Records whose path has no URL yet keep their current photoUrl.
					if (TextUtils.isEmpty(photoPath) || !otherPhotoUrls.containsKey(photoPath)) {
						continue;
					}
					bean.setPhotoUrl(otherPhotoUrls.get(photoPath));
				}
				if (otherRecordAdapter != null) {
					otherRecordAdapter.setRecords(otherRecords);
				}
			}
		}
	}

	/**
	 * 读取补打卡记录的照片地址
	 */
	final void requestClockOutPhotoUrls() {
		// Same two-pass counting and requesting as for otherRecords, here with type 2.
		clockOutPhotosUploaded = 0;
		clockOutPhotosTotal = 0;
		if (clockOutPhotoUrls == null) {
			clockOutPhotoUrls = new HashMap<>();
		}
		clockOutPhotoUrls.clear();

		if (clockOutRecords != null && clockOutRecords.size() > 0) {
			for (ClockInRecordBean bean : clockOutRecords) {
				if (bean == null || TextUtils.isEmpty(bean.getPhotoPath())) {
					continue;
				}
				clockOutPhotosTotal++;
			}
			for (ClockInRecordBean bean : clockOutRecords) {
				if (bean == null) {
					continue;
				}
				String photoPath = bean.getPhotoPath();
				if (TextUtils.isEmpty(photoPath)) {
					continue;
				}
				requestPhotoUrl(photoPath, 2);
			}
		}
	}

	/**
	 * 把照片地址填入补打卡记录并刷新列表
	 */
	final void applyClockOutPhotoUrls() {
		// Refreshes clockOutAdapter only when there is at least one URL and at least one record.
		if (clockOutPhotoUrls != null && clockOutPhotoUrls.size() > 0) {
			if (clockOutRecords != null && clockOutRecords.size() > 0) {
				for (ClockInRecordBean bean : clockOutRecords) {
					if (bean == null) {
						continue;
					}
					String photoPath = bean.getPhotoPath();
					if (TextUtils.isEmpty(photoPath) || !clockOutPhotoUrls.containsKey(photoPath)) {
						continue;
					}
					bean.setPhotoUrl(clockOutPhotoUrls.get(photoPath));
				}
				if (clockOutAdapter != null) {
					clockOutAdapter.setRecords(clockOutRecords);
				}
			}
		}
	}

	/**
	 * 读取打卡列表的照片地址
	 */
	private void requestGroupPhotoUrls() {
		// Same scheme over every record of every pair, with type 1.
		groupPhotosUploaded = 0;
		groupPhotosTotal = 0;
		if (groupPhotoUrls == null) {
			groupPhotoUrls = new HashMap<>();
		}
		groupPhotoUrls.clear();

		if (groupedRecords != null && groupedRecords.size() > 0) {
			for (ArrayList<ClockInRecordBean> group : groupedRecords) {
				if (group != null && group.size() > 0) {
					for (ClockInRecordBean bean : group) {
						if (bean == null || TextUtils.isEmpty(bean.getPhotoPath())) {
							continue;
						}
						groupPhotosTotal++;
					}
				}
			}
			for (ArrayList<ClockInRecordBean> group : groupedRecords) {
				if (group != null && group.size() > 0) {
					for (ClockInRecordBean bean : group) {
						if (bean == null) {
							continue;
						}
						String photoPath = bean.getPhotoPath();
						if (TextUtils.isEmpty(photoPath)) {
							continue;
						}
						requestPhotoUrl(photoPath, 1);
					}
				}
			}
		}
	}

	/**
	 * 把照片地址填入打卡列表并刷新列表
	 */
	final void applyGroupPhotoUrls() {
		// Unlike the other two apply methods, the refresh below sits outside the groupedRecords
		// check, so it runs whenever at least one URL exists.
		if (groupPhotoUrls != null && groupPhotoUrls.size() > 0) {
			if (groupedRecords != null && groupedRecords.size() > 0) {
				for (ArrayList<ClockInRecordBean> group : groupedRecords) {
					if (group != null && group.size() > 0) {
						for (ClockInRecordBean bean : group) {
							if (bean == null) {
								continue;
							}
							String photoPath = bean.getPhotoPath();
							if (TextUtils.isEmpty(photoPath) || !groupPhotoUrls.containsKey(photoPath)) {
								continue;
							}
							bean.setPhotoUrl(groupPhotoUrls.get(photoPath));
						}
					}
				}
			}
			if (clockInAdapter != null) {
				clockInAdapter.setRecords(groupedRecords);
			}
		}
	}

	/**
	 * 按当前规则的上下班时间把打卡记录分组
	 */
	final void buildGroupedRecords() {
		// Returns before clearing, so existing pairs stay and the adapter is not refreshed while
		// rules are not ready.
		if (!ruleReady) {
			return;
		}
		if (groupedRecords == null) {
			groupedRecords = new ArrayList<>();
		}
		groupedRecords.clear();

		if (rules != null && rules.size() > 0 && currentRule != null) {
			String ruleCode = currentRule.getDocCode();
			if (TextUtils.isEmpty(ruleCode)) {
				// This early return happens after the clear and skips the adapter refresh at the
				// end.
				return;
			}

			ClockInTimeBean timeBean = null;
			ArrayList<ClockInTimeIntervalBean> intervals = new ArrayList<>();
			for (ClockInRuleBean rule : rules) {
				if (rule == null) {
					continue;
				}
				String code = rule.getDocCode();
				if (TextUtils.isEmpty(code) || !code.equals(ruleCode)) {
					continue;
				}
				//取未指定班组的打卡时间
				ArrayList<ClockInTimeBean> times = rule.getT180211List();
				if (times != null && times.size() > 0) {
					for (ClockInTimeBean time : times) {
						if (time != null && TextUtils.isEmpty(time.getCrewName())) {
							// The first time entry with an empty crew name is taken, and later
							// ones are ignored.
							timeBean = time;
							break;
						}
					}
				}
				// If no rule matches, intervals stays the empty list; if the matched rule has
				// none, it may be null; either way no pairs are built.
				intervals = rule.getT180212List();
				break;
			}

			if (timeBean != null && intervals != null && intervals.size() > 0) {
				// Intervals belong to this time entry when their rowId equals its rowId.
				String rowId = timeBean.getRowId();
				if (TextUtils.isEmpty(rowId)) {
					return;
				}

				ArrayList<ClockInTimeIntervalBean> matchedIntervals = new ArrayList<>();
				for (ClockInTimeIntervalBean interval : intervals) {
					if (interval == null) {
						continue;
					}
					String intervalRowId = interval.getRowId();
					if (TextUtils.isEmpty(intervalRowId) || !intervalRowId.equals(rowId)) {
						continue;
					}
					matchedIntervals.add(interval);

					String startWorkingTime = interval.getStartWorkingTime();
					String endWorkingTime = interval.getEndWorkingTime();
					// An interval missing either time yields no pair.
					if (TextUtils.isEmpty(startWorkingTime) || TextUtils.isEmpty(endWorkingTime)) {
						continue;
					}

					ArrayList<ClockInRecordBean> pair = new ArrayList<>();
					ClockInRecordBean startRecord = null;
					ClockInRecordBean endRecord = null;
					if (allRecords != null && allRecords.size() > 0) {
						for (ClockInRecordBean record : allRecords) {
							if (record == null) {
								continue;
							}
							String requestTime = record.getAttendanceRequestTime();
							if (TextUtils.isEmpty(requestTime)) {
								continue;
							}
							//只比较时分
							if (requestTime.length() >= 16) {
								try {
									// For a value shaped like "yyyy-MM-dd HH:mm:ss", characters 11
									// to 15 are "HH:mm"; shorter values are compared unchanged.
									requestTime = requestTime.substring(11, 16);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// Exact string comparison, so "08:30" does not match "8:30"; the
							// continue keeps one record from filling both ends, and a later record
							// with the same time replaces an earlier one.
							if (startWorkingTime.equals(requestTime)) {
								startRecord = record;
								continue;
							}
							if (endWorkingTime.equals(requestTime)) {
								endRecord = record;
							}
						}
					}
					// A placeholder with only the expected time keeps every pair at exactly two
					// entries, start first.
					if (startRecord == null) {
						startRecord = new ClockInRecordBean();
						startRecord.setAttendanceRequestTime(startWorkingTime);
					}
					if (endRecord == null) {
						endRecord = new ClockInRecordBean();
						endRecord.setAttendanceRequestTime(endWorkingTime);
					}
					pair.add(startRecord);
					pair.add(endRecord);
					groupedRecords.add(pair);
				}

				// Photo lookups are started only when real records exist.
				if (allRecords != null && allRecords.size() > 0) {
					requestGroupPhotoUrls();
				}
			}
		}

		// Refreshes even when no pairs were built, so the list then shows as empty.
		if (clockInAdapter != null) {
			clockInAdapter.setRecords(groupedRecords);
		}
	}

	/**
	 * 读取照片地址, type: 1 打卡列表, 2 补打卡, 3 其它记录
	 */
	private void requestPhotoUrl(String photoPath, int type) {
		String pathHead;
		String pathTail;
		// For "A;B;C" the head is "A" and the tail is "B"; a path without ';' gives an empty tail.
		if (photoPath.contains(";")) {
			pathHead = photoPath.split(";")[0];
			// The -1 limit keeps trailing empty strings, so "A;" yields tail "" instead of too
			// short an array.
			pathTail = photoPath.split(";", -1)[1];
		} else {
			pathTail = "";
			pathHead = photoPath;
		}

		String unid;
		if (StringUtils.countOccurrences(photoPath, ";") > 1) {
			try {
				// indexOf starting at the first ';' returns that same index, so unid is the text
				// before the first ';': "A;B;C" gives "A".
				unid = photoPath.substring(0, photoPath.indexOf(";", photoPath.indexOf(";")));
			} catch (Exception e) {
				e.printStackTrace();
				unid = photoPath;
			}
		} else {
			// With zero or one ';' the full path is sent, so "A;B" stays "A;B".
			unid = photoPath;
		}

		// The counter rises once per request as it is issued; other type values change no counter.
		if (type == 1) {
			groupPhotosUploaded++;
		} else if (type == 2) {
			clockOutPhotosUploaded++;
		} else if (type == 3) {
			otherPhotosUploaded++;
		}

		// Fixed request values, sent as a JSON string together with unid.
		JsonObject params = new JsonObject();
		params.addProperty("controltype", "9");
		params.addProperty("fieldid", "0");
		params.addProperty("formid", "0");
		params.addProperty("unid", unid);
		// The callback receives head, tail, type and the full path, so it can tell which list the
		// result belongs to.
		ApiClient.getApi().getAttachmentList(params.toString()).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ClockInImageCallback(this, pathHead, pathTail, type, photoPath));
	}

	/**
	 * 读取月份考勤状态
	 */
	final void loadRecords(String date) {
		// Month status uses the current docCode and userCode as they stand, with no fallback to
		// the logged-in user; a MonthStateStatisticActivity instance built with this activity
		// handles the result.
		ApiClient.getApi().getUserReportStatus(date, docCode, userCode).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MonthStateStatisticActivity(this));
	}

	/**
	 * 读取当天记录
	 */
	final void loadRecordsForDate(String date) {
		// Nothing is requested for an empty date or a missing userCode.
		if (TextUtils.isEmpty(date)) {
			return;
		}

		String userCode1 = userCode;
		if (TextUtils.isEmpty(userCode1)) {
			return;
		}

		// The response goes to OtherRecordListCallback on the main thread.
		ApiClient.getApi().get180251List(date, userCode1).retryWhen(new AutoReconnector(3, 3000)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new OtherRecordListCallback(this));
	}

	/**
	 * 在日历上标记考勤状态
	 */
	void markSchemes(List<StatisticMonthStateBean> list) {
		// A new map is built on each call and passed whole to the calendar.
		Map<String, Calendar> map = new HashMap<>();

		if (list != null && list.size() > 0) {
			for (StatisticMonthStateBean bean : list) {
				if (bean == null) {
					continue;
				}

				//考勤日期
				String date = bean.getCheckDate();
				if (TextUtils.isEmpty(date)) {
					continue;
				}

				//去除时分秒
				if (date.contains(" ")) {
					// Drops everything from the first space on.
					date = date.substring(0, date.indexOf(" "));
				}
				// Also caps the date at 10 characters, for values longer than "yyyy-MM-dd" that
				// have no space.
				if (date.length() > 10) {
					date = date.substring(0, 10);
				}

				//解析年月日
				int year = 0;
				int month = 0;
				int day = 0;
				// A date without '-' keeps all three parts at zero and is skipped below.
				if (date.contains("-")) {
					String[] arr = date.split("-");
					if (arr.length > 0) {
						String yearText = arr[0];
						if (TextUtils.isEmpty(yearText)) {
							continue;
						}
						// Integer.valueOf throws NumberFormatException for a non-numeric part,
						// which this method does not catch; "05" parses to 5.
						year = Integer.valueOf(yearText);
					}
					if (arr.length > 1) {
						String monthText = arr[1];
						if (TextUtils.isEmpty(monthText)) {
							continue;
						}
						month = Integer.valueOf(monthText);
					}
					if (arr.length > 2) {
						String dayText = arr[2];
						if (TextUtils.isEmpty(dayText)) {
							continue;
						}
						day = Integer.valueOf(dayText);
					}
				}

				// A day is marked only when year, month and day are all non-zero.
				if (year != 0 && month != 0 && day != 0) {
					int schemeColor = getResources().getColor(R.color.calendar_leave);
					int status = bean.getCheckStatus();
					// Status 1 uses the missed clock-in colour; any other status keeps the leave
					// colour.
					if (status == 1) {
						schemeColor = getResources().getColor(R.color.calendar_mis_clock_in);
					}
					// Two equal Calendar objects are built, one only for its string key; a later
					// entry with the same key replaces the earlier one, and every mark uses the
					// text "假".
					map.put(createScheme(year, month, day, schemeColor, "假").toString(), createScheme(year, month, day, schemeColor, "假"));
				}
			}
		}

		// Called even when the map is empty.
		calendarView.setSchemeDate(map);
	}

	private Calendar createScheme(int year, int month, int day, int color, String text) {
		Calendar scheme = new Calendar();
		scheme.setYear(year);
		scheme.setMonth(month);
		scheme.setDay(day);
		scheme.setSchemeColor(color);
		scheme.setScheme(text);

		return scheme;
	}
}
