/*
 * Fills each settings row from saved preferences once the view exists, and gives each row a click
 * handler that opens a dialog or a listener class. The activity is captured in onAttach, before
 * onViewCreated runs, and the dialogs are built on it. The listener classes get this fragment and
 * reach its activity and views through their holder fields. The view fields are set in
 * onViewCreated before any handler is attached, so a click always finds them.
 */
package com.lorretec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.YNZJ5013.osd0.R;

/**
 * The settings screen: the API address, cache days and buffer time, the home screen's preferences,
 * and the buttons that open each settings dialog.
 */
public class SettingsFragment extends Fragment {
    /** How the screen was opened and whether the app finished its first load; read by listeners. */
    public static int mode;
    public static int initFlag;

    /**
     * Set in onAttach; the dialogs below are built on it.
     */
    public Activity activity;
    public TextView apiUrlView;
    public TextView cacheTimeView;
    /**
     * Read from the home_activity preference in onViewCreated; 0 is the default.
     */
    public int homeActivityType;

    /** Opens the API dialog; a saved address shows up in apiUrlView. */
    public static final class ApiClickListener implements View.OnClickListener {
        /**
         * Set by the constructor; onClick reaches the activity through it.
         */
        public final SettingsFragment holder;

        public ApiClickListener(SettingsFragment holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            ApiConfigDialog dialog = new ApiConfigDialog(holder.activity);
            // The dialog listener keeps this click listener, so it can reach the fragment through
            // clickListener.holder.
            dialog.setOnListener(new ApiDialogListener(this));
            dialog.show();
        }

        public static final class ApiDialogListener implements ApiConfigDialog.OnApiChangedListener {
            public final ApiClickListener clickListener;

            public ApiDialogListener(ApiClickListener clickListener) {
                this.clickListener = clickListener;
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        apiUrlView = view.findViewById(R.id.tvApi);
        // An unset address shows as empty text.
        apiUrlView.setText(PrefsUtils.getString("api_url", ""));
        view.findViewById(R.id.llApi).setOnClickListener(new ApiClickListener(this));
        // Every fragment shares the one LongPressListener.INSTANCE.
        view.findViewById(R.id.llApi).setOnLongClickListener(LongPressListener.INSTANCE);
        cacheTimeView = view.findViewById(R.id.tvCacheTime);
        cacheTimeView.setText(PrefsUtils.getCacheTimeText());
        view.findViewById(R.id.llCacheTime).setOnClickListener(v -> {
            EditText input = new EditText(activity);
            // Only digits can be typed; CacheDurationClickListener gets the fragment and this
            // field to read the value when OK is pressed.
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            new AlertDialog.Builder(activity).setTitle("缓存天数").setView(input)
                    .setPositiveButton("确定", new CacheDurationClickListener(this, input)).show();
        });
        view.findViewById(R.id.llClearCache).setOnClickListener(new ClearCacheClickListener(this));
        TextView bufferView = view.findViewById(R.id.tvBufferTime);
        // 90_000 is used when the preference is unset, and labelOf turns the stored value into the
        // shown text.
        bufferView.setText(BufferTimeDialog.labelOf(PrefsUtils.get("EXO_MAX_BUFFER_TIME", 90_000)));
        // The dialog is given the label view itself.
        view.findViewById(R.id.llBufferTime).setOnClickListener(v -> new BufferTimeDialog(bufferView).show());
        view.findViewById(R.id.llLab).setOnClickListener(v -> new ExperimentDialog(activity).show());
        view.findViewById(R.id.llHomeTabs).setOnClickListener(v ->
                new HomeTabReorderDialog().show(getChildFragmentManager(), "home_tabs"));
        homeActivityType = PrefsUtils.getInt("home_activity", 0);
        TextView homeTypeView = view.findViewById(R.id.tvHomeType);
        // 0, also the default, shows the first label; any other stored value shows the second.
        homeTypeView.setText(homeActivityType == 0 ? "首选点播" : "首选直播");
        // The toggle listener gets the fragment and this label view.
        view.findViewById(R.id.llHomeType).setOnClickListener(new HomePlayToggleListener(this, homeTypeView));
        view.findViewById(R.id.llAliToken).setOnClickListener(v -> new AliTokenDialog(activity).show());
        // Restart and reset both receive the fragment rather than single views.
        view.findViewById(R.id.llRestart).setOnClickListener(new DialogClickListener(this));
        view.findViewById(R.id.llReset).setOnClickListener(new ResetClickListener(this));
    }
}
