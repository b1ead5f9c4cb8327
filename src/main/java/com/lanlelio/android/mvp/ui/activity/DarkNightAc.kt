/*
 * Offers two switches for dark mode: always dark, and follow the system. Each switch starts from
 * AppCompatDelegate's default night mode. Listeners are attached only after that, so setting the
 * initial state does not call onCheckedChanged. On any toggle both switches are reset and only the
 * touched one takes the new state, so at most one stays on. The choice is stored through
 * NightModeUtils, and turning either switch off stores always-off. Only the always-dark switch
 * prompts for a restart.
 */
package com.lanlelio.android.mvp.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton

import androidx.appcompat.app.AppCompatDelegate

import com.lanlelio.android.R
import com.lanlelio.android.common.extensions.addOtherAc
import com.lanlelio.android.mvp.base.MvcActivity
import com.lanlelio.android.utils.NightModeUtils
import com.lanlelio.android.utils.ThemeMode

import kotlinx.android.synthetic.main.activity_darknight.*

import org.jetbrains.anko.alert

/**
 * @Package: com.lanlelio.android.mvp.ui.activity
 * @Description: 深色模式
 */
class DarkNightAc : MvcActivity(), CompoundButton.OnCheckedChangeListener {

    override fun getLayoutId()= R.layout.activity_darknight

    override fun initTitle() {
        super.initTitle()
        setTitleDefault("深色模式")
    }

    override fun initView(savedInstanceState: Bundle?) {
        addOtherAc()

        darknight_sw_mode_darknight.isChecked =
            AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES

        darknight_sw_mode_system.isChecked =
            AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM

        // This is attached after the initial isChecked assignments so they do not save a mode or
        // show the restart prompt.
        darknight_sw_mode_darknight.setOnCheckedChangeListener(this)

        darknight_sw_mode_system.setOnCheckedChangeListener(this)

    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Resetting both switches first keeps at most one on. These assignments call this listener
        // again for any switch whose state actually changes.
        darknight_sw_mode_darknight.isChecked = false
        darknight_sw_mode_system.isChecked = false

        when (buttonView?.id) {
            R.id.darknight_sw_mode_darknight -> {
                darknight_sw_mode_darknight.isChecked = isChecked
                if (isChecked) {
                    NightModeUtils.getInstance(this).setThemeMode(ThemeMode.MODE_ALWAYS_ON)
                } else {
                    // Turning dark mode off stores always-off rather than returning to
                    // follow-system.
                    NightModeUtils.getInstance(this).setThemeMode(ThemeMode.MODE_ALWAYS_OFF)
                }
                // The change only takes full effect after a restart, so prompt to restart
                alert {
                    title = "温馨提示"
                    message = "需要重启应用才能实时生效,是否重启?"
                    positiveButton("是") {
                        // The launcher intent with FLAG_ACTIVITY_CLEAR_TOP restarts the app's
                        // entry activity, so the stored mode is applied from a fresh start.
                        val intent = packageManager.getLaunchIntentForPackage(packageName) as Intent
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        startActivity(intent)
                        it.dismiss()
                    }
                    negativeButton("否") {
                        it.dismiss()
                    }
                }.show()
            }
            // Unlike the always-dark switch, this one saves the mode without prompting for a
            // restart.
            R.id.darknight_sw_mode_system -> {
                darknight_sw_mode_system.isChecked = isChecked
                if (isChecked) {
                    NightModeUtils.getInstance(this).setThemeMode(ThemeMode.MODE_FOLLOW_SYSTEM)
                } else {
                    NightModeUtils.getInstance(this).setThemeMode(ThemeMode.MODE_ALWAYS_OFF)
                }
            }
        }

    }

}
