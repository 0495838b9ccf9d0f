/*
 * Handles the confirm button of a cache-duration dialog: it parses the typed day count, stores it
 * under the CACHE_TIME preference and refreshes the settings fragment's cache-time label.
 */
package com.lorretec;

import android.content.DialogInterface;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;

import java.util.Objects;

public final class CacheDurationClickListener implements DialogInterface.OnClickListener {

  public final SettingsFragment cacheSettings;
  public final EditText input;

  public CacheDurationClickListener(SettingsFragment cacheSettings, EditText input) {
    this.cacheSettings = cacheSettings;
    this.input = input;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    SettingsFragment cacheSettings = this.cacheSettings;
    EditText input = this.input;
    Objects.requireNonNull(cacheSettings);
      int days = 3;
      // "00" is stored as -1; input that cannot be parsed falls back to 3.
      try {
          String str = input.getText().toString().trim();
          if ("00".equals(str)) {
              str = "-1";
          }
          days = Integer.parseInt(str);
          // Values above 30 show a toast and return before saving, so the old setting and label
          // stay. Zero and negative values pass this check, so "-5" is stored as -5.
          if (days > 30) {
              ToastUtils.showShort("缓存天数最多30天");
              return;
          }
      } catch (Exception e) {
          days = 3;
      }
    PrefsUtils.put("CACHE_TIME", days);
    cacheSettings.cacheTimeView.setText(PrefsUtils.getCacheTimeText());
  }
}
