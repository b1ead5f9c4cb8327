/*
 * Card-package screen with three rows: the coin balance, the voucher count and the freight-coupon
 * count. While the screen is resumed, each row's count is fetched by its own PanbiCountTask on its
 * own daemon Timer. Each task is given the handler for its row and a key naming the value it
 * reads. Each handler writes a message with what == 1 into its TextView. onPause cancels all three
 * timers and onResume builds fresh ones, so at most one poll per count runs at a time. Tapping a
 * row opens its detail screen, but only if the login check passes.
 */
package com.lanlelio.android.ui.mypanli.cardpackage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlelio.android.BaseActivity;
import com.lanlelio.android.R;
import com.lanlelio.android.ui.mypanli.PanbiCountTask;
import com.lanlelio.android.ui.mypanli.coin.CoinActivity;
import com.lanlelio.android.ui.mypanli.freightcoupon.ActivityFreightCouponAll;
import com.lanlelio.android.ui.mypanli.voucher.VoucherActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @description 卡包<br>
 *          =================================== <br>
 */

public class ActivityCardPackage extends BaseActivity implements
        android.view.View.OnClickListener {
    private RelativeLayout panbiLayout;
    private TextView panbiCountView;
    private RelativeLayout voucherLayout;
    private TextView voucherCountView;
    private RelativeLayout freightLayout;
    private TextView freightCountView;

    /**
     * The timer and task fields are replaced on every onResume, because a cancelled Timer or
     * TimerTask cannot be scheduled again.
     */
    private Timer panbiTimer;
    private TimerTask panbiTask;
    private Timer voucherTimer;
    private TimerTask voucherTask;
    private Timer freightTimer;
    private TimerTask freightTask;

    /**
     * Each handler is created inside onCreate, on the main thread, so the no-argument Handler
     * binds to the main looper and can safely touch the views.
     */
    private Handler panbiHandler;
    private Handler voucherHandler;
    private Handler freightHandler;

    private void startActivityIfAllowed(Class<?> cls) {
        // 1011 is the code passed to checkLogin. When the check fails, nothing is started.
        if (checkLogin(1011)) {
            startActivity(new Intent(this, cls));
        }
    }

    /**
     * Both the timer and the task are cancelled. Either may be null before the first onResume, so
     * each is checked separately.
     */
    private void cancelTask(Timer timer, TimerTask task) {
        if (null != timer) {
            timer.cancel();
        }

        if (null != task) {
            task.cancel();
        }
    }

    private void initViews() {
        setTitleText(getString(R.string.mypanli_card));
        panbiLayout = (RelativeLayout) findViewById(R.id.cardpackage_panbi);
        panbiCountView = (TextView) findViewById(R.id.cardpackage_panbicount);
        voucherLayout = (RelativeLayout) findViewById(R.id.cardpackage_voucher);
        voucherCountView = (TextView) findViewById(R.id.cardpackage_vouchercount);
        freightLayout = (RelativeLayout) findViewById(R.id.cardpackage_freightcoupon);
        freightCountView = (TextView) findViewById(R.id.cardpackage_freightcount);

        panbiLayout.setOnClickListener(this);
        voucherLayout.setOnClickListener(this);
        freightLayout.setOnClickListener(this);

        panbiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only messages with what == 1 update the text, and obj must be a String or the
                // cast throws.
                if (msg.what == 1) {
                    panbiCountView.setText((String) msg.obj);
                }
            }
        };
        voucherHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    voucherCountView.setText((String) msg.obj);
                }
            }
        };
        freightHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    freightCountView.setText((String) msg.obj);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Each row's id maps to one detail screen. Any other id is ignored.
        switch (v.getId()) {
            case R.id.cardpackage_panbi:
                startActivityIfAllowed(CoinActivity.class);
                break;
            case R.id.cardpackage_voucher:
                startActivityIfAllowed(VoucherActivity.class);
                break;
            case R.id.cardpackage_freightcoupon:
                startActivityIfAllowed(ActivityFreightCouponAll.class);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_cardpackage, true);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each count is refreshed every 2.5 seconds
        cancelTask(panbiTimer, panbiTask);
        // true makes the timer thread a daemon, so it does not keep the process alive. The delay
        // of 0 makes the first fetch happen at once on resume.
        panbiTimer = new Timer(true);
        panbiTask = new PanbiCountTask(panbiHandler, this, "integral_PbIntegral");
        panbiTimer.schedule(panbiTask, 0, 2500);

        cancelTask(voucherTimer, voucherTask);
        voucherTimer = new Timer(true);
        voucherTask = new PanbiCountTask(voucherHandler, this, "voucher_rowcount");
        voucherTimer.schedule(voucherTask, 0, 2500);

        cancelTask(freightTimer, freightTask);
        freightTimer = new Timer(true);
        freightTask = new PanbiCountTask(freightHandler, this, "FreightCount_Number");
        freightTimer.schedule(freightTask, 0, 2500);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Polling stops while the screen is not visible; onResume starts it again
        cancelTask(panbiTimer, panbiTask);
        cancelTask(voucherTimer, voucherTask);
        cancelTask(freightTimer, freightTask);
    }
}
