/*
 * Reads the player's audio and text tracks into one shared, cached TrackList and applies a user's
 * choice back as a track selection override. loadTracks records each track's group index and its
 * index within the group. setTrackSelected later uses those to find the group in the player's
 * current tracks, so both depend on the group order staying the same between the calls.
 */
package com.lorretec;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import androidx.media3.ui.DefaultTrackNameProvider;

import java.util.List;
import com.google.common.collect.ImmutableList;
import com.github.tvbox.osc.base.App;

/**
 * 音轨选择辅助类
 * 负责管理和选择视频中可用的音轨和字幕轨道
 */
public class TrackSelectionHelper {
    
    /**
     * 音轨加载回调接口
     */
    public interface TracksCallback {
        /**
         * 音轨加载完成回调
         * @param trackList 包含所有可用音轨和字幕的列表
         */
        void onTracksLoaded(TrackList trackList);
    }
    
    /** 缓存的音轨信息，避免重复加载 */
    public static TrackList cachedTracks = null;
    
    /** 音轨名称提供者 */
    public static final DefaultTrackNameProvider trackNameProvider = 
            new DefaultTrackNameProvider(App.getInstance().getResources());

    /**
     * 设置音轨选择状态
     * @param controller 播放器控制器
     * @param indexedItem 要选择的音轨
     */
    public static void setTrackSelected(ExoMediaPlayer controller, IndexedItem indexedItem) {
        // A selected item overrides its track type with this single track from its group. An
        // unselected item overrides it with an empty index list, so no track from that group is
        // chosen. setOverrideForType replaces any earlier override for the same type.
        if (indexedItem.selected) {
            // 选择此音轨
            controller.player.setTrackSelectionParameters(controller.player.getTrackSelectionParameters()
                    .buildUpon()
                    .setOverrideForType(new TrackSelectionOverride(
                            controller.getCurrentTracks().getGroups().get(indexedItem.groupIndex).getMediaTrackGroup(),
                            indexedItem.index))
                    .build());
        } else {
            // 取消选择此音轨
            controller.player.setTrackSelectionParameters(controller.player.getTrackSelectionParameters()
                    .buildUpon()
                    .setOverrideForType(new TrackSelectionOverride(
                            controller.getCurrentTracks().getGroups().get(indexedItem.groupIndex).getMediaTrackGroup(),
                            ImmutableList.of()))
                    .build());
        }
    }

    /**
     * 加载可用的音轨和字幕轨道
     * @param controller 播放器控制器
     * @param callback 加载完成回调
     */
    public static void loadTracks(ExoMediaPlayer controller, TracksCallback callback) {
        // 如果没有缓存，则重新加载
        if (cachedTracks == null) {
            // Built only on the first call. Later calls reuse this list without reading the player
            // again until cachedTracks is set back to null, so tracks from new media show up only
            // after that reset.
            cachedTracks = new TrackList();
            List<Tracks.Group> groups = controller.getCurrentTracks().getGroups();
            
            // 遍历所有轨道组
            for (int groupIndex = 0; groupIndex < groups.size(); groupIndex++) {
                Tracks.Group group = groups.get(groupIndex);
                
                // 遍历组内的每个轨道
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    // Groups of other types, such as video, are skipped, and each track in an
                    // audio or text group becomes one item. Example: group 2 with three audio
                    // tracks gives items (2,0), (2,1) and (2,2).
                    if (C.TRACK_TYPE_AUDIO == group.getType()) {
                        // 音频轨道
                        IndexedItem indexedItem = new IndexedItem();
                        Format format = group.getTrackFormat(trackIndex);

                        indexedItem.groupIndex = groupIndex;
                        indexedItem.index = trackIndex;
                        // label can be null when the format has none. language holds the display
                        // name that DefaultTrackNameProvider builds from the format.
                        indexedItem.name = format.label;
                        indexedItem.language = trackNameProvider.getTrackName(format);
                        cachedTracks.addAudio(indexedItem);
                    } else if (C.TRACK_TYPE_TEXT == group.getType()) {
                        // 字幕轨道
                        IndexedItem indexedItem = new IndexedItem();
                        Format format = group.getTrackFormat(trackIndex);
                        
                        indexedItem.groupIndex = groupIndex;
                        indexedItem.index = trackIndex;
                        indexedItem.name = format.label;
                        indexedItem.language = trackNameProvider.getTrackName(format);
                        cachedTracks.addSubtitle(indexedItem);
                    }
                }
            }
            
            // In both branches the callback runs synchronously on the calling thread and receives
            // the shared list itself, so any change it makes alters the cache.
            callback.onTracksLoaded(cachedTracks);
        } else {
            // 使用缓存的轨道
            callback.onTracksLoaded(cachedTracks);
        }
    }
}
