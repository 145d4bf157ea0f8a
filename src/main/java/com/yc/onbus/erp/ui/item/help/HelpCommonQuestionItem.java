/*
 * Custom layout that shows one group of common help questions as a clickable header with a
 * foldable list of question rows. setData reads a JSON group (groupName, fold, questions), keeps
 * the object in data, and builds one blue TextView per question. Each row carries a
 * QuestionClickHandler holding its rowID and text. FoldToggleClickListener changes fold in that
 * same object and calls setData again. The question handlers read listener at click time, so it
 * can be set before or after setData.
 */
package com.yc.onbus.erp.ui.item.help;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.tools.DensityUtils;
import com.yc.onbus.erp.tools.StringUtils;

public class HelpCommonQuestionItem extends LinearLayout {
    private Context context;
    private String groupName;
    private LinearLayout foldButton;
    private TextView titleView;
    ImageView foldIcon;
    LinearLayout questionContainer;
    /**
     * The last group object given to setData; FoldToggleClickListener writes the fold flag back
     * into it.
     */
    JsonObject data;
    OnQuestionClickListener listener;

    public HelpCommonQuestionItem(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public HelpCommonQuestionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    public HelpCommonQuestionItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    /**
     * Anything other than a JSON object is ignored and leaves the previous content. Exceptions
     * inside are printed and swallowed, so a failure part way leaves the rows built so far.
     */
    public void setData(JsonElement data) {
        try {
            if (data == null || !data.isJsonObject()) {
                return;
            }
            JsonObject jsonObject = data.getAsJsonObject();
            if (jsonObject == null) {
                return;
            }
            this.data = data.getAsJsonObject();

            String groupName = StringUtils.getString(jsonObject.get("groupName"));
            if (TextUtils.isEmpty(groupName)) {
                groupName = "";
            }
            this.groupName = groupName;
            titleView.setText(groupName);

            JsonElement foldElement = jsonObject.get("fold");
            boolean fold = false;
            if (!(foldElement == null || foldElement.isJsonNull())) {
                try {
                    fold = foldElement.getAsBoolean();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // fold true hides the rows and shows the icon_more drawable; false or missing shows
            // the rows with icon_less.
            if (fold) {
                foldIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_more));
                questionContainer.setVisibility(View.GONE);
            } else {
                foldIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_less));
                questionContainer.setVisibility(View.VISIBLE);
            }
            JsonArray questions = null;
            JsonElement questionsElement = jsonObject.get("questions");
            if (!(questionsElement == null || !questionsElement.isJsonArray())) {
                questions = questionsElement.getAsJsonArray();
            }
            // Old rows are cleared only when a non-empty questions array is present; a missing or
            // empty array keeps whatever rows were already there.
            if (questions != null && questions.size() > 0) {
                questionContainer.removeAllViews();
                for (JsonElement questionEl : questions) {
                    if (questionEl == null || questionEl.isJsonNull()) {
                        continue;
                    }
                    // A question entry that is not a JSON object throws here, and the outer catch
                    // stops the rebuild at that row.
                    JsonObject questionObj = questionEl.getAsJsonObject();
                    if (questionObj == null) {
                        continue;
                    }

                    String question = StringUtils.getString(questionObj.get("question"));
                    String rowId = StringUtils.getString(questionObj.get("rowID"));

                    TextView textView = new TextView(context);
                    textView.setTextColor(context.getResources().getColor(R.color.blue));
                    float textSize = 0;
                    // If the dimension lookup throws, 0 is passed to dimenOrDefault along with 14;
                    // the same pattern with 20 is used for the margin below.
                    try {
                        textSize = getResources().getDimension(R.dimen.sp_14);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    textView.setTextSize(DensityUtils.dimenOrDefault(textSize, 14));
                    LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    float dp_20 = 0;
                    try {
                        dp_20 = getResources().getDimension(R.dimen.dp_20);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int dp_20_int = DensityUtils.dimenOrDefault(dp_20, 20);
                    // Each row gets dp_20_int on the left, top and right and 0 at the bottom, so
                    // rows are spaced only from above and the sides.
                    layoutParams.setMargins(dp_20_int, dp_20_int, dp_20_int, 0);
                    textView.setLayoutParams(layoutParams);

                    textView.setOnClickListener(new QuestionClickHandler(this, rowId, question));

                    // Question text may contain HTML markup
                    Spanned target = null;
                    // The two-argument fromHtml is only called on API 24 and up. On older versions
                    // target stays null and the raw string, tags included, is shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        target = Html.fromHtml(question, Html.FROM_HTML_MODE_COMPACT);
                    }
                    if (target != null) {
                        textView.setText(target);
                    } else {
                        textView.setText(question);
                    }

                    questionContainer.addView(textView);
                }
            }
            // A new fold listener is attached on every setData call, replacing the previous one.
            foldButton.setOnClickListener(new FoldToggleClickListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored in a field that QuestionClickHandler reads on each click.
     */
    public void setOnGetDataListener(OnQuestionClickListener listener) {
        this.listener = listener;
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_help_fold, this, true);

        foldButton = findViewById(R.id.layout_fold);
        titleView = findViewById(R.id.tv_item_help_fold_title);
        foldIcon = findViewById(R.id.iv_item_help_fold);
        questionContainer = findViewById(R.id.layout_help_fold);
    }

    public interface OnQuestionClickListener {
        void onQuestionClick(String id, String question);
    }
}
