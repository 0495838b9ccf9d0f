/*
 * Shows a full-screen password prompt for a locked live channel group. Submitting non-empty
 * trimmed text records it on the owning activity. It then either unlocks the group and plays the
 * chosen channel, when the text matches the group password or a generated one, or shows an error
 * toast. Both submit and back assume the listener is a PasswordCallback set through setOnListener
 * before the user acts.
 */
package com.lorretec;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.YNZJ5013.osd0.R;
import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LivePlayActivity.PasswordCallback;

public class LivePasswordDialog extends FullscreenDialog {

    public final EditText input;

    public PasswordListener listener;

    public interface PasswordListener {
    }

    public LivePasswordDialog(@NonNull Context context) {
        super(context);
        this.listener = null;

        // The context must be an Activity, or this cast throws.
        setOwnerActivity((Activity) context);
        setContentView(R.layout.dialog_live_password);

        EditText editText = findViewById(R.id.input);
        this.input = editText;
        findViewById(R.id.inputSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trim = input.getText().toString().trim();
                // Blank input leaves the dialog open and changes nothing.
                if (trim.isEmpty()) {
                    return;
                }
                PasswordCallback callback = (PasswordCallback) listener;
                LivePlayActivity livePlayActivity = callback.owner;
                livePlayActivity.enteredPassword = trim;
                // A match against either the group's own password or the password built from the
                // activity's two parameters unlocks the group.
                if (trim.equals(livePlayActivity.liveChannelGroupList.get(callback.groupIndex).getGroupPassword()) || AppUtils.generatePassword(callback.owner.getPasswordParams()[0], callback.owner.getPasswordParams()[1]).equals(trim)) {
                    callback.owner.unlockedGroups.add(Integer.valueOf(callback.groupIndex));
                    callback.owner.playChannel(callback.groupIndex, callback.channelIndex);
                } else {
                    Toast.makeText(App.getInstance(), "密码错误", Toast.LENGTH_SHORT).show();
                }
                // While the channel list is visible, a five-second hide is scheduled after each
                // submit, whatever the outcome.
                if (callback.owner.channelLayout.getVisibility() == View.VISIBLE) {
                    LivePlayActivity owner = callback.owner;
                    owner.mainHandler.postDelayed(owner.hideChannelListRunnable, 5000L);
                }
                LivePasswordDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        PasswordCallback callback = (PasswordCallback) listener;
        // Back refreshes the channel list with the selected group's channels when that list is
        // visible.
        if (callback.owner.channelLayout.getVisibility() == View.VISIBLE) {
            LivePlayActivity livePlayActivity = callback.owner;
            int groupIndex = livePlayActivity.groupAdapter.selectedIndex;
            livePlayActivity.channelAdapter.setNewData(livePlayActivity.getChannelsOfGroup(groupIndex));
        }
        dismiss();
    }

    public void setOnListener(PasswordListener passwordListener) {
        this.listener = passwordListener;
    }

}
