/*
 * Shows one notice inside the home recommendations. Long text folds to four lines, and a close
 * button hides the notice for good. bindNotice does the work: it checks the closed-notice PIDs
 * stored by UserManager, fills the text and decides whether the fold toggle is needed. It then
 * wires both click handlers and only then attaches the inflated layout to this view. Closing adds
 * the notice's PID to that list, so a closed notice stays hidden the next time it is bound.
 */
package com.lanlelio.android.ui.home.homepageviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlelio.android.R;
import com.lanlelio.android.model.NoticeModel;
import com.lanlelio.android.util.ListUtils;
import com.lanlelio.android.util.UiUtils;
import com.lanlelio.android.util.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 为你推荐里面，公告信息view
 *
 */
public class HomeNoticeView extends LinearLayout {
    private LinearLayout closeLayout, openLayout;
    private TextView expandText, contentText;
    private ImageView expandIcon;
    private Context context;
    private View rootView;
    private RelativeLayout parentLayout;
    private TimeNoticeListener timeNoticeListener;
    /**
     * True means the text is held to four lines, so the next tap on openLayout expands it.
     */
    private boolean expanded = true;//标识公告展开了还是折叠了

    public interface TimeNoticeListener {
    }

    public HomeNoticeView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public HomeNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public HomeNoticeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        this.setOrientation(LinearLayout.VERTICAL);
        // Inflated with no parent and not attached here; bindNotice adds it, so nothing shows
        // before the first bind.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_nomalnotice, null);
        contentText = (TextView) rootView.findViewById(R.id.tv_noticecontent);
        closeLayout = (LinearLayout) rootView.findViewById(R.id.layout_noticeclose);
        parentLayout = (RelativeLayout) rootView.findViewById(R.id.parent_notice);
        expandText = (TextView) rootView.findViewById(R.id.noticeopen);
        expandIcon = (ImageView) rootView.findViewById(R.id.noticecheck);
        openLayout = (LinearLayout) rootView.findViewById(R.id.layoutopen);
    }

    /**
     * 绑定公告信息
     */
    public void bindNotice(final NoticeModel notice) {
        setNoticeVisibleGone(notice);        //处理是否显示该公告
        // Undoes an earlier close on this same view, since closing hid only parentLayout.
        parentLayout.setVisibility(View.VISIBLE);

        String comment = notice.getPComment();
        contentText.setText(comment);//设置内容
        // The measured text width divided by 4 is compared with the screen width less 30dp. For
        // example, 4000px of text gives 1000, and a 1080px screen with 30dp = 90px leaves 990, so
        // the toggle shows and the text is cut to four lines.
        int textLength = (int) (contentText.getPaint().measureText(comment) / 4);
        //如果文字宽度超过可用宽度，就显示下面的部分，否则就隐藏掉
        if (textLength > UiUtils.getScreenWidth() - UiUtils.dip2px(context, 30)) {
            openLayout.setVisibility(View.VISIBLE);
            expandText.setText(context.getString(R.string.notice_open));
            expandIcon.setImageResource(R.drawable.icon_check_down);
            contentText.setMaxLines(4);
            expanded = true;
        } else {
            // Short text: the toggle is hidden and maxLines is left as it was.
            openLayout.setVisibility(View.GONE);
        }

        openLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expanded) {//如果是折叠状态，就展开
                    expandText.setText(context.getString(R.string.notice_close));
                    expandIcon.setImageResource(R.drawable.icon_check_up);
                    contentText.setMaxLines(Integer.MAX_VALUE);
                    expanded = false;
                } else {
                    expandText.setText(context.getString(R.string.notice_open));
                    expandIcon.setImageResource(R.drawable.icon_check_down);
                    contentText.setMaxLines(4);
                    expanded = true;
                }
            }
        });
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                parentLayout.setVisibility(View.GONE);
                int pid = notice.getPID();
                List<Integer> mList;
                // The stored list is reused only when it is non-empty; a null or empty list is
                // replaced by a new one holding just this PID.
                if (ListUtils.isEmpty(UserManager.getClosedNoticeIds())) {//如果为空
                    mList = new ArrayList<Integer>();
                    mList.add(pid);
                } else {
                    mList = UserManager.getClosedNoticeIds();
                    // pid is boxed, so contains compares by value and a PID that is already closed
                    // is not added twice.
                    if (!mList.contains(pid)) mList.add(pid);
                }
                UserManager.setClosedNoticeIds(mList);
            }
        });
        // Clearing first lets bindNotice run again, because adding rootView while it still had a
        // parent would throw IllegalStateException.
        this.removeAllViews();
        this.addView(rootView);
    }

    /**
     * 设置公告是否需要显示
     */
    public void setNoticeVisibleGone(NoticeModel notice) {
        List<Integer> mList = UserManager.getClosedNoticeIds();
        // With no closed PIDs stored, this view's visibility is left unchanged.
        if (!ListUtils.isEmpty(mList)) {
            if (mList.contains(notice.getPID())) {
                this.setVisibility(View.GONE);
            } else {
                this.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTimeNoticeListener(TimeNoticeListener timeNoticeListener) {
        this.timeNoticeListener = timeNoticeListener;
    }
}
