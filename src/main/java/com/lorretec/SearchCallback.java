package com.lorretec;

import com.github.tvbox.osc.ui.activity.DetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

/**
 * The word-split reply for quick search ([{"t": word}, ...]): its words join the title's and the
 * menu is told (event 4). A failed split keeps the title's characters.
 */
public class SearchCallback extends StringResponseConverter {
    public final DetailActivity activity;

    public SearchCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CallResult<String> callResult) {
        try {
            JsonArray words = JsonParser.parseString(callResult.data).getAsJsonArray();
            for (JsonElement word : words) {
                String text = word.getAsJsonObject().get("t").getAsString().trim();
                if (!text.isEmpty() && !activity.quickSearchWords.contains(text)) {
                    activity.quickSearchWords.add(text);
                }
            }
            EventBus.getDefault().post(new Event(4, activity.quickSearchWords));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
