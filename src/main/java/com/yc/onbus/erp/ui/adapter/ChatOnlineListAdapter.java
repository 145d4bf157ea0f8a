/*
 * Shows chat messages in a RecyclerView, using one layout for the signed-in user's own messages
 * and another for everyone else's. getItemViewType compares each message's username with the name
 * from UserUtils, onCreateViewHolder inflates the matching layout, and the view holder fills
 * avatar, name, time and text from the shared messages list. replaceMessages refills that list and
 * redraws every row. The time label is hidden when a message follows the previous one by under
 * five minutes; otherwise it shows a morning/afternoon clock time for today's messages, or a
 * month-day-time slice for older ones. buildAttachmentUrl turns the user's own semicolon-separated
 * avatar value into a full URL under AppConfig.imageBaseUrl.
 */
package com.yc.onbus.erp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.yc.onbus.erp.R;
import com.yc.onbus.erp.base.AppConfig;
import com.yc.onbus.erp.bean.ChatOnlineBean;
import com.yc.onbus.erp.tools.SpUtils;
import com.yc.onbus.erp.tools.StringUtils;
import com.yc.onbus.erp.tools.UserUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChatOnlineListAdapter extends RecyclerView.Adapter<ChatOnlineListAdapter.ChatOnlineViewHolder> {

    final private int selfViewType = 1; // 自己数据范围
    final private int otherViewType = 0; // 别人消息的范围
    private Context context;
    /**
     * Backing list read by the view holders; replaceMessages empties and refills it in place when
     * it already exists.
     */
    private List<ChatOnlineBean> messages;

    /**
     * Package-visible touch point and callback, so listener classes constructed with this adapter
     * can reach them.
     */
    int touchX;
    int touchY;
    ItemLongClickListener longClickListener;

    public ChatOnlineListAdapter(Context c) {
        this.context = c;
        this.messages = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        if (messages != null) {
            return messages.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {

        // Read again on every call; with no signed-in name, every row uses the other-user layout.
        String userName = UserUtils.getUserName(context);

        if (TextUtils.isEmpty(userName)) {
            return otherViewType;
        }

        if (messages == null) {
            return otherViewType;
        }
        // Out-of-range, null or nameless messages fall back to the other-user type instead of
        // throwing.
        if (messages.size() <= position) {
            return otherViewType;
        }

        ChatOnlineBean message = messages.get(position);
        if (message == null) {
            return otherViewType;
        }

        String u = message.getUsername();
        if (TextUtils.isEmpty(u)) {
            return otherViewType;
        }

        // Exact, case-sensitive match, so "li" and "Li" count as different users.
        if (u.equals(userName)) {
            return selfViewType;
        }

        return otherViewType;
    }

    public void setOnLongClickListener(ItemLongClickListener l) {
        this.longClickListener = l;
    }

    @Override
    public ChatOnlineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The type chosen by getItemViewType picks the layout and is also stored in the holder,
        // where it later decides whose avatar is loaded.
        if (viewType == selfViewType) {
            view = LayoutInflater.from(context).inflate(R.layout.item_chat_self, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_chat_other, parent, false);
        }
        return new ChatOnlineViewHolder(view, viewType);
    }

    /**
     * A null list is ignored and the current rows stay. Otherwise the existing list is emptied
     * from the front and refilled with the given items, so the adapter keeps its own list and not
     * the caller's.
     */
    public void replaceMessages(List<ChatOnlineBean> message) {
        if (message == null) {
            return;
        }

        if (messages != null) {
            while (messages.size() > 0) {
                messages.remove(0);
            }
        } else {
            this.messages = new ArrayList<>();
        }

        messages.addAll(message);
        // Full refresh: every row is rebound and its view type recomputed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ChatOnlineViewHolder holder, int position) {
        if (holder != null) {
            holder.bindData(position);
        }
    }

    /**
     * Holds one row's views and binds them from the outer adapter's messages list; viewType is
     * fixed at creation, so a holder is only reused for rows of the same type.
     */
    public class ChatOnlineViewHolder extends RecyclerView.ViewHolder {

        private int viewType;
        private ImageView avatarView;
        private TextView timeView;
        private TextView nameView;
        TextView messageView;

        public ChatOnlineViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;

            this.avatarView = view.findViewById(R.id.item_chat_land_image_view_avatar);
            this.timeView = view.findViewById(R.id.item_chat_land_image_text_time);
            this.nameView = view.findViewById(R.id.item_chat_land_text_username);
            this.messageView = view.findViewById(R.id.item_chat_land_text_message);

        }

        public void bindData(final int position) {
            // Clears any long-click left from an earlier bind, because recycled holders keep their
            // listeners; it is set again only when the message has text.
            messageView.setOnLongClickListener(null);
            if (messages == null) return;
            if (messages.size() <= position) {
                return;
            }

            ChatOnlineBean message = messages.get(position);
            // Own messages show the current user's avatar resolved through buildAttachmentUrl, or
            // a local default when that is empty. Other users' messages load the message's own
            // avatar URL with an error image on failure, or the error image directly when there is
            // no URL.
            if (viewType == selfViewType) {
                String avatarUrl = UserUtils.getAvatar();
                avatarUrl = buildAttachmentUrl(avatarUrl);
                if (!TextUtils.isEmpty(avatarUrl)) {
                    Glide.with(context).load(avatarUrl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarView);
                } else {
                    Glide.with(context).load(R.drawable.avatar_account_1).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarView);
                }
            } else {
                boolean avatarValid = false;
                if (message != null) {
                    String avatarUrl = message.getAvatar();
                    if (!TextUtils.isEmpty(avatarUrl)) {
                        Glide.with(context).load(avatarUrl).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.drawable.avatar_error)).into(avatarView);
                        avatarValid = true;
                    }
                }

                if (!avatarValid) {
                    Glide.with(context).load(R.drawable.avatar_error).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(avatarView);
                }
            }
            // A null message keeps whatever name, time and text the recycled row showed before.
            if (message != null) {

                String usName = message.getUsername();
                if (!TextUtils.isEmpty(usName)) {
                    nameView.setText(usName);
                } else {
                    nameView.setText("");
                }

                String createtime = message.getCreatetime();
                // Shown by default; the first row and rows with no createtime always keep the
                // label.
                timeView.setVisibility(View.VISIBLE);
                // Both times are parsed as yyyy-MM-dd HH:mm:ss. Example: 10:00:00 after 09:57:30
                // is a 150000 ms gap, under 300000, so the label is hidden. An equal or earlier
                // time keeps it shown because time > lastTime is required. If the previous time is
                // empty, lastTime stays 0 and the label shows; if it fails to parse, the catch
                // leaves timeCanHidden false.
                if (position > 0 && !TextUtils.isEmpty(createtime)) {
                    boolean timeCanHidden = false;
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date = simpleDateFormat.parse(createtime);
                        if (date != null) {
                            long time = date.getTime();
                            long lastTime = 0;
                            ChatOnlineBean lastMessage = messages.get(position - 1);
                            if (lastMessage != null) {
                                String createtime1 = lastMessage.getCreatetime();
                                if (!TextUtils.isEmpty(createtime1)) {
                                    Date lastDate = simpleDateFormat.parse(createtime1);
                                    if (lastDate != null) {
                                        lastTime = lastDate.getTime();
                                    }
                                }
                            }

                            if (time > lastTime) {
                                if (time - lastTime < 5 * 60 * 1000) {
                                    timeCanHidden = true;
                                }
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (timeCanHidden) {
                        timeView.setVisibility(View.GONE);
                    } else {
                        timeView.setVisibility(View.VISIBLE);
                    }
                }

                // Today's date is formatted with the same pattern, so the first 10 characters of
                // both strings compare directly. Example: a time part of 14:05:33 has hour 14,
                // which is not below 13, so it shows the afternoon prefix plus 14:05; hours 00 to
                // 12 get the morning prefix.
                boolean isTimeSet = false;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = "";
                if (!TextUtils.isEmpty(createtime)) {
                    try {
                        // Strings shorter than 19 characters leave time empty, which skips the
                        // today check and sends them to the fallback below.
                        if (createtime.length() >= 19) {
                            time = createtime.substring(0, 10);
                        }
                        long timeInSec = System.currentTimeMillis();
                        Date d = new Date();
                        d.setTime(timeInSec);
                        String currentTime = format.format(d);
                        String timeCheck = "";
                        if (!TextUtils.isEmpty(currentTime) && currentTime.length() >= 19) {
                            timeCheck = currentTime.substring(0, 10);
                        }

                        if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(timeCheck)) {
                            if (time.equals(timeCheck)) {
                                String today = createtime.substring(11);
                                if (!TextUtils.isEmpty(today)) {
                                    if (today.length() > 2) {
                                        String prefix = today.substring(0, 2);
                                        if (!TextUtils.isEmpty(prefix)) {
                                            // A non-numeric hour makes Integer.valueOf throw; the
                                            // catch then leaves isTimeSet false and the fallback
                                            // text is used.
                                            Integer i = Integer.valueOf(prefix);
                                            if (i < 13) {
                                                timeView.setText("上午" + today.substring(0, 5));
                                            } else {
                                                timeView.setText("下午" + today.substring(0, 5));
                                            }
                                            isTimeSet = true;
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    createtime = "";
                }

                // Fallback for older days or failed parsing: characters 5 to 15, i.e. MM-dd HH:mm
                // of a full timestamp. Shorter strings are shown unchanged, and a missing time
                // shows as empty text.
                if (!isTimeSet) {
                    if (!TextUtils.isEmpty(createtime) && createtime.length() >= 19) {
                        createtime = createtime.substring(5, 16);
                    }
                    timeView.setText(createtime);
                }

                String msg = message.getMsg();
                // Touch and long-click listeners are attached only for non-empty text; an empty
                // message keeps the long-click cleared at the top of bindData.
                if (!TextUtils.isEmpty(msg)) {
                    messageView.setText(msg);

                    messageView.setOnTouchListener(new ChatOnlineTouchListener(ChatOnlineListAdapter.this));

                    messageView.setOnLongClickListener(new ChatOnlineLongClickListener(ChatOnlineListAdapter.this));
                } else {
                    messageView.setText(msg);
                }

            }
        }
    }

    // Builds the attachment URL from a "prefix;name;type" value.
    public String buildAttachmentUrl(String file) {
        String result = "";
        try {
            if (TextUtils.isEmpty(file)) {
                return file;
            }

            if (file.contains(";") == false) {
                return file;
            }

            String prefix = "";
            String fileName = "";
            String fileNameType = "";

            if (StringUtils.countOccurrences(file, ";") >= 2) {
                prefix = file.substring(0, file.indexOf(";"));
                fileName = file.substring(file.indexOf(";") + 1, file.lastIndexOf(";"));
                if (!TextUtils.isEmpty(fileName)) {
                    if (fileName.contains(";")) {
                        fileName = fileName.replace(";", "@p@");
                    }
                }
                if (file.endsWith(";")) {
                    fileNameType = "";
                } else {
                    fileNameType = file.substring(file.lastIndexOf(";") + 1);
                }
            } else {
                prefix = file.substring(0, file.indexOf(";"));
                fileName = "";
                if (file.endsWith(";")) {
                    fileNameType = "";
                } else {
                    fileNameType = file.substring(file.lastIndexOf(";") + 1);
                }
            }

            // The company id stored under app_setting/key_company_select_id becomes one path
            // segment of the URL.
            String selectId = SpUtils.getString("app_setting", "key_company_select_id", "");
            result = AppConfig.imageBaseUrl + "uploads/attachment/" + selectId + "/0/" + prefix + "@p@" + fileName + "." + fileNameType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
