/*
 * Lets the user pick the player's maximum buffer duration from ten fixed presets and stores the
 * pick under the EXO_MAX_BUFFER_TIME preference, which loadControl reads when it builds a load
 * control. The constructor preselects the preset that matches the stored value, with 90000 ms used
 * when none is stored. It also copies each chosen label into the given TextView. labelOf maps a
 * stored millisecond value back to the label the list uses.
 */
package com.lorretec;

import android.widget.TextView;

import androidx.media.R;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.LoadControl;

import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;

/**
 * 视频缓冲时间设置对话框。
 * <p>该对话框提供一个选择列表，允许用户设置 ExoPlayer 的最大缓冲时长。
 */
public final class BufferTimeDialog extends SelectionDialog<BufferTimeDialog.BufferTimeOption> {

    // 预设的缓冲时间选项列表，单位为毫秒
    public static final List<BufferTimeOption> BUFFER_TIME_OPTIONS =
            CollectionsKt.listOf(
                    createOption(50_000, "50s"),
                    createOption(60_000, "1分"),
                    createOption(90_000, "1分30秒"),
                    createOption(120_000, "2分"),
                    createOption(150_000, "2分30秒"),
                    createOption(180_000, "3分"),
                    createOption(240_000, "4分"),
                    createOption(300_000, "5分"),
                    createOption(360_000, "6分"),
                    createOption(420_000, "7分")
            );

    /**
     * Shows the label of the current choice, both after a pick and as set by callers.
     */
    public final TextView valueView;

    /**
     * 构造函数，初始化对话框内容及当前选中状态。
     *
     * @param textView 用于同步显示当前选中缓冲时长的文本组件。
     */
    public BufferTimeDialog(TextView textView) {
        super(textView.getContext());
        this.valueView = textView;

        // 设置标题
        TextView title = findViewById(R.id.title);
        title.setText("设置EXO缓冲时间");

        // A pick stores the option's milliseconds, not its label; a null item stores null and
        // clears the text. getDisplayName turns a null item or null label into "", so the base
        // dialog never gets a null name.
        SelectionDialog.SelectionListener<BufferTimeOption> listener = new SelectionDialog.SelectionListener<BufferTimeOption>() {
            @Override
            public void onItemSelected(BufferTimeOption item, int position) {
                // 选中时间后，将时间（毫秒）存入配置，并更新界面显示
                PrefsUtils.put("EXO_MAX_BUFFER_TIME", item != null ? item.bufferTimeMs : null);
                valueView.setText(item != null ? item.label : null);
            }

            @Override
            public String getDisplayName(BufferTimeOption item) {
                String label = item != null ? item.label : null;
                return label == null ? "" : label;
            }
        };

        // 根据当前配置值，预先确定初始选中的索引位置
        Iterator<BufferTimeOption> iterator = BUFFER_TIME_OPTIONS.iterator();
        // index counts the presets before the first match, so a stored 90000 gives 2. If no preset
        // matches, for example a stored 100000, the loop ends with -1, and that is what setAdapter
        // receives. The preference is read again on every step.
        int index = 0;
        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }
            if (iterator.next().bufferTimeMs == PrefsUtils.get("EXO_MAX_BUFFER_TIME", Integer.valueOf(90_000))) {
                // 找到匹配项则停止查找
                break;
            }
            index++;
        }
        setAdapter(listener, null, BUFFER_TIME_OPTIONS, index);
    }

    /** The players' load control: it buffers up to the stored EXO_MAX_BUFFER_TIME (90 s unset). */
    public static LoadControl loadControl() {
        // Only the maximum comes from preferences, and the three other thresholds keep
        // DefaultLoadControl's defaults. A new value therefore only reaches load controls built
        // after it is stored. DefaultLoadControl's builder rejects a maximum below the minimum.
        return new DefaultLoadControl.Builder().setBufferDurationsMs(DefaultLoadControl.DEFAULT_MIN_BUFFER_MS,
                PrefsUtils.get("EXO_MAX_BUFFER_TIME", 90_000), DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS).build();
    }

    /** The label of the option of ms, as the list shows it. */
    public static String labelOf(int ms) {
        // Returns the first preset label whose value equals ms. Any other value falls back to
        // whole seconds using integer division, so 100500 gives "100s".
        for (BufferTimeOption option : BUFFER_TIME_OPTIONS) {
            if (option.bufferTimeMs == ms) {
                return option.label;
            }
        }
        return ms / 1000 + "s";
    }

    /**
     * 辅助构造方法，创建一个缓冲时间选项对象。
     */
    private static BufferTimeOption createOption(int bufferTimeMs, String label) {
        // The field defaults (empty label, 50000 ms) are overwritten here, so each preset carries
        // its own pair.
        BufferTimeOption bufferTimeOption = new BufferTimeOption();
        bufferTimeOption.setLabel(label);
        bufferTimeOption.bufferTimeMs = bufferTimeMs;
        return bufferTimeOption;
    }

    /**
     * 缓冲选项数据类
     * <p>包含展示名称和实际生效的毫秒数
     */
    public static final class BufferTimeOption {
        public String label = "";
        public int bufferTimeMs = 50_000;

        public final void setLabel(String str) {
            this.label = str;
        }
    }
}
