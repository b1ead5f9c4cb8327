package com.lanlelio.android.util;

import android.os.Handler;

import com.lanlelio.android.model.TuanModel;

import java.util.TimerTask;

/**
 * Counts a group buy's remaining seconds down once per run (schedule it every second) and tells
 * the handler to redraw; it stops itself after reaching 0.
 */
public class CountdownTask extends TimerTask {

    private final TuanModel tuan;
    private final Handler handler;

    public CountdownTask(TuanModel tuan, Handler handler) {
        this.tuan = tuan;
        this.handler = handler;
    }

    @Override
    public void run() {
        long seconds = tuan.getSecondsRemaining();
        if (seconds > 0) {
            tuan.setSecondsRemaining(seconds - 1);
        } else {
            cancel();
        }
        handler.sendEmptyMessage(0);
    }
}
