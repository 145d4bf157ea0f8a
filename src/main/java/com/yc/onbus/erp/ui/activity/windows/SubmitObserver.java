/*
 * Handles the reply to the confirm request of FormType497DetailActivity, deciding the outcome from
 * its "info" string. Text containing "success" confirms the document, may take a Base64-encoded
 * document code, and reloads the form setting. Text containing "datacheckerro" collects check
 * messages into a dialog whose confirm button depends on error flags. Other text shows a fixed
 * failure dialog, and a reply without "info" falls back to "msg". logError reports request
 * failures with a toast.
 */
package com.yc.onbus.erp.ui.activity.windows;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yc.onbus.erp.api.BaseObserver;
import com.yc.onbus.erp.api.JsonUtils;
import com.yc.onbus.erp.tools.ToastUtils;

class SubmitObserver extends BaseObserver<JsonObject> {
    final FormType497DetailActivity activity;

    SubmitObserver(FormType497DetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(JsonObject info) {
        try {
            // The progress indicator is closed before any parsing, so it closes even when a later
            // step throws.
            activity. dismissProgress();
            // error gathers the text for the shared dialog at the end. warn decides whether that
            // dialog gets a confirm button, and it starts false.
            String error = "";
            boolean warn = false;
            if (info != null) {
               JsonElement infoobj = info.get("info");
               if (infoobj != null) {
                   // A JSON null, object or array in "info" makes getAsString throw. The outer
                   // catch only logs that, so no dialog appears.
                   String infoMsg = infoobj.getAsString();
                   if (!TextUtils.isEmpty(infoMsg)) {
                       // Any non-empty info sets warn before the checks below, and the
                       // datacheckerro branch may clear it again.
                       warn = true;
                       // This is a plain substring check, so "success" anywhere in the text counts
                       // as a successful confirm.
                       if (infoMsg.contains("success")) {
                           ToastUtils.show("确认成功！");
                           // Only outside detailMode is docCode updated and the activity switched
                           // to detail mode. In detailMode the code skips straight to the reload.
                           if (!activity.detailMode) {
                               if (infoMsg.contains("#|#")) {
                                   // Takes the text before the first "#|#". For example, info
                                   // "X#|#rest" gives str "X", which is then Base64-decoded.
                                   String str = infoMsg.substring(0, infoMsg.indexOf("#|#"));
                                   if (!TextUtils.isEmpty(str)) {
                                       // Invalid Base64 throws IllegalArgumentException here,
                                       // which the outer catch logs, so nothing runs after the
                                       // success toast.
                                       byte[] temp = Base64.decode(str.getBytes(),
                                               Base64.DEFAULT);
                                       // An empty decode result clears str, so docCode keeps its
                                       // previous value.
                                       if (temp != null && temp.length > 0) {
                                           // The bytes are turned into text with the platform
                                           // default charset.
                                           str = new String(temp);
                                       } else {
                                           str = "";
                                       }
                                   }

                                   if (!TextUtils.isEmpty(str)) {
                                       activity.docCode = str;
                                   }

                               }

                               activity.forceEditMode = true;
                               activity.detailMode = true;
                               // setResult only records the code for the caller when the activity
                               // finishes; this screen stays open and reloads.
                               activity.setResult(62);
                           }

                           // On success the confirm button is hidden, confirmPressed is cleared
                           // and needsLoad is set before the form setting reloads. The return then
                           // skips the failure dialog.
                           activity.confirmButton.setVisibility(View.GONE);
                           activity.confirmPressed = false;
                           activity.needsLoad = true;
                           activity.loadFormSetting(activity.formId, 0, false, false, true);
                           return;

                       } else {
                           if (!TextUtils.isEmpty(infoMsg)) {
                               // This check lowercases the text first, so it ignores case, unlike
                               // the "success", "#|#" and "error" checks.
                               if (infoMsg.toLowerCase().contains("datacheckerro")) {
                                   if (infoMsg.contains("#|#")) {
                                       // detail is everything after the first "#|#". For example,
                                       // "datacheckerror#|#[{...}]" gives "[{...}]".
                                       int index = infoMsg.indexOf("#|#") + "#|#".length();
                                       String detail = infoMsg.substring(index);
                                       if (!TextUtils.isEmpty(detail) && detail.contains("\\")) {
                                           // Backslashes are stripped so escaped quotes in the
                                           // embedded JSON parse. This also removes any backslash
                                           // in the message text itself.
                                           detail = detail.replace("\\", "");
                                       }

                                       if (!TextUtils.isEmpty(detail)) {
                                           // Only text that starts with '[' and ends with ']' is
                                           // parsed as a JSON array of check results. Anything
                                           // else falls to the "#|#" split below.
                                           if (detail.startsWith("[") && detail.endsWith("]")) {
                                               JsonElement infos = JsonUtils.parse(detail);
                                               if (infos != null && infos.isJsonArray()) {
                                                   JsonArray array = infos.getAsJsonArray();
                                                   if (array != null) {
                                                       warn = true;
                                                       // Each infomessage is appended with a trailing
                                                       // newline, and any errorflag of 1 clears warn for
                                                       // the whole reply. For example, items {A, flag 0}
                                                       // and {B, flag 1} give error "A\nB\n" and no confirm
                                                       // button.
                                                       for (JsonElement item : array) {
                                                           if (item != null && item.isJsonObject()) {
                                                               JsonObject object = item.getAsJsonObject();
                                                               if (object != null && object.has("infomessage")) {
                                                                   JsonElement element = object.get("infomessage");
                                                                   if (element != null) {
                                                                       String value = element.getAsString();
                                                                       if (!TextUtils.isEmpty(value)) {
                                                                           error += value + "\n";
                                                                       }
                                                                   }
                                                               }

                                                               if (object != null && object.has("errorflag")) {
                                                                   JsonElement element = object.get("errorflag");
                                                                   if (element != null) {
                                                                       try {
                                                                           // A non-numeric errorflag throws here. It is logged
                                                                           // and that item leaves warn unchanged.
                                                                           int value = element.getAsInt();
                                                                           if (value == 1) {
                                                                               warn = false;
                                                                           }
                                                                       } catch (Exception e) {
                                                                           e.printStackTrace();
                                                                       }

                                                                   }
                                                               }
                                                           }
                                                       }


                                                   }
                                               }
                                           } else if (detail.contains("#|#")) {
                                               // Detail that is not an array keeps only the text up
                                               // to its own next "#|#". For example, "Short#|#x"
                                               // gives error "Short".
                                               error = detail.substring(0, detail.indexOf("#|#"));
                                           }
                                       }
                                   }

                                   // When nothing was extracted, the whole raw info string is
                                   // shown instead.
                                   if (TextUtils.isEmpty(error)) {
                                       error = infoMsg;
                                   }
                               } else {
                                   if (infoMsg.contains("error")) {
                                       // split takes a regular expression, so the pipe is escaped.
                                       // For example, "error#|#Locked#|#x" shows "Locked", and
                                       // info without "error" is shown in full.
                                       String[] array = infoMsg.split("#\\|#");
                                       if (array != null && array.length > 1) {
                                           infoMsg = array[1];
                                       }
                                   }

                                   // This dialog has only an OK button with no listener. It
                                   // returns before the shared dialog, so warn has no effect on
                                   // this path.
                                   AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                   builder.setTitle("提示");
                                   builder.setMessage("确认失败：" + infoMsg);
                                   builder.setPositiveButton("确定", null);
                                   AlertDialog dialog = builder.create();
                                   dialog.setCanceledOnTouchOutside(false);
                                   dialog.show();
                                   return;
                               }

                           }
                       }

                   }

               } else if (info.has("msg")) {
                   // Reached only when "info" is absent. A non-null "msg" string becomes the
                   // error, and warn stays false.
                   JsonElement data = info.get("msg");
                   if (data != null && !data.isJsonNull()) {
                       String msg = data.getAsString();
                       if (!TextUtils.isEmpty(msg))
                           error = msg;
                   }
               }
            }

            // The shared dialog is reached by the datacheckerro path, the "msg" path, an empty
            // info string, a reply with neither key, and a null reply. In the last cases error is
            // empty.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("提示");
            builder.setMessage("确认失败：" + error);
            // The confirm button, handled by FormType497ConfirmClickListener, is added only while
            // warn is still true. Otherwise only cancel is offered.
            if (warn) {
                builder.setPositiveButton("确定",
                        new FormType497ConfirmClickListener(this));
            }

            builder.setNegativeButton("取消", null);
            AlertDialog dialog = builder.create();
            // A tap outside the dialog does not close it, so the user has to pick a button.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void logError(String error) {
        super.logError(error);
        activity. dismissProgress();
        ToastUtils.show("确认出错：" + error);
    }


}
