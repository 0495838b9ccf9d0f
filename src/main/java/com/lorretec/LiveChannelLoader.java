/*
 * Parses a live-channel playlist held as text in source.data and posts the resulting channel
 * groups to the view model. Text starting with "#EXTM3U" is read as M3U: each #EXTINF line opens a
 * channel in its group-title group, and the following URL lines attach to it. A favourites group
 * taken from cache is placed first. Any other text is read as "name,url" lines with "#genre#"
 * group headers, turned into a JSON array and handed to SourceManager. The group list is then read
 * back from SourceManager.
 */
package com.lorretec;

import android.text.TextUtils;

import com.github.tvbox.osc.bean.LiveChannelGroup;
import com.github.tvbox.osc.bean.LiveChannelItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class LiveChannelLoader implements Runnable {

    public final LiveViewModel viewModel;

    /**
     * source.data is cast straight to String, so it must hold the playlist text.
     */
    public final CallResult source;

    public LiveChannelLoader(LiveViewModel viewModel, CallResult source) {
        this.viewModel = viewModel;
        this.source = source;
    }

    @Override
    public final void run() {
        // Maps group name to channel name to URLs, in insertion order; it is filled only on the
        // plain-text path.
        Map<String, Map<String, ArrayList<String>>> map = new LinkedHashMap<>();
        List<LiveChannelGroup> channelGroups = new ArrayList<>();
        String content = (String) source.data;
        if (content.trim().startsWith("#EXTM3U")) {
            // Holds the channel from the latest #EXTINF line so that later URL lines attach to it;
            // URLs before any #EXTINF land on this throwaway item.
            LiveChannelItem liveChannelItem = new LiveChannelItem();
            Map<String, LiveChannelGroup> groupsByName = new LinkedHashMap<>();
            for (String line : content.split("\r?\n")) {
                if (line.startsWith("#EXTINF:")) {
                    String groupName = LiveParser.extract(line, LiveParser.GROUP_PATTERN);
                    // A missing group-title falls back to one fixed default group name.
                    if (TextUtils.isEmpty(groupName)) {
                        groupName = "默认分组";
                    }
                    LiveChannelGroup existingGroup = groupsByName.get(groupName);
                    LiveChannelGroup group = existingGroup == null ? new LiveChannelGroup() : existingGroup;
                    group.setGroupName(groupName);
                    String channelName = LiveParser.extract(line, LiveParser.NAME_PATTERN);
                    liveChannelItem = new LiveChannelItem();
                    liveChannelItem.setChannelName(channelName);
                    // If an equal item is already in the group, this new item is not added, and
                    // the URL lines that follow are collected on it alone.
                    if (!group.getLiveChannels().contains(liveChannelItem)) {
                        // channelIndex is the 0-based position and channelNum is 1-based, so the
                        // third channel in a group gets index 2 and number 3.
                        liveChannelItem.setChannelIndex(group.getLiveChannels().size());
                        group.getLiveChannels().add(liveChannelItem);
                        liveChannelItem.setChannelNum(group.getLiveChannels().size());
                        ArrayList<String> sourceNames = new ArrayList<>();
                        sourceNames.add("源1");
                        liveChannelItem.setChannelSourceNames(sourceNames);
                    }
                    groupsByName.put(groupName, group);
                } else if (line.contains("://")) {
                    liveChannelItem.getChannelUrls().add(line);
                    liveChannelItem.setChannelUrls(liveChannelItem.getChannelUrls());
                }
            }
            List<LiveChannelGroup> groups = new ArrayList<>();
            // The favourites group is loaded from cache or created empty, flagged as collected and
            // put at position 0; parsed groups follow with indices from 1 in first-seen order, so
            // "News" then "Sports" get 1 and 2.
            LiveChannelGroup collectedGroup = (LiveChannelGroup) AppUtils.getCachedObject("live_chanele_collectd", LiveChannelGroup.class);
            collectedGroup = collectedGroup == null ? new LiveChannelGroup() : collectedGroup;
            collectedGroup.setGroupName("收藏频道");
            collectedGroup.isCollected = true;
            groups.add(0, collectedGroup);
            int i = 0;
            for (LiveChannelGroup group : groupsByName.values()) {
                i++;
                group.setGroupIndex(i);
                groups.add(group);
            }
            channelGroups = groups;
        }
        // The M3U branch always adds at least the favourites group, so this branch runs exactly
        // when the text is not M3U.
        if (channelGroups.isEmpty()) {
            String text = (String) source.data;
            try {
                BufferedReader bufferedReader = new BufferedReader(new StringReader(text));
                String line = bufferedReader.readLine();
                // Collects channels that appear before any "#genre#" header; they become a final
                // group only if non-empty.
                Map<String, ArrayList<String>> ungrouped = new LinkedHashMap<>();
                Map<String, ArrayList<String>> currentGroup = ungrouped;
                while (line != null) {
                    if (!line.trim().isEmpty()) {
                        String[] split = line.split(",");
                        // Lines with fewer than two comma-separated fields are skipped, and fields
                        // after the second are ignored.
                        if (split.length >= 2) {
                            // A header's name is the text before its first comma; a repeated
                            // header switches back to the existing group, so its channels merge.
                            if (line.contains("#genre#")) {
                                String groupName = split[0].trim();
                                if (!map.containsKey(groupName)) {
                                    Map<String, ArrayList<String>> newGroup = new LinkedHashMap<>();
                                    map.put(groupName, newGroup);
                                    currentGroup = newGroup;
                                } else {
                                    currentGroup = map.get(groupName);
                                }
                            } else {
                                String channelName = split[0].trim();
                                for (String part : split[1].trim().split("#")) {
                                    String url = part.trim();
                                    // The lower-cased "p" test admits any URL that starts with p
                                    // or P.
                                    if (!url.isEmpty() && (url.startsWith("http") || url.startsWith("rtsp") || url.startsWith("rtmp") || url.toLowerCase().startsWith("p") || url.startsWith("mitv"))) {
                                        ArrayList<String> urls = new ArrayList<>();
                                        if (!currentGroup.containsKey(channelName)) {
                                            currentGroup.put(channelName, urls);
                                        } else {
                                            urls = currentGroup.get(channelName);
                                        }
                                        // Within one channel a repeated URL is stored once.
                                        if (!urls.contains(url)) {
                                            urls.add(url);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    line = bufferedReader.readLine();
                }
                bufferedReader.close();
                if (!ungrouped.isEmpty()) {
                    map.put("未分组", ungrouped);
                }
            } catch (Throwable ignored) {
            }
            // Builds [{group, channels:[{name, urls:[...]}]}]; a header with no channels yields no
            // group object.
            JsonArray jsonArray = new JsonArray();
            for (Map.Entry<String, Map<String, ArrayList<String>>> groupEntry : map.entrySet()) {
                String groupName = groupEntry.getKey();
                Map<String, ArrayList<String>> channels = map.get(groupName);
                if (!channels.isEmpty()) {
                    JsonArray channelArray = new JsonArray();
                    for (Map.Entry<String, ArrayList<String>> channelEntry : channels.entrySet()) {
                        String channelName = channelEntry.getKey();
                        List<String> urls = channels.get(channelName);
                        if (!urls.isEmpty()) {
                            JsonArray urlArray = new JsonArray();
                            for (int i = 0; i < urls.size(); i++) {
                                urlArray.add(urls.get(i));
                            }
                            JsonObject jsonObject = new JsonObject();
                            try {
                                jsonObject.addProperty("name", channelName);
                                jsonObject.add("urls", urlArray);
                            } catch (Throwable ignored) {
                            }
                            channelArray.add(jsonObject);
                        }
                    }
                    JsonObject groupObject = new JsonObject();
                    try {
                        groupObject.addProperty("group", groupName);
                        groupObject.add("channels", channelArray);
                    } catch (Throwable ignored) {
                    }
                    jsonArray.add(groupObject);
                }
            }
            SourceManager.get().loadLives(jsonArray);
            channelGroups = SourceManager.get().getChannelGroupList();
        }
        // postValue hands the list to observers on the main thread, so run may execute on a worker
        // thread.
        this.viewModel.channelGroups.postValue(channelGroups);
    }
}
