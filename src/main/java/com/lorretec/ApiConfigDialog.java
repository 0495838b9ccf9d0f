/*
 * Shows a fullscreen dialog for entering the config address, picking one from a saved history,
 * asking for storage permission and showing the app's local proxy address as text and as a QR
 * code. Submitting a valid address adds it to the "api_history" list, writes it to "api_url",
 * updates the listener's holder and closes the dialog. The history picker and EventBus events of
 * type 8 only fill the input field; nothing is saved until the user submits. setOnListener must be
 * called before any submit, and the dialog receives events only between onStart and onStop.
 */
package com.lorretec;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.YNZJ5013.osd0.R;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.jessyan.autosize.utils.AutoSizeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ApiConfigDialog extends FullscreenDialog {
    public ApiConfigDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_api);
        setCanceledOnTouchOutside(false);
        qrCodeView = findViewById(R.id.ivQRCode);
        addressView = findViewById(R.id.tvAddress);
        inputField = findViewById(R.id.input);
        // Prefills the field with the saved address, or leaves it empty when none is stored.
        inputField.setText(PrefsUtils.getString("api_url", ""));
        findViewById(R.id.inputSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String api = inputField.getText().toString().trim();
                // Input must start with "http" (which also matches "https") or "clan". Anything
                // else, including empty input, does nothing and the dialog stays open.
                if (!api.isEmpty() && (api.startsWith("http") || api.startsWith("clan") || api.startsWith("https"))) {
                    ArrayList<String> history = AppUtils.getCachedObjectList("api_history", String.class);
                    // A new address goes to index 0, so the list runs newest first. An address
                    // already in the list keeps its old position and is not moved to the front.
                    if (!history.contains(api)) {
                        history.add(0, api);
                    }
                    // Keep at most 20 entries
                    if (history.size() > 20) {
                        // Only one entry is dropped per submit, which restores the limit when the
                        // stored list already held at most 20. For example, 20 stored plus 1 new
                        // gives 21, and removing index 20 drops the oldest, leaving 20.
                        history.remove(20);
                    }
                    PrefsUtils.putObject("api_history", history);
                    // The history was already saved on the line above. If setOnListener was never
                    // called, requireNonNull throws here before "api_url" is written. If a
                    // listener of another type was set, the cast throws instead.
                    SettingsFragment.ApiClickListener.ApiDialogListener handler =
                            (SettingsFragment.ApiClickListener.ApiDialogListener) ApiConfigDialog.this.listener;
                    Objects.requireNonNull(handler);
                    PrefsUtils.putString("api_url", api);
                    // Shows the new address in the text view held by the listener's holder, so the
                    // caller's display matches what was saved.
                    handler.clickListener.holder.apiUrlView.setText(api);
                    ApiConfigDialog.this.dismiss();
                }
            }
        });
        findViewById(R.id.apiHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> history = AppUtils.getCachedObjectList("api_history", String.class);
                // With no saved history the picker is not opened.
                if (history.isEmpty()) {
                    return;
                }
                String current = PrefsUtils.getString("api_url", "");
                int index = 0;
                // When the current address is not in the history, index stays 0, so the newest
                // entry is highlighted and scrolled to.
                if (history.contains(current)) {
                    index = history.indexOf(current);
                }
                ApiHistoryDialog dialog = new ApiHistoryDialog(getContext());
                ((TextView) dialog.findViewById(androidx.media.R.id.title)).setText("历史配置列表");
                HistoryAdapter.HistoryCallback selectListener = new HistoryAdapter.HistoryCallback() {
                    @Override
                    public void onSelect(String value) {
                        // Picking an entry only fills the input field. The user must still press
                        // submit to save it.
                        inputField.setText(value);
                        dialog.dismiss();
                    }
                };
                HistoryAdapter adapter = new HistoryAdapter(selectListener);
                // Replaces the adapter's contents with the history and marks the entry at index as
                // selected before the list is bound.
                adapter.items.clear();
                adapter.items.addAll(history);
                adapter.selected = adapter.items.get(index);
                adapter.notifyDataSetChanged();
                TvRecyclerView listView = dialog.findViewById(R.id.list);
                listView.setAdapter(adapter);
                listView.setSelectedPosition(index);
                // The scroll is posted so that it runs after the list has been laid out with the
                // new adapter.
                listView.post(new ScrollToPositionTask(listView, index));
                dialog.show();
            }
        });
        findViewById(R.id.storagePermission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context ctx = getContext();
                String[] permissions = Permissions.Group.STORAGE;
                // When the permission is already held, only a toast is shown and no request is
                // made.
                if (PermissionRequester.isGranted(ctx, permissions)) {
                    Toast.makeText(getContext(), "已获得存储权限", Toast.LENGTH_SHORT).show();
                } else {
                    PermissionRequester requester = new PermissionRequester(getContext());
                    requester.permission(permissions);
                    requester.request(new PermissionCallback() {
                        @Override
                        public void onDenied(List<String> list, boolean never) {
                            // never is true when the user denied permanently; the system settings
                            // page opens from the dialog's context.
                            if (never) {
                                Toast.makeText(getContext(), "获取存储权限失败,请在系统设置中开启",
                                        Toast.LENGTH_SHORT).show();
                                PermissionRequester.startPermissionActivity(getContext(), list);
                            } else {
                                Toast.makeText(getContext(), "获取存储权限失败", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onGranted(List<String> list, boolean all) {
                            // A partial grant (all is false) shows no message.
                            if (all) {
                                Toast.makeText(getContext(), "已获得存储权限", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });

        // The same address is shown as text and encoded into the QR code below.
        String address = ProxyController.getInstance().getProxyUrl(false);
        addressView.setText(String.format("手机/电脑扫描上方二维码或者直接浏览器访问地址\n%s", address));
        // Both sides are 300 AutoSize mm units converted to pixels, so the code comes out square
        // at the device's scale.
        Bitmap bitmap = AppUtils.createQrCode(address, AutoSizeUtils.mm2px(getContext(), 300), AutoSizeUtils.mm2px(getContext(), 300));
        qrCodeView.setImageBitmap(bitmap);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This registration is paired with the unregister in onStop, so refresh receives events
        // only while the dialog is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(Event event) {
        // Only events of type 8 are handled, and their obj must be a String. The handler runs on
        // the main thread because it writes to a view.
        if (event.type == 8) {
            inputField.setText((String) event.obj);
        }
    }

    public final ImageView qrCodeView;
    public final TextView addressView;
    public final EditText inputField;
    /**
     * Stays null until setOnListener is called. Submit casts it to
     * SettingsFragment.ApiClickListener.ApiDialogListener.
     */
    public OnApiChangedListener listener = null;


    public void setOnListener(OnApiChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The interface declares no methods, so users of the listener cast it to its concrete type.
     */
    public interface OnApiChangedListener {
    }


}
