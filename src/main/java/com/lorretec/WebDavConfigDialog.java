/*
 * Full-screen dialog for adding or editing a WebDav storage entry with a name, address, start
 * path, username and password. The layout is set in the constructor so onCreate can look up the
 * fields and, for an existing AlistServer, fill them from its stored JSON. Confirm validates and
 * normalises the input, then either updates the entry in the database or saves a new WEBDAV
 * config. It then posts Event 16 on the default EventBus and closes.
 */
package com.lorretec;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.YNZJ5013.osd0.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.greenrobot.eventbus.EventBus;

/**
 * WebDav资源配置对话框
 */
public class WebDavConfigDialog extends FullscreenDialog {
    /**
     * Entry being edited; null means confirm creates a new one.
     */
    public AlistServer config = null;
    public EditText nameEdit;
    public EditText urlEdit;
    public EditText initPathEdit;
    public EditText usernameEdit;
    public EditText passwordEdit;

    /**
     * Absent keys leave the field untouched; a non-primitive value makes getAsString throw, and
     * onCreate's catch absorbs that.
     */
    public final void setTextFromJson(EditText editText, JsonObject json, String key) {
        if (json.has(key)) {
            editText.setText(json.get(key).getAsString());
        }
    }

    public WebDavConfigDialog(@NonNull Context context, AlistServer config) {
        super(context);
        setContentView(R.layout.dialog_webdav);

        if (config != null) {
            this.config = config;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An outside tap cannot dismiss the form and discard typed input.
        this.setCanceledOnTouchOutside(false);

        nameEdit = findViewById(R.id.etName);
        urlEdit = findViewById(R.id.etUrl);
        initPathEdit = findViewById(R.id.etInitPath);
        usernameEdit = findViewById(R.id.etUsername);
        passwordEdit = findViewById(R.id.etPassword);

        // 编辑已有配置时回填内容
        if (config != null) {
            nameEdit.setText(config.name);
            try {
                // A malformed or non-object JSON string silently stops the fill after the name has
                // been set.
                JsonObject json = JsonParser.parseString(config.configJson).getAsJsonObject();
                setTextFromJson(urlEdit, json, "url");
                setTextFromJson(initPathEdit, json, "initPath");
                setTextFromJson(usernameEdit, json, "username");
                setTextFromJson(passwordEdit, json, "password");
            } catch (Exception e) {
            }
        }

        // 确定按钮
        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEdit.getText().toString();
                String url = urlEdit.getText().toString();
                String initPath = initPathEdit.getText().toString();
                String username = usernameEdit.getText().toString();
                String password = passwordEdit.getText().toString();

                // An empty name or address shows a toast and keeps the dialog open.
                if (name == null || name.length() == 0) {
                    Toast.makeText(getContext(), "请赋予一个空间名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (url == null || url.length() == 0) {
                    Toast.makeText(getContext(), "请务必填入WebDav地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A missing trailing slash is added, so an address ending in /dav becomes one
                // ending in /dav/.
                if (!url.endsWith("/")) {
                    url = TextBuilder.append(url, "/");
                }

                JsonObject json = new JsonObject();
                json.addProperty("url", url);
                // Removes one leading and one trailing slash, e.g. /media/tv/ becomes media/tv;
                // empty input stays empty.
                if (initPath.length() > 0 && initPath.startsWith("/")) {
                    initPath = initPath.substring(1);
                }
                if (initPath.length() > 0 && initPath.endsWith("/")) {
                    initPath = initPath.substring(0, initPath.length() - 1);
                }
                json.addProperty("initPath", initPath);
                // The username and password are stored as typed, even when empty.
                json.addProperty("username", username);
                json.addProperty("password", password);

                // Edits reuse the same entry object and update it in the database; new entries go
                // through VodStorage as WEBDAV.
                if (config != null) {
                    config.name = name;
                    config.configJson = json.toString();
                    AppDatabase.getInstance().getDao().update(config);
                } else {
                    VodStorage.saveConfig(name, ServerType.ConfigType.WEBDAV, json);
                }

                // 广播刷新事件
                EventBus.getDefault().post(new Event(16));
                dismiss();
            }
        });

        // 取消按钮
        findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
