/*
 * Dialog fragment for adding or editing an Alist web storage entry with a name, address, start
 * path and password. Given an existing AlistServer, it fills the fields from that entry's stored
 * JSON in onViewCreated. Confirm validates and normalises the input and builds a fresh JSON
 * object. It then updates the entry in the database or saves a new ALISTWEB config, posts Event 16
 * on the default EventBus and closes.
 */
package com.lorretec;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.YNZJ5013.osd0.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.jessyan.autosize.utils.AutoSizeUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Alist 网页存储配置对话框
 */
public class AlistDriveDialog extends DialogFragment {
    /**
     * Entry being edited; null means confirm creates a new entry.
     */
    public AlistServer config = null;
    public EditText nameEdit;
    public EditText urlEdit;
    public EditText initPathEdit;
    public EditText passwordEdit;

    /** The form the system makes again when it restores the dialog: in create mode. */
    public AlistDriveDialog() {
    }

    /**
     * A null argument leaves config null, so the dialog behaves as in create mode.
     */
    public AlistDriveDialog(AlistServer config) {
        if (config != null) {
            this.config = config;
        }
    }

    /**
     * Fills the field only when the key exists, so absent keys keep the field's current text. A
     * non-primitive value makes getAsString throw, and the caller's catch absorbs that.
     */
    public final void setTextFromJson(EditText editText, JsonObject json, String key) {
        if (json.has(key)) {
            editText.setText(json.get(key).getAsString());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_alistdrive, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A stray tap outside cannot dismiss the form and lose typed input.
        getDialog().setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // Width is fixed at 600 AutoSize mm units, converted to pixels for this screen.
        lp.width = AutoSizeUtils.mm2px(getContext(), 600);
        getDialog().getWindow().setAttributes(lp);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameEdit = view.findViewById(R.id.etName);
        urlEdit = view.findViewById(R.id.etUrl);
        initPathEdit = view.findViewById(R.id.etInitPath);
        passwordEdit = view.findViewById(R.id.etPassword);

        // 编辑已有配置时回填内容
        if (config != null) {
            nameEdit.setText(config.name);
            try {
                // A parse or type failure stops the fill at that point, leaving the name set and
                // the remaining fields as they are.
                JsonObject json = JsonParser.parseString(config.configJson).getAsJsonObject();
                setTextFromJson(urlEdit, json, "url");
                setTextFromJson(initPathEdit, json, "initPath");
                setTextFromJson(passwordEdit, json, "password");
            } catch (Exception e) {
            }
        }

        // 确定按钮
        view.findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEdit.getText().toString();
                String url = urlEdit.getText().toString();
                String initPath = initPathEdit.getText().toString();
                String password = passwordEdit.getText().toString();

                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(getContext(), "请赋予一个空间名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    Toast.makeText(getContext(), "请务必填入Alist网页地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Adds a trailing slash when it is missing; an address already ending in / is left
                // unchanged.
                if (!url.endsWith("/")) {
                    url = TextBuilder.append(url, "/");
                }

                JsonObject json = new JsonObject();
                json.addProperty("url", url);
                // Strips one leading and one trailing slash, e.g. /movies/new/ becomes movies/new.
                // A lone / is empty after the first step, and the length check on the second step
                // skips it.
                if (initPath.length() > 0 && initPath.startsWith("/")) {
                    initPath = initPath.substring(1);
                }
                if (initPath.length() > 0 && initPath.endsWith("/")) {
                    initPath = initPath.substring(0, initPath.length() - 1);
                }
                json.addProperty("initPath", initPath);
                json.addProperty("password", password);

                // Editing overwrites the existing entry's name and JSON in place and updates it in
                // the database; otherwise a new ALISTWEB entry is stored through VodStorage.
                if (config != null) {
                    config.name = name;
                    config.configJson = json.toString();
                    AppDatabase.getInstance().getDao().update(config);
                } else {
                    VodStorage.saveConfig(name, ServerType.ConfigType.ALISTWEB, json);
                }

                // 广播刷新事件
                EventBus.getDefault().post(new Event(16));
                // Closing happens only after the save and event post, so the validation returns
                // above keep the dialog open.
                dismiss();
            }
        });

        // 取消按钮
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
