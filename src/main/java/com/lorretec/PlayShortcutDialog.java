/*
 * Builds a fullscreen dialog for editing a video's opening and ending skip points, held in seconds
 * under the "st" and "et" keys of a shared JSON object. The constructor inflates the layout,
 * checks that all nine required views exist, wraps them in a ShortcutBinding and attaches click,
 * long-click and text listeners to them. adjustStartTime and adjustEndTime step a time by the
 * amount typed in the matching unit field, clamp it between 0 and the player duration, write it
 * back into the JSON and redraw the label. The opening plus button calls adjustStartTime directly.
 * Label updates push the new skip settings to the VodController, and the ending path also posts
 * the JSON on the EventBus.
 */
package com.lorretec;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.YNZJ5013.osd0.R;
import com.blankj.utilcode.util.ToastUtils;
import com.github.tvbox.osc.player.controller.VodController;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

import xyz.doikki.videoplayer.controller.MediaPlayerControl;

public final class PlayShortcutDialog extends FullscreenDialog {
    /**
     * Supplies the player, for its duration in milliseconds, and the skip checker. Every update
     * method dereferences it without a null check, so it must be non-null.
     */
    public VodController controller;
    public ShortcutBinding binding;
    /**
     * Shared with the caller and edited in place: the adjust methods put the new "st" and "et"
     * back into it. The label methods read from this object rather than from startTime and
     * endTime.
     */
    public JSONObject shortcutJson;
    /**
     * Opening point in whole seconds, copied from "st" at construction and null only when no JSON
     * was given. It is multiplied by 1000 for display and compared with the duration divided by
     * 1000.
     */
    public Integer startTime;
    /**
     * Ending point in whole seconds, copied from "et" at construction, with the same units and
     * null rule as startTime.
     */
    public Integer endTime;

    public PlayShortcutDialog(Context context, JSONObject shortcutData, VodController controller) {
        super(context);
        try {
            this.controller = controller;
            shortcutJson = shortcutData;

            // getInt throws JSONException when a key is absent or not numeric. The catch at the
            // end rethrows it unchecked, so a JSON without both keys makes construction fail.
            startTime = shortcutData != null ? shortcutData.getInt("st") : null;
            endTime = shortcutJson != null ? shortcutJson.getInt("et") : null;

            // Inflated without a parent and cast to FrameLayout below, so the layout's root must
            // be a FrameLayout.
            View root = getLayoutInflater().inflate(R.layout.play_shortcut_dialog, null, false);
            TextView endingTimeView = (TextView) root.findViewById(R.id.endingTime);
            // Each required view is checked right after lookup, so a wrong layout fails at once
            // with the resource name instead of later with a bare NullPointerException.
            if (endingTimeView == null) {
                throw missingView(root, R.id.endingTime);
            }
            TextView endingTimeMinus = (TextView) root.findViewById(R.id.ending_time_minus);
            if (endingTimeMinus == null) {
                throw missingView(root, R.id.ending_time_minus);
            }
            TextView endingTimePlus = (TextView) root.findViewById(R.id.ending_time_plus);
            if (endingTimePlus == null) {
                throw missingView(root, R.id.ending_time_plus);
            }
            EditText endingTimeUnit = (EditText) root.findViewById(R.id.ending_time_unit);
            if (endingTimeUnit == null) {
                throw missingView(root, R.id.ending_time_unit);
            }
            TextView openingTimeView = (TextView) root.findViewById(R.id.openingTime);
            if (openingTimeView == null) {
                throw missingView(root, R.id.openingTime);
            }
            TextView openingTimeMinus = (TextView) root.findViewById(R.id.opening_time_minus);
            if (openingTimeMinus == null) {
                throw missingView(root, R.id.opening_time_minus);
            }
            TextView openingTimePlus = (TextView) root.findViewById(R.id.opening_time_plus);
            if (openingTimePlus == null) {
                throw missingView(root, R.id.opening_time_plus);
            }
            EditText openingTimeUnit = (EditText) root.findViewById(R.id.opening_time_unit);
            if (openingTimeUnit == null) {
                throw missingView(root, R.id.opening_time_unit);
            }
            // The title id comes from the androidx.media resource set, not from the app's own R
            // class.
            TextView title = (TextView) root.findViewById(androidx.media.R.id.title);
            if (title == null) {
                throw missingView(root, androidx.media.R.id.title);
            }

            FrameLayout layout = (FrameLayout) root;
            ShortcutBinding binding = new ShortcutBinding(layout, endingTimeView, endingTimeMinus, endingTimePlus,
                    endingTimeUnit, openingTimeView, openingTimeMinus, openingTimePlus, openingTimeUnit, title);
            this.binding = binding;
            setContentView(layout);

            // Fills both labels from the JSON once the binding exists. Passing false skips the
            // skip-checker refresh, but both calls still update the controller's skip info, and
            // the ending one also posts the JSON.
            updateEndingLabel(false);
            updateOpeningLabel(false);

            // Each wiring step re-reads this.binding and null-checks it and the view. Since the
            // binding was just built from views checked above, every listener is attached here.
            ShortcutBinding current = this.binding;
            TextView label;
            if (current != null && (label = current.openingTime) != null) {
                // Short and long clicks on the two labels go to separate listener objects, each of
                // which receives this dialog.
                label.setOnClickListener(new PlayPositionClickListener(this));
            }
            current = this.binding;
            if (current != null && (label = current.endingTime) != null) {
                label.setOnClickListener(new EndSkipClickListener(this));
            }
            current = this.binding;
            if (current != null && (label = current.openingTime) != null) {
                label.setOnLongClickListener(new StateResetClickListener(this));
            }
            current = this.binding;
            if (current != null && (label = current.endingTime) != null) {
                label.setOnLongClickListener(new EndingLabelLongClickListener(this));
            }
            current = this.binding;
            EditText unitInput;
            if (current != null && (unitInput = current.openingTimeUnit) != null) {
                unitInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    // Caps the opening step at 20 seconds: a value above 20 shows a toast and
                    // clears the field. Clearing fires this watcher again, but the empty text then
                    // skips the check, so it does not loop. Typing 25, for example, clears the
                    // field, and adjustStartTime then falls back to its step of 5.
                    @Override
                    public void afterTextChanged(Editable s) {
                        ShortcutBinding shortcutBinding = PlayShortcutDialog.this.binding;
                        EditText editText;
                        CharSequence text = null;
                        if (shortcutBinding != null && (editText = shortcutBinding.openingTimeUnit) != null) {
                            text = editText.getText();
                        }
                        if (text != null && text.length() != 0) {
                            ShortcutBinding latestBinding = PlayShortcutDialog.this.binding;
                            Editable entered = null;
                            if (latestBinding != null && (editText = latestBinding.openingTimeUnit) != null) {
                                entered = editText.getText();
                            }
                            if (Integer.parseInt(String.valueOf(entered)) > 20) {
                                ToastUtils.showShort("最大不可超过20s");
                                ShortcutBinding clearBinding = PlayShortcutDialog.this.binding;
                                if (clearBinding != null && (editText = clearBinding.openingTimeUnit) != null) {
                                    editText.setText("");
                                }
                            }
                        }
                    }
                });
            }
            current = this.binding;
            if (current != null && (unitInput = current.endingTimeUnit) != null) {
                unitInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    // Applies the same 20-second cap to the ending step field that adjustEndTime
                    // reads.
                    @Override
                    public void afterTextChanged(Editable s) {
                        ShortcutBinding shortcutBinding = PlayShortcutDialog.this.binding;
                        EditText editText;
                        CharSequence text = null;
                        if (shortcutBinding != null && (editText = shortcutBinding.endingTimeUnit) != null) {
                            text = editText.getText();
                        }
                        if (text != null && text.length() != 0) {
                            ShortcutBinding latestBinding = PlayShortcutDialog.this.binding;
                            Editable entered = null;
                            if (latestBinding != null && (editText = latestBinding.endingTimeUnit) != null) {
                                entered = editText.getText();
                            }
                            if (Integer.parseInt(String.valueOf(entered)) > 20) {
                                ToastUtils.showShort("最大不可超过20s");
                                ShortcutBinding clearBinding = PlayShortcutDialog.this.binding;
                                if (clearBinding != null && (editText = clearBinding.endingTimeUnit) != null) {
                                    editText.setText("");
                                }
                            }
                        }
                    }
                });
            }
            TextView button;
            current = this.binding;
            if (current != null && (button = current.endingMinus) != null) {
                button.setOnClickListener(new EndingMinusClickListener(this));
            }
            current = this.binding;
            if (current != null && (button = current.endingPlus) != null) {
                button.setOnClickListener(new EndingPlusClickListener(this));
            }
            current = this.binding;
            if (current != null && (button = current.openingMinus) != null) {
                button.setOnClickListener(new OpeningMinusClickListener(this));
            }
            current = this.binding;
            // The opening plus is wired last, so returning early here skips nothing else.
            if (current == null || (button = current.openingPlus) == null) {
                return;
            }
            // Only the opening plus uses a lambda; it steps the start time forward by the opening
            // unit.
            button.setOnClickListener(view -> adjustStartTime(true));
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Error for a view that the layout is required to contain
    private static NullPointerException missingView(View root, int id) {
        // getResourceName turns the integer id into its full package:type/entry name for the
        // message.
        String resourceName = root.getResources().getResourceName(id);
        return new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The label shows where the ending starts: the player duration minus "et" * 1000, or 0 with
     * no player. With et 90 and a duration of 1,500,000, it shows formatDuration(1,410,000). Each
     * call also posts the JSON and updates the controller's skip info; refresh additionally
     * refreshes the skip checker.
     */
    public final void updateEndingLabel(boolean refresh) {
        try {
            TextView endingLabel;
            JSONObject json = this.shortcutJson;
            // A null JSON counts as et 0, so the label then shows the whole duration.
            int endMillis = (json != null ? json.getInt("et") : 0) * 1000;
            MediaPlayerControl vodPlayer = this.controller.player;
            Long duration = vodPlayer != null ? Long.valueOf(vodPlayer.getDuration()) : null;
            float leftMillis = duration != null ? duration - endMillis : 0;

            ShortcutBinding shortcutBinding = this.binding;
            if (shortcutBinding != null && (endingLabel = shortcutBinding.endingTime) != null) {
                StringBuilder append = TextBuilder.of("片尾").append(CommonUtils.formatDuration((int) leftMillis));
                endingLabel.setText(append.toString());
            }

            // Posted after the label is set and before the controller is told, on every call,
            // including the first one from the constructor.
            EventBus.getDefault().post(new Event(0, shortcutJson));
            this.controller.updateSkipInfo();
            if (refresh) {
                // Only adjustEndTime asks for this refresh; the constructor passes false.
                this.controller.skipChecker.refresh();
            }
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Sets the opening label to 片头 followed by st seconds formatted as milliseconds, so st 90
     * shows formatDuration(90,000), and a null JSON shows 0. With refresh true, the skip checker
     * is refreshed before the controller's skip info is updated, which is the reverse of
     * updateEndingLabel's order. No event is posted, and adjustStartTime passes false, so a start
     * change never refreshes the skip checker through this method.
     */
    public final void updateOpeningLabel(boolean refresh) {
        try {
            TextView openingLabel;
            ShortcutBinding shortcutBinding = this.binding;
            if (shortcutBinding != null && (openingLabel = shortcutBinding.openingTime) != null) {
                StringBuilder append = TextBuilder.of("片头");
                JSONObject json = this.shortcutJson;

                append.append(CommonUtils.formatDuration((json != null ? json.getInt("st") : 0) * 1000));
                openingLabel.setText(append.toString());
            }
            if (refresh) {
                this.controller.skipChecker.refresh();
            }
            this.controller.updateSkipInfo();
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Moves startTime forward when delta is true and back otherwise, by the step typed in the
     * opening unit field, or 5 seconds when that field is empty. Forward moves are capped at the
     * player duration in whole seconds and backward moves at 0. With startTime 85, a step of 10
     * and a duration of 1,500,000 ms, plus gives 95. From 1495, plus reaches 1505 and is clamped
     * to 1500, and minus from 3 gives -2, which is clamped to 0. A null startTime stays null on
     * either path.
     */
    public final void adjustStartTime(boolean delta) {
        try {
            EditText editText;
            CharSequence text = null;
            int timeUnit = 5;
            ShortcutBinding shortcutBinding = this.binding;
            if (shortcutBinding != null && (editText = shortcutBinding.openingTimeUnit) != null) {
                text = editText.getText();
            }
            if (text != null && text.length() != 0) {
                // Parsed fresh on every press; the text watcher clears any value above 20, so the
                // step is at most 20.
                timeUnit = Integer.parseInt(text.toString());
            }

            if (delta) {
                Integer current = this.startTime;
                this.startTime = current != null ? Integer.valueOf(current.intValue() + timeUnit) : null;
                long seconds = this.startTime != null ? this.startTime.intValue() : 0;
                MediaPlayerControl vodPlayer = this.controller.player;
                // The upper bound is the player duration in seconds, or 0 when there is no player.
                if (seconds > (vodPlayer != null ? vodPlayer.getDuration() / 1000 : 0L)) {
                    MediaPlayerControl currentPlayer = this.controller.player;
                    // Integer division truncates the millisecond duration, so a 1,500,999 ms video
                    // caps at 1500 seconds.
                    this.startTime = currentPlayer != null ? Integer.valueOf((int) (currentPlayer.getDuration() / 1000)) : null;
                }
            } else {
                Integer current = this.startTime;
                this.startTime = current != null ? Integer.valueOf(current.intValue() - timeUnit) : null;
                if ((this.startTime != null ? this.startTime.intValue() : 0) < 0) {
                    this.startTime = 0;
                }
            }
            JSONObject json = this.shortcutJson;
            if (json != null) {
                // Written back before the label update because updateOpeningLabel reads the JSON,
                // not startTime.
                json.put("st", this.startTime);
            }
            updateOpeningLabel(false);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Mirrors adjustStartTime for endTime, "et" and the ending unit field, with the same default
     * step of 5, the same clamps and the same null handling. It differs at the end:
     * updateEndingLabel(true) refreshes the skip checker and posts the JSON, so every end-time
     * change is pushed out at once.
     */
    public final void adjustEndTime(boolean delta) {
        try {
            EditText editText;
            CharSequence text = null;
            int timeUnit = 5;
            ShortcutBinding shortcutBinding = this.binding;
            if (shortcutBinding != null && (editText = shortcutBinding.endingTimeUnit) != null) {
                text = editText.getText();
            }
            if (text != null && text.length() != 0) {
                timeUnit = Integer.parseInt(text.toString());
            }

            if (delta) {
                Integer current = this.endTime;
                this.endTime = current != null ? Integer.valueOf(current.intValue() + timeUnit) : null;
                long seconds = this.endTime != null ? this.endTime.intValue() : 0;
                MediaPlayerControl vodPlayer = this.controller.player;
                if (seconds > (vodPlayer != null ? vodPlayer.getDuration() / 1000 : 0L)) {
                    MediaPlayerControl currentPlayer = this.controller.player;
                    this.endTime = currentPlayer != null ? Integer.valueOf((int) (currentPlayer.getDuration() / 1000)) : null;
                }
            } else {
                Integer current = this.endTime;
                this.endTime = current != null ? Integer.valueOf(current.intValue() - timeUnit) : null;
                if ((this.endTime != null ? this.endTime.intValue() : 0) < 0) {
                    this.endTime = 0;
                }
            }
            JSONObject json = this.shortcutJson;
            if (json != null) {
                // Must come before updateEndingLabel, which recomputes the label from "et" in the
                // JSON.
                json.put("et", this.endTime);
            }
            updateEndingLabel(true);
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original JSONException propagates
        // unchanged. The RuntimeException return type only lets callers write throw
        // sneakyThrow(e), so that each catch block visibly ends there.
        throw (T) thrown;
    }
}
